/*
 * Holds one member record from JSON, with each field bound to its snake_case key through Gson's
 * @SerializedName, so Gson can fill an instance by reflection and write it back under the same
 * keys. Every field is a String, including flags, ids, dates and status values, so any conversion
 * to numbers, booleans or dates has to happen in the caller. There is no logic beyond plain
 * accessors: a getter returns whatever Gson or the matching setter last stored, and keys missing
 * from the JSON leave their fields null. Fields and accessors are interleaved, which Gson ignores
 * because it binds by annotation rather than position.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has only Java's implicit no-argument constructor, which Gson uses when it creates an instance
 * before filling fields.
 */
public class Family {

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
     * Holds the value exactly as the JSON carries it, with no transformation on read or write.
     */
    @SerializedName("donor_member_password")
    @Expose
    private String memberPassword;

    @SerializedName("donor_member_profile")
    @Expose
    private String memberProfile;

    /**
     * The three on_behalf keys are separate strings, and nothing here keeps them consistent with
     * one another.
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

    /**
     * Flag fields such as this one are Strings, so callers must compare them as text against
     * whatever values the server sends.
     */
    @SerializedName("donor_member_is_head")
    @Expose
    private String isHeadMember;


    /**
     * Birthday, anniversary and the other date fields stay unparsed text in whatever format the
     * JSON uses.
     */
    @SerializedName("donor_member_birthday")
    @Expose
    private String memberBirthday;

    @SerializedName("donor_member_anniversary")
    @Expose
    private String memberAnniversary;

    @SerializedName("donor_member_death_anniversary")
    @Expose
    private String memberDeathAnniversary;

    /**
     * The field name differs from its JSON key. Renaming the field leaves the wire format
     * unchanged, but editing the annotation changes which key is read and written.
     */
    @SerializedName("donor_member_added_on")
    @Expose
    private String memberCreatedAt;

    @SerializedName("donor_member_status")
    @Expose
    private String memberStatus;

    @SerializedName("donor_member_is_login")
    @Expose
    private String isLogin;

    /**
     * The field and accessor spelling differs from the JSON key. Gson matches on the annotation
     * value, so the misspelled Java name does not affect binding.
     */
    @SerializedName("donor_member_verify_code")
    @Expose
    private String verfiyCode;

    @SerializedName("donor_member_login_token")
    @Expose
    private String loginToken;

    /**
     * Capitalised field name; the setter assigns it without "this" because its parameter differs
     * only in case.
     */
    @SerializedName("donor_member_fcm_token")
    @Expose
    private String FcmToken;

    /**
     * Snake_case field names here mirror their JSON keys, so both the field and the annotation
     * must change together if the key changes.
     */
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

    /**
     * Reads a field declared further down; Java allows methods to reference fields declared later
     * in the class.
     */
    public String getDonor_member_session_id() {
        return donor_member_session_id;
    }

    public void setDonor_member_session_id(String donor_member_session_id) {
        this.donor_member_session_id = donor_member_session_id;
    }

    /**
     * Declared after its accessors but still bound to donor_member_session_id like the fields
     * above.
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

    /**
     * Together with role_id and company_id, these identifier fields are opaque strings passed
     * through without validation.
     */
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

    /**
     * Despite its name, this is a String rather than a boolean, so its meaning depends on the text
     * the server sends.
     */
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

    /**
     * Assigns straight to the capitalised field, since the lowercase parameter name does not
     * shadow it.
     */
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
}
