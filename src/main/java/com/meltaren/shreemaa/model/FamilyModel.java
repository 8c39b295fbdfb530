/*
 * Carries the same JSON-mapped member fields as a plain Gson model and adds Android Parcelable
 * support, so an instance can be passed in an Intent or Bundle and rebuilt through CREATOR. Only
 * 16 fields go through the parcel: writeToParcel writes them and the protected Parcel constructor
 * reads them back in a matching order. Password, on-behalf, login, token, flag, link, greeting,
 * role, session, user, company, cash_enable and name fields come back null on the receiving side.
 * An extra unmapped name field backs toString, so anything that renders the object through
 * toString shows that name.
 */
package com.meltaren.shreemaa.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Implementing Parcelable obliges the class to provide writeToParcel, describeContents and a
 * public static CREATOR field, which the Android framework looks up by name.
 */
public class FamilyModel implements Parcelable {

    @SerializedName("parent_id")
    @Expose
    private String parentId;

    @SerializedName("donor_member_id")
    @Expose
    private String memberId;

    @SerializedName("donor_member_type")
    @Expose
    private String memberType;

    @SerializedName("donor_member_name")
    @Expose
    private String memberName;

    @SerializedName("donor_member_aadhaar_no")
    @Expose
    private String memberAadhaar;

    @SerializedName("donor_member_pan_no")
    @Expose
    private String memberPanNo;

    @SerializedName("donor_member_mobile")
    @Expose
    private String memberMobile;

    @SerializedName("donor_member_address")
    @Expose
    private String memberAddress;

    @SerializedName("donor_member_email")
    @Expose
    private String memberEmail;


    /**
     * Not written by writeToParcel, so a copy rebuilt from a parcel has this field null.
     */
    @SerializedName("donor_member_password")
    @Expose
    private String memberPassword;

    @SerializedName("donor_member_profile")
    @Expose
    private String memberProfile;

    /**
     * None of the three on-behalf fields is parcelled; they exist only on instances built directly
     * or by Gson.
     */
    @SerializedName("on_behalf")
    @Expose
    private String onBehalf;

    @SerializedName("on_behalf_id")
    @Expose
    private String onBehalfId;

    @SerializedName("on_behalf_name")
    @Expose
    private String onBehalfName;

    @SerializedName("donor_member_is_head")
    @Expose
    private String isHeadMember;

    @SerializedName("donor_member_birthday")
    @Expose
    private String memberBirthday;

    @SerializedName("donor_member_anniversary")
    @Expose
    private String memberAnniversary;

    @SerializedName("donor_member_death_anniversary")
    @Expose
    private String memberDeathAnniversary;

    @SerializedName("donor_member_added_on")
    @Expose
    private String memberCreatedAt;

    @SerializedName("donor_member_status")
    @Expose
    private String memberStatus;

    /**
     * This field and the others from here through role_id are JSON-only and are not written to the
     * parcel.
     */
    @SerializedName("donor_member_is_login")
    @Expose
    private String isLogin;

    @SerializedName("donor_member_verify_code")
    @Expose
    private String verfiyCode;

    @SerializedName("donor_member_login_token")
    @Expose
    private String loginToken;

    /**
     * Capitalised field; setFcmToken assigns it without "this" because the parameter name differs
     * only in case.
     */
    @SerializedName("donor_member_fcm_token")
    @Expose
    private String FcmToken;

    @SerializedName("donor_member_flag")
    @Expose
    private String donor_member_flag;

    @SerializedName("is_parent")
    @Expose
    private String isParent;

    @SerializedName("link_status")
    @Expose
    private String link_status;

    @SerializedName("greeting_image")
    @Expose
    private String greeting_image;

    @SerializedName("role_id")
    @Expose
    private String role_id;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getDonor_member_session_id() {
        return donor_member_session_id;
    }

    public void setDonor_member_session_id(String donor_member_session_id) {
        this.donor_member_session_id = donor_member_session_id;
    }

    /**
     * Declared between accessors and bound to its JSON key, but left out of the parcel like the
     * other id fields below.
     */
    @SerializedName("donor_member_session_id")
    @Expose
    private String donor_member_session_id;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @SerializedName("user_id")
    @Expose
    private String user_id;

    @SerializedName("company_id")
    @Expose
    private String company_id;

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCash_enable() {
        return cash_enable;
    }

    public void setCash_enable(String cash_enable) {
        this.cash_enable = cash_enable;
    }

    @SerializedName("cash_enable")
    @Expose
    private String cash_enable;

