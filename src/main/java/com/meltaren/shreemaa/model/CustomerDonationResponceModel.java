/*
 * Gson fills the private fields from the JSON keys named in @SerializedName; a key missing from
 * the reply leaves its field null, including the list.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of cart_list_by_event: the cart lines of one event type.
 */
public class CustomerDonationResponceModel {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("cart")
    @Expose
    private List<CustomerDonationDetailsModel> cart;

    public String getCode() {
        return code;
    }

    public List<CustomerDonationDetailsModel> getCart() {
        return cart;
    }
}
