/*
 * Holds one greeting record bound by Gson to the keys greeting_id, order_id, greeting_image and
 * greeting_added_on, with plain accessors and no validation.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-argument constructor, so Gson creates it directly and leaves any field
 * null when its key is missing from the JSON.
 */
public class GreetingsModel {
    @SerializedName("greeting_id")
    @Expose
    private String greetingId;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("greeting_image")
    @Expose
    private String greetingImage;
    @SerializedName("greeting_added_on")
    @Expose
    private String greetingAddedOn;

    public String getGreetingId() {
        return greetingId;
    }

    public void setGreetingId(String greetingId) {
        this.greetingId = greetingId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGreetingImage() {
        return greetingImage;
    }

    public void setGreetingImage(String greetingImage) {
        this.greetingImage = greetingImage;
    }

    /**
     * The added-on value is kept as a raw string; no date parsing happens here.
     */
    public String getGreetingAddedOn() {
        return greetingAddedOn;
    }

    public void setGreetingAddedOn(String greetingAddedOn) {
        this.greetingAddedOn = greetingAddedOn;
    }

}
