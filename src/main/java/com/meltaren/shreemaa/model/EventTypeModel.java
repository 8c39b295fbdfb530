/*
 * Holds one donation type as Gson maps it from JSON. Every one of its fourteen fields is a String
 * under the snake_case key given by @SerializedName. These are the same keys CartModel carries, so
 * one JSON object fills both classes alike for these values. There is no logic: getters and
 * setters only read or replace one field, and their order, which differs from the field order, has
 * no effect on mapping.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventTypeModel {

    /**
     * Ids are kept as text, so a JSON number is read as its literal digits (5 becomes "5"). A
     * missing key leaves null, since nothing here checks for presence.
     */
    @SerializedName("seva_donation_type_id")
    @Expose
    private String sevaDonationTypeId;
    @SerializedName("seva_donation_type")
    @Expose
    private String sevaDonationType;
    @SerializedName("seva_donation_id")
    @Expose
    private String sevaDonationId;
    @SerializedName("seva_donation_image")
    @Expose
    private String sevaDonationImage;
    @SerializedName("seva_donation_description")
    @Expose
    private String sevaDonationDescription;
    /**
     * Sort order is text, so sorting on it compares characters: "10" comes before "9" unless
     * callers convert it to a number first.
     */
    @SerializedName("sort_id")
    @Expose
    private String sortId;
    /**
     * Event, start and end dates are unparsed strings. Their format is whatever the JSON carries,
     * and any check that the start comes before the end is left to callers.
     */
    @SerializedName("event_date")
    @Expose
    private String eventDate;
    @SerializedName("donation_start_date")
    @Expose
    private String donationStartDate;
    @SerializedName("donation_end_date")
    @Expose
    private String donationEndDate;
    /**
     * Held as text, so a JSON true arrives as "true" and a number such as 1 as "1"; callers
     * compare strings rather than booleans.
     */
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

    public String getSevaDonationTypeId() {
        return sevaDonationTypeId;
    }

    public void setSevaDonationTypeId(String sevaDonationTypeId) {
        this.sevaDonationTypeId = sevaDonationTypeId;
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

    public String getSevaDonationId() {
        return sevaDonationId;
    }

    public void setSevaDonationId(String sevaDonationId) {
        this.sevaDonationId = sevaDonationId;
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
}
