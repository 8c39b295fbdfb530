/*
 * Holds one seva donation item parsed by Gson from snake_case JSON keys. It also carries cart
 * state under its own keys: whether the item is in the cart, the quantity, and two amounts.
 * Everything is plain getters and setters, and no method computes one field from another, so
 * callers must keep quantity and amounts consistent.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SevaModel {
    @SerializedName("seva_donation_id")
    @Expose
    private String sevaDonationId;
    /**
     * Sort key kept as a string, so any ordering done on it as text puts "10" before "9".
     */
    @SerializedName("sort_id")
    @Expose
    private String sortId;
    @SerializedName("seva_name")
    @Expose
    private String sevaName;
    @SerializedName("seva_description")
    @Expose
    private String sevaDescription;
    @SerializedName("seva_image")
    @Expose
    private String sevaImage;
    @SerializedName("kg_unit")
    @Expose
    private String kgUnit;
    /**
     * amount is an int while the cart amounts are floats; Gson leaves primitive fields at 0 or
     * false when their key is absent from the JSON, so a missing amount reads as 0 rather than
     * null.
     */
    @SerializedName("amount")
    @Expose
    private int amount;
    @SerializedName("seva_donation_status")
    @Expose
    private String sevaDonationStatus;
    /**
     * inCart and quantityInCart are independent fields: setting one does not change the other.
     */
    @SerializedName("in_cart")
    @Expose
    private boolean inCart;
    @SerializedName("quantity_in_cart")
    @Expose
    private int quantityInCart;
    @SerializedName("cart_amt")
    @Expose
    private float cartAmt;
    @SerializedName("cart_total_amt")
    @Expose
    private float cartTotalAmt;

    public String getSevaDonationId() {
        return sevaDonationId;
    }

    public void setSevaDonationId(String sevaDonationId) {
        this.sevaDonationId = sevaDonationId;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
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

    public String getKgUnit() {
        return kgUnit;
    }

    public void setKgUnit(String kgUnit) {
        this.kgUnit = kgUnit;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getSevaDonationStatus() {
        return sevaDonationStatus;
    }

    public void setSevaDonationStatus(String sevaDonationStatus) {
        this.sevaDonationStatus = sevaDonationStatus;
    }

    public boolean isInCart() {
        return inCart;
    }

    public void setInCart(boolean inCart) {
        this.inCart = inCart;
    }

    public int getQuantityInCart() {
        return quantityInCart;
    }

    public void setQuantityInCart(int quantityInCart) {
        this.quantityInCart = quantityInCart;
    }

    public float getCartAmt() {
        return cartAmt;
    }

    public void setCartAmt(float cartAmt) {
        this.cartAmt = cartAmt;
    }

    public float getCartTotalAmt() {
        return cartTotalAmt;
    }

    /**
     * Stores the value as given; the total is not derived from cartAmt or quantityInCart anywhere
     * in this class.
     */
    public void setCartTotalAmt(float cartTotalAmt) {
        this.cartTotalAmt = cartTotalAmt;
    }
}
