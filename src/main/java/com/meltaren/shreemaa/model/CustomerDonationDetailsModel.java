/*
 * Holds one donation record as Gson maps it from JSON, using the same keys as CartModel except
 * member_id in place of user_id. Many fields are typed Object, so Gson fills them by the shape of
 * the JSON value rather than by a fixed type: strings stay String, numbers become Double, objects
 * become maps, arrays become lists and null stays null. Callers therefore have to check the
 * runtime type before casting or comparing. Several values that CartModel keeps as int or float
 * are text here. Getters and setters only read or replace one field.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerDonationDetailsModel {

    @SerializedName("donation_cart_id")
    @Expose
    private String donationCartId;
    /**
     * Read from member_id, whereas CartModel reads user_id, so the same JSON fills the id in only
     * one of the two classes and leaves the other null.
     */
    @SerializedName("member_id")
    @Expose
    private String memberId;
    /**
     * Object-typed: a JSON number such as 2 arrives as the Double 2.0, whose toString is "2.0"
     * rather than "2", while a JSON string stays a String.
     */
    @SerializedName("role_id")
    @Expose
    private Object roleId;
    @SerializedName("session_id")
    @Expose
    private String sessionId;
    @SerializedName("guest_id")
    @Expose
    private Object guestId;
    @SerializedName("seva_donation_type_id")
    @Expose
    private String sevaDonationTypeId;
    /**
     * Same Object rule: a numeric id such as 7 becomes 7.0, so comparing it with a String id from
     * CartModel fails unless both are converted to one form first.
     */
    @SerializedName("seva_donation_id")
    @Expose
    private Object sevaDonationId;
    @SerializedName("custom_seva_donation")
    @Expose
    private String customSevaDonation;
    @SerializedName("kg_unit")
    @Expose
    private Object kgUnit;
    @SerializedName("seva_event_date")
    @Expose
    private Object sevaEventDate;
    /**
     * Text here, while CartModel keeps quantity as an int. A JSON number 3 is stored as "3", and
     * callers must parse it; Integer.parseInt throws NumberFormatException on an empty or
     * non-numeric value.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    /**
     * Either a String or a Double, depending on the JSON: "150" stays the String "150", while 150
     * becomes the Double 150.0. Numeric use needs a type check first.
     */
    @SerializedName("amount")
    @Expose
    private Object amount;
    /**
     * Text, unlike CartModel's float, so the JSON digits are kept as written: 250.50 is stored as
     * "250.50" and 250 as "250", with no rounding.
     */
    @SerializedName("total_amt")
    @Expose
    private String totalAmt;
    @SerializedName("donation_checkbox")
    @Expose
    private String donationCheckbox;
    @SerializedName("sort_id")
    @Expose
    private Object sortId;
    @SerializedName("seva_donation_type")
    @Expose
    private String sevaDonationType;
    @SerializedName("seva_donation_image")
    @Expose
    private String sevaDonationImage;
    @SerializedName("seva_donation_description")
    @Expose
    private String sevaDonationDescription;
    /**
     * Dates are Object here: a JSON date string stays a String and a JSON null stays null, so date
     * handling must allow both.
     */
    @SerializedName("event_date")
    @Expose
    private Object eventDate;
    @SerializedName("donation_start_date")
    @Expose
    private Object donationStartDate;
    @SerializedName("donation_end_date")
    @Expose
    private Object donationEndDate;
    @SerializedName("show_unit")
    @Expose
    private String showUnit;
    @SerializedName("daily_donation")
    @Expose
    private String dailyDonation;
    @SerializedName("seva_donation_added_on")
    @Expose
    private String sevaDonationAddedOn;
    @SerializedName("seva_donation_updated_on")
    @Expose
    private String sevaDonationUpdatedOn;
    @SerializedName("seva_donation_type_status")
    @Expose
    private String sevaDonationTypeStatus;
    /**
     * The seva fields are Object while the donation type fields above are String; when the key is
     * absent or null, each of them is null.
     */
    @SerializedName("seva_name")
    @Expose
    private Object sevaName;
    @SerializedName("seva_description")
    @Expose
    private Object sevaDescription;
    @SerializedName("seva_image")
    @Expose
    private Object sevaImage;
    @SerializedName("seva_donation_status")
    @Expose
    private Object sevaDonationStatus;

    public String getDonationCartId() {
        return donationCartId;
    }

    public void setDonationCartId(String donationCartId) {
        this.donationCartId = donationCartId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Returns whatever runtime type Gson chose, or null; casting straight to String throws
     * ClassCastException when the JSON held a number.
     */
    public Object getRoleId() {
        return roleId;
    }

    public void setRoleId(Object roleId) {
        this.roleId = roleId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Object getGuestId() {
        return guestId;
    }

    public void setGuestId(Object guestId) {
        this.guestId = guestId;
    }

    public String getSevaDonationTypeId() {
        return sevaDonationTypeId;
    }

    public void setSevaDonationTypeId(String sevaDonationTypeId) {
        this.sevaDonationTypeId = sevaDonationTypeId;
    }

    public Object getSevaDonationId() {
        return sevaDonationId;
    }

    public void setSevaDonationId(Object sevaDonationId) {
        this.sevaDonationId = sevaDonationId;
    }

    public String getCustomSevaDonation() {
        return customSevaDonation;
    }

    public void setCustomSevaDonation(String customSevaDonation) {
        this.customSevaDonation = customSevaDonation;
    }

    public Object getKgUnit() {
        return kgUnit;
    }

    public void setKgUnit(Object kgUnit) {
        this.kgUnit = kgUnit;
    }

    public Object getSevaEventDate() {
        return sevaEventDate;
    }

    public void setSevaEventDate(Object sevaEventDate) {
        this.sevaEventDate = sevaEventDate;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Callers can tell the two forms apart with instanceof String or instanceof Double before
     * converting, e.g. ((Double) v).intValue() turns 150.0 into 150.
     */
    public Object getAmount() {
        return amount;
    }

    public void setAmount(Object amount) {
        this.amount = amount;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(String totalAmt) {
        this.totalAmt = totalAmt;
    }

    public String getDonationCheckbox() {
        return donationCheckbox;
    }

    public void setDonationCheckbox(String donationCheckbox) {
        this.donationCheckbox = donationCheckbox;
    }

    public Object getSortId() {
        return sortId;
    }

    public void setSortId(Object sortId) {
        this.sortId = sortId;
    }

    public String getSevaDonationType() {
        return sevaDonationType;
    }

    public void setSevaDonationType(String sevaDonationType) {
        this.sevaDonationType = sevaDonationType;
    }

    public String getSevaDonationImage() {
        return sevaDonationImage;
    }

    public void setSevaDonationImage(String sevaDonationImage) {
        this.sevaDonationImage = sevaDonationImage;
    }

    public String getSevaDonationDescription() {
        return sevaDonationDescription;
    }

    public void setSevaDonationDescription(String sevaDonationDescription) {
        this.sevaDonationDescription = sevaDonationDescription;
    }

    public Object getEventDate() {
        return eventDate;
    }

    public void setEventDate(Object eventDate) {
        this.eventDate = eventDate;
    }

    public Object getDonationStartDate() {
        return donationStartDate;
    }

    public void setDonationStartDate(Object donationStartDate) {
        this.donationStartDate = donationStartDate;
    }

    public Object getDonationEndDate() {
        return donationEndDate;
    }

    public void setDonationEndDate(Object donationEndDate) {
        this.donationEndDate = donationEndDate;
    }

    public String getShowUnit() {
        return showUnit;
    }

    public void setShowUnit(String showUnit) {
        this.showUnit = showUnit;
    }

    public String getDailyDonation() {
        return dailyDonation;
    }

    public void setDailyDonation(String dailyDonation) {
        this.dailyDonation = dailyDonation;
    }

    public String getSevaDonationAddedOn() {
        return sevaDonationAddedOn;
    }

    public void setSevaDonationAddedOn(String sevaDonationAddedOn) {
        this.sevaDonationAddedOn = sevaDonationAddedOn;
    }

    public String getSevaDonationUpdatedOn() {
        return sevaDonationUpdatedOn;
    }

    public void setSevaDonationUpdatedOn(String sevaDonationUpdatedOn) {
        this.sevaDonationUpdatedOn = sevaDonationUpdatedOn;
    }

    public String getSevaDonationTypeStatus() {
        return sevaDonationTypeStatus;
    }

    public void setSevaDonationTypeStatus(String sevaDonationTypeStatus) {
        this.sevaDonationTypeStatus = sevaDonationTypeStatus;
    }

    public Object getSevaName() {
        return sevaName;
    }

    public void setSevaName(Object sevaName) {
        this.sevaName = sevaName;
    }

    public Object getSevaDescription() {
        return sevaDescription;
    }

    public void setSevaDescription(Object sevaDescription) {
        this.sevaDescription = sevaDescription;
    }

    public Object getSevaImage() {
        return sevaImage;
    }

    public void setSevaImage(Object sevaImage) {
        this.sevaImage = sevaImage;
    }

    public Object getSevaDonationStatus() {
        return sevaDonationStatus;
    }

    public void setSevaDonationStatus(Object sevaDonationStatus) {
        this.sevaDonationStatus = sevaDonationStatus;
    }

}