    public String getIsParent() {
        return isParent;
    }

    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }


    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberAadhaar() {
        return memberAadhaar;
    }

    public void setMemberAadhaar(String memberAadhaar) {
        this.memberAadhaar = memberAadhaar;
    }

    public String getMemberPanNo() {
        return memberPanNo;
    }

    public void setMemberPanNo(String memberPanNo) {
        this.memberPanNo = memberPanNo;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public void setMemberMobile(String memberMobile) {
        this.memberMobile = memberMobile;
    }

    public String getMemberAddress() {
        return memberAddress;
    }

    public void setMemberAddress(String memberAddress) {
        this.memberAddress = memberAddress;
    }

    public String getMemberEmail() {
        return memberEmail;
    }

    public void setMemberEmail(String memberEmail) {
        this.memberEmail = memberEmail;
    }

    public String getMemberPassword() {
        return memberPassword;
    }

    public void setMemberPassword(String memberPassword) {
        this.memberPassword = memberPassword;
    }

    public String getMemberProfile() {
        return memberProfile;
    }

    public void setMemberProfile(String memberProfile) {
        this.memberProfile = memberProfile;
    }

    public String getOnBehalf() {
        return onBehalf;
    }

    public void setOnBehalf(String onBehalf) {
        this.onBehalf = onBehalf;
    }

    public String getOnBehalfId() {
        return onBehalfId;
    }

    public void setOnBehalfId(String onBehalfId) {
        this.onBehalfId = onBehalfId;
    }

    public String getOnBehalfName() {
        return onBehalfName;
    }

    public void setOnBehalfName(String onBehalfName) {
        this.onBehalfName = onBehalfName;
    }

    public String getIsHeadMember() {
        return isHeadMember;
    }

    public void setIsHeadMember(String isHeadMember) {
        this.isHeadMember = isHeadMember;
    }

    public String getMemberBirthday() {
        return memberBirthday;
    }

    public void setMemberBirthday(String memberBirthday) {
        this.memberBirthday = memberBirthday;
    }

    public String getMemberAnniversary() {
        return memberAnniversary;
    }

    public void setMemberAnniversary(String memberAnniversary) {
        this.memberAnniversary = memberAnniversary;
    }

    public String getMemberDeathAnniversary() {
        return memberDeathAnniversary;
    }

    public void setMemberDeathAnniversary(String memberDeathAnniversary) {
        this.memberDeathAnniversary = memberDeathAnniversary;
    }

    public String getMemberCreatedAt() {
        return memberCreatedAt;
    }

    public void setMemberCreatedAt(String memberCreatedAt) {
        this.memberCreatedAt = memberCreatedAt;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public String getVerfiyCode() {
        return verfiyCode;
    }

    public void setVerfiyCode(String verfiyCode) {
        this.verfiyCode = verfiyCode;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getFcmToken() {
        return FcmToken;
    }

    public void setFcmToken(String fcmToken) {
        FcmToken = fcmToken;
    }

    public String getDonor_member_flag() {
        return donor_member_flag;
    }

    public void setDonor_member_flag(String donor_member_flag) {
        this.donor_member_flag = donor_member_flag;
    }

    public String getLink_status() {
        return link_status;
    }

    public void setLink_status(String link_status) {
        this.link_status = link_status;
    }

    public String getGreeting_image() {
        return greeting_image;
    }

    public void setGreeting_image(String greeting_image) {
        this.greeting_image = greeting_image;
    }

    /**
     * Has no Gson annotation and is not parcelled. It is set only by the one-argument constructor
     * or setName, and exists to feed toString.
     */
    private String name;

    /**
     * Gson uses a no-argument constructor when one exists, so keep it if these objects are
     * deserialised from JSON. Every field starts null.
     */
    public FamilyModel(){

    }

    /**
     * Builds a label-only instance in which every JSON-mapped field stays null until its setter is
     * called.
     */
    public FamilyModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns name unchanged, so with the no-argument constructor and no setName call the result
     * is null.
     */
    @Override
    public String toString(){
        return name;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected FamilyModel(Parcel in) {
        // Parcel values are positional with no keys, so each readString takes the next string
        // written. Reordering a line here without the same change in writeToParcel shifts values
        // into the wrong fields; for example, swapping the isHeadMember and memberType reads would
        // put each one's value in the other. A null written by writeString reads back as null.
        parentId = in.readString();
        memberId = in.readString();
        memberName = in.readString();
        memberAadhaar = in.readString();
        memberPanNo = in.readString();
        memberMobile = in.readString();
        memberAddress = in.readString();
        memberEmail = in.readString();
        memberProfile = in.readString();
        isHeadMember = in.readString();
        memberType = in.readString();
        memberBirthday = in.readString();
        memberAnniversary = in.readString();
        memberDeathAnniversary = in.readString();
        memberCreatedAt = in.readString();
        memberStatus = in.readString();
    }

    /**
     * The flags argument is ignored; the same 16 strings are written whatever it holds, and
     * writeString accepts null values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parentId);
        dest.writeString(memberId);
        dest.writeString(memberName);
        dest.writeString(memberAadhaar);
        dest.writeString(memberPanNo);
        dest.writeString(memberMobile);
        dest.writeString(memberAddress);
        dest.writeString(memberEmail);
        dest.writeString(memberProfile);
        // The write order follows neither the field declaration order nor alphabetical order;
        // memberType comes after isHeadMember here, and the Parcel constructor must match this
        // order exactly.
        dest.writeString(isHeadMember);
        dest.writeString(memberType);
        dest.writeString(memberBirthday);
        dest.writeString(memberAnniversary);
        dest.writeString(memberDeathAnniversary);
        dest.writeString(memberCreatedAt);
        dest.writeString(memberStatus);
    }

    /**
     * Returns 0 because the parcelled contents are only Strings, with no file descriptors that
     * would need the CONTENTS_FILE_DESCRIPTOR bit.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable logic
     * The Creator instantiates a Parcelable object from the Parcel passed to createFromParcel() method.
     */
    public static final Creator<FamilyModel> CREATOR = new Creator<FamilyModel>() {
        // Delegates to the protected Parcel constructor, which the anonymous class can reach
        // because it is nested in FamilyModel.
        @Override
        public FamilyModel createFromParcel(Parcel in) {
            return new FamilyModel(in);
        }

        @Override
        public FamilyModel[] newArray(int size) {
            return new FamilyModel[size];
        }
    };
}
