/*
 * Gson fills each private field from the key in its @SerializedName, and the class offers only
 * getters, so a row is read-only once parsed. Every value, the amount and the date included, stays
 * the server's text, so any sorting or arithmetic must parse it first; a key absent from a row
 * leaves its field null.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One donation (receipt) row of the donation lists. ob is "Self" or "On Behalf", bname the name
 * donated on behalf of, cname the donor's name, donor_status "Cancel" for a cancelled donation.
 */
public class DonationModel {

    @SerializedName("o_id")
    @Expose
    private String oId;

    @SerializedName("order_num")
    @Expose
    private String orderNum;

    @SerializedName("order_date")
    @Expose
    private String orderDate;

    @SerializedName("total_amount")
    @Expose
    private String totalAmount;

    @SerializedName("ob")
    @Expose
    private String ob;

    @SerializedName("bname")
    @Expose
    private String bname;

    @SerializedName("cname")
    @Expose
    private String cname;

    @SerializedName("member_name")
    @Expose
    private String memberName;

    @SerializedName("donor_status")
    @Expose
    private String donorStatus;

    @SerializedName("receipt_file")
    @Expose
    private String receiptFile;

    public String getoId() {
        return oId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    /**
     * Getter names mix camel and snake case; callers depend on them as written.
     */
    public String getOrder_date() {
        return orderDate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getOb() {
        return ob;
    }

    public String getBname() {
        return bname;
    }

    public String getCname() {
        return cname;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getDonor_status() {
        return donorStatus;
    }

    public String getReceipt_file() {
        return receiptFile;
    }
}
