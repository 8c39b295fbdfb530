/*
 * Holds one family member record parsed from JSON, with each field bound to a snake_case key
 * through Gson's @SerializedName. It can also be passed between Android components as a
 * Parcelable. writeToParcel emits the twenty fields in a fixed order, and CREATOR calls the Parcel
 * constructor, which reads them back in the same order. Apart from the parcel methods the class is
 * plain getters and setters with no validation, and every field is a reference type, so any of
 * them may be null.
 */
package com.meltaren.shreemaa.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FamilyModel1 implements Parcelable {
    @SerializedName("child_member_id")
    @Expose
    private String childMemberId;
    @SerializedName("member_id")
    @Expose
    private String memberId;
    @SerializedName("child_member_name")
    @Expose
    private String childMemberName;
    @SerializedName("child_member_relation")
    @Expose
    private String childMemberRelation;
    @SerializedName("child_member_aadhaar")
    @Expose
    private String childMemberAadhaar;
    @SerializedName("child_member_pan_no")
    @Expose
    private String childMemberPanNo;
    @SerializedName("child_member_mobile")
    @Expose
    private String childMemberMobile;
    @SerializedName("child_member_address")
    @Expose
    private String childMemberAddress;
    @SerializedName("child_member_email")
    @Expose
    private String childMemberEmail;
    /**
     * Declared as Object rather than String, so Gson stores whatever JSON type arrives under this
     * key, such as null, a string, a number or a nested object; that is why it is parcelled with
     * writeValue and readValue instead of the string calls.
     */
    @SerializedName("child_member_password")
    @Expose
    private Object childMemberPassword;
    @SerializedName("child_member_profile")
    @Expose
    private String childMemberProfile;
    /**
     * Kept as the raw string from JSON; nothing in this class turns it into a boolean, so callers
     * compare the string value.
     */
    @SerializedName("child_is_head_member")
    @Expose
    private String childIsHeadMember;
    @SerializedName("member_type_id")
    @Expose
    private String memberTypeId;
    @SerializedName("child_member_birthday")
    @Expose
    private String childMemberBirthday;
    @SerializedName("child_member_anniversary")
    @Expose
    private String childMemberAnniversary;
    @SerializedName("child_member_death_anniversary")
    @Expose
    private String childMemberDeathAnniversary;
    @SerializedName("child_member_created_at")
    @Expose
    private String childMemberCreatedAt;
    @SerializedName("child_member_updated_at")
    @Expose
    private String childMemberUpdatedAt;
    @SerializedName("child_member_status")
    @Expose
    private String childMemberStatus;
    @SerializedName("child_member_link")
    @Expose
    private String childMemberLink;

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a Parcel stores no field names,
     * so adding, removing or reordering a line here without the same change in writeToParcel
     * shifts every later value into the wrong field.
     */
    protected FamilyModel1(Parcel in) {
        childMemberId = in.readString();
        memberId = in.readString();
        childMemberName = in.readString();
        childMemberRelation = in.readString();
        childMemberAadhaar = in.readString();
        childMemberPanNo = in.readString();
        childMemberMobile = in.readString();
        childMemberAddress = in.readString();
        childMemberEmail = in.readString();
        // readValue first reads the type tag that writeValue stored, so the restored object has
        // the same kind it was written with, for example a String or null.
        childMemberPassword = in.readValue(Object.class.getClassLoader());
        childMemberProfile = in.readString();
        childIsHeadMember = in.readString();
        memberTypeId = in.readString();
        childMemberBirthday = in.readString();
        childMemberAnniversary = in.readString();
        childMemberDeathAnniversary = in.readString();
        childMemberCreatedAt = in.readString();
        childMemberUpdatedAt = in.readString();
        childMemberStatus = in.readString();
        childMemberLink = in.readString();
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(childMemberId);
        dest.writeString(memberId);
        dest.writeString(childMemberName);
        dest.writeString(childMemberRelation);
        dest.writeString(childMemberAadhaar);
        dest.writeString(childMemberPanNo);
        dest.writeString(childMemberMobile);
        dest.writeString(childMemberAddress);
        dest.writeString(childMemberEmail);
        // writeValue prefixes a type tag and handles null, strings, numbers, maps and lists among
        // other types; a value of a type Parcel cannot marshal makes it throw a RuntimeException.
        dest.writeValue(childMemberPassword);
        dest.writeString(childMemberProfile);
        dest.writeString(childIsHeadMember);
        dest.writeString(memberTypeId);
        dest.writeString(childMemberBirthday);
        dest.writeString(childMemberAnniversary);
        dest.writeString(childMemberDeathAnniversary);
        dest.writeString(childMemberCreatedAt);
        dest.writeString(childMemberUpdatedAt);
        dest.writeString(childMemberStatus);
        dest.writeString(childMemberLink);
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static final field named CREATOR by reflection when unparcelling,
     * for example from an Intent extra or a Bundle, so its name and modifiers must stay as they
     * are.
     */
    public static final Creator<FamilyModel1> CREATOR = new Creator<FamilyModel1>() {
        @Override
        public FamilyModel1 createFromParcel(Parcel in) {
            return new FamilyModel1(in);
        }

        // Used by Parcel to allocate typed arrays when reading several of these records; every
        // slot starts as null.
        @Override
        public FamilyModel1[] newArray(int size) {
            return new FamilyModel1[size];
        }
    };

    public String getChildMemberId() {
        return childMemberId;
    }

    public void setChildMemberId(String childMemberId) {
        this.childMemberId = childMemberId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getChildMemberName() {
        return childMemberName;
    }

    public void setChildMemberName(String childMemberName) {
        this.childMemberName = childMemberName;
    }

    public String getChildMemberRelation() {
        return childMemberRelation;
    }

    public void setChildMemberRelation(String childMemberRelation) {
        this.childMemberRelation = childMemberRelation;
    }

    public String getChildMemberAadhaar() {
        return childMemberAadhaar;
    }

    public void setChildMemberAadhaar(String childMemberAadhaar) {
        this.childMemberAadhaar = childMemberAadhaar;
    }

    public String getChildMemberPanNo() {
        return childMemberPanNo;
    }

    public void setChildMemberPanNo(String childMemberPanNo) {
        this.childMemberPanNo = childMemberPanNo;
    }

    public String getChildMemberMobile() {
        return childMemberMobile;
    }

    public void setChildMemberMobile(String childMemberMobile) {
        this.childMemberMobile = childMemberMobile;
    }

    public String getChildMemberAddress() {
        return childMemberAddress;
    }

    public void setChildMemberAddress(String childMemberAddress) {
        this.childMemberAddress = childMemberAddress;
    }

    public String getChildMemberEmail() {
        return childMemberEmail;
    }

    public void setChildMemberEmail(String childMemberEmail) {
        this.childMemberEmail = childMemberEmail;
    }

    /**
     * Returns the raw Object Gson produced, so callers need a type check or cast before treating
     * it as text.
     */
    public Object getChildMemberPassword() {
        return childMemberPassword;
    }

    public void setChildMemberPassword(Object childMemberPassword) {
        this.childMemberPassword = childMemberPassword;
    }

    public String getChildMemberProfile() {
        return childMemberProfile;
    }

    public void setChildMemberProfile(String childMemberProfile) {
        this.childMemberProfile = childMemberProfile;
    }

    public String getChildIsHeadMember() {
        return childIsHeadMember;
    }

    public void setChildIsHeadMember(String childIsHeadMember) {
        this.childIsHeadMember = childIsHeadMember;
    }

    public String getMemberTypeId() {
        return memberTypeId;
    }

    public void setMemberTypeId(String memberTypeId) {
        this.memberTypeId = memberTypeId;
    }

    /**
     * Birthday and both anniversary values are the strings from JSON; no date parsing or format
     * check is done here.
     */
    public String getChildMemberBirthday() {
        return childMemberBirthday;
    }

    public void setChildMemberBirthday(String childMemberBirthday) {
        this.childMemberBirthday = childMemberBirthday;
    }

    public String getChildMemberAnniversary() {
        return childMemberAnniversary;
    }

    public void setChildMemberAnniversary(String childMemberAnniversary) {
        this.childMemberAnniversary = childMemberAnniversary;
    }

    public String getChildMemberDeathAnniversary() {
        return childMemberDeathAnniversary;
    }

    public void setChildMemberDeathAnniversary(String childMemberDeathAnniversary) {
        this.childMemberDeathAnniversary = childMemberDeathAnniversary;
    }

    /**
     * Creation and update timestamps are likewise stored and returned unparsed.
     */
    public String getChildMemberCreatedAt() {
        return childMemberCreatedAt;
    }

    public void setChildMemberCreatedAt(String childMemberCreatedAt) {
        this.childMemberCreatedAt = childMemberCreatedAt;
    }

    public String getChildMemberUpdatedAt() {
        return childMemberUpdatedAt;
    }

    public void setChildMemberUpdatedAt(String childMemberUpdatedAt) {
        this.childMemberUpdatedAt = childMemberUpdatedAt;
    }

    public String getChildMemberStatus() {
        return childMemberStatus;
    }

    public void setChildMemberStatus(String childMemberStatus) {
        this.childMemberStatus = childMemberStatus;
    }

    /**
     * Returns null when the key was missing from the JSON or a null was parcelled, since nothing
     * here fills a default.
     */
    public String getChildMemberLink() {
        return childMemberLink;
    }

    public void setChildMemberLink(String childMemberLink) {
        this.childMemberLink = childMemberLink;
    }
}
