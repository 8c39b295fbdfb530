/*
 * Holds one cart row as Gson maps it to and from JSON: each @SerializedName gives the snake_case
 * key, and @Expose keeps a field included when Gson is built to skip unmarked fields. Since every
 * field carries @Expose, all of them take part either way. Besides the row's own ids, session,
 * quantity and amounts, it carries the fourteen donation type keys that EventTypeModel also uses,
 * so one JSON object can fill both classes for those fields. There is no logic: getters and
 * setters only read or replace one field, so any total or consistency check falls to callers.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartModel {

    /**
     * Ids are kept as text, so a JSON number is stored as its literal digits (12 becomes "12"),
     * and a missing or null key leaves null, since nothing checks for presence.
     */
    @SerializedName("donation_cart_id")
    @Expose
    private String donationCartId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("role_id")
    @Expose
    private String roleId;
    @SerializedName("session_id")
    @Expose
    private String sessionId;
    @SerializedName("guest_id")
    @Expose
    private String guestId;
    @SerializedName("seva_donation_type_id")
    @Expose
    private String sevaDonationTypeId;
    @SerializedName("seva_donation_id")
    @Expose
    private String sevaDonationId;
    /**
     * The lower-case "s" after "custom" carries into the accessors, getCustomsevaDonation and
     * setCustomsevaDonation, while CustomerDonationDetailsModel spells them getCustomSevaDonation
     * for the same JSON key.
     */
    @SerializedName("custom_seva_donation")
    @Expose
    private String customsevaDonation;
    @SerializedName("kg_unit")
    @Expose
    private String kgUnit;
    /**
     * Dates here and below are unparsed strings, so their format is whatever the JSON carries, and
     * any ordering or range check is done by callers.
     */
    @SerializedName("seva_event_date")
    @Expose
    private String sevaEventDate;
    /**
     * Quantity and amount are primitive ints: a missing or null key leaves 0, a quoted number such
     * as "3" still parses to 3, and a fractional value such as 2.5 makes Gson reject the whole
     * object.
     */
    @SerializedName("quantity")
    @Expose
    private int quantity;
    @SerializedName("amount")
    @Expose
    private int amount;
    /**
     * A float holds every whole number up to 16,777,216 exactly; above that, neighbouring values
     * merge, e.g. 16,777,217 is stored as 16,777,216. A quoted number is accepted as well.
     */
    @SerializedName("total_amt")
    @Expose
    private float totalAmt;
    /**
     * Kept as a String rather than a boolean, so a JSON true arrives as the text "true" and
     * callers must compare strings.
     */
    @SerializedName("donation_checkbox")
    @Expose
    private String donationCheckbox;
    /**
     * Held as text, so sorting on it compares characters: "10" sorts before "9" unless callers
     * convert it to a number first.
     */
    @SerializedName("sort_id")
    @Expose
    private String sortId;
    @SerializedName("seva_donation_type")
    @Expose
    private String sevaDonationType;
    @SerializedName("seva_donation_image")
    @Expose
    private String sevaDonationImage;
    @SerializedName("seva_donation_description")
    @Expose
    private String sevaDonationDescription;
    @SerializedName("event_date")
    @Expose
    private String eventDate;
    @SerializedName("donation_start_date")
    @Expose
    private String donationStartDate;
    @SerializedName("donation_end_date")
    @Expose
    private String donationEndDate;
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
    @SerializedName("seva_name")
    @Expose
    private String sevaName;
    @SerializedName("seva_description")
    @Expose
    private String sevaDescription;
    @SerializedName("seva_image")
    @Expose
    private String sevaImage;
    @SerializedName("seva_donation_status")
    @Expose
    private String sevaDonationStatus;

    public String getDonationCartId() {
        return donationCartId;
    }

    /**
     * Setters store the value as given with no checks, so null or empty values pass straight into
     * the next serialization; Gson leaves null fields out of its output unless it was built with
     * serializeNulls.
     */
    public void setDonationCartId(String donationCartId) {
        this.donationCartId = donationCartId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getGuestId() {
        return guestId;
    }

    public void setGuestId(String guestId) {
        this.guestId = guestId;
    }

    public String getSevaDonationTypeId() {
        return sevaDonationTypeId;
    }

    public void setSevaDonationTypeId(String sevaDonationTypeId) {
        this.sevaDonationTypeId = sevaDonationTypeId;
    }

    public String getSevaDonationId() {
        return sevaDonationId;
    }

    public void setSevaDonationId(String sevaDonationId) {
        this.sevaDonationId = sevaDonationId;
    }

    public String getCustomsevaDonation() {
        return customsevaDonation;
    }

    public void setCustomsevaDonation(String customsevaDonation) {
        this.customsevaDonation = customsevaDonation;
    }

    public String getKgUnit() {
        return kgUnit;
    }

    public void setKgUnit(String kgUnit) {
        this.kgUnit = kgUnit;
    }

    public String getSevaEventDate() {
        return sevaEventDate;
    }

    public void setSevaEventDate(String sevaEventDate) {
        this.sevaEventDate = sevaEventDate;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Any int is accepted, including zero or a negative value. Nothing in this class ties
     * quantity, amount and totalAmt to one another, so changing one leaves the others as they
     * were.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public float getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(float totalAmt) {
        this.totalAmt = totalAmt;
    }

    public String getDonationCheckbox() {
        return donationCheckbox;
    }

    public void setDonationCheckbox(String donationCheckbox) {
        this.donationCheckbox = donationCheckbox;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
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

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getDonationStartDate() {
        return donationStartDate;
    }

    public void setDonationStartDate(String donationStartDate) {
        this.donationStartDate = donationStartDate;
    }

    public String getDonationEndDate() {
        return donationEndDate;
    }

    public void setDonationEndDate(String donationEndDate) {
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

    public String getSevaName() {
        return sevaName;
    }

    public void setSevaName(String sevaName) {
        this.sevaName = sevaName;
    }

    public String getSevaDescription() {
        return sevaDescription;
    }

    public void setSevaDescription(String sevaDescription) {
        this.sevaDescription = sevaDescription;
    }

    public String getSevaImage() {
        return sevaImage;
    }

    public void setSevaImage(String sevaImage) {
        this.sevaImage = sevaImage;
    }

    public String getSevaDonationStatus() {
        return sevaDonationStatus;
    }

    public void setSevaDonationStatus(String sevaDonationStatus) {
        this.sevaDonationStatus = sevaDonationStatus;
    }

}
