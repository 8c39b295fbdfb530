/*
 * Gson maps "code" and the list of NotificationModel into private fields; either one is null when
 * its key is absent from the reply.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_fcm_notification; the list comes under the key "donation".
 */
public class NotificationResponse {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("donation")
    @Expose
    private List<NotificationModel> donation;

    public String getCode() {
        return code;
    }

    public List<NotificationModel> getDonation() {
        return donation;
    }
}
