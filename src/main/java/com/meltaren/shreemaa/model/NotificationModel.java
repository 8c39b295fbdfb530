/*
 * Three text fields filled by Gson from their @SerializedName keys and read through getters only;
 * a key missing from the reply leaves its field null.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification sent to a member.
 */
public class NotificationModel {

    @SerializedName("notification_title")
    @Expose
    private String notificationTitle;

    @SerializedName("notification_msg")
    @Expose
    private String notificationMsg;

    /**
     * Plain text from the server; nothing here checks or loads it.
     */
    @SerializedName("notification_image")
    @Expose
    private String notificationImage;

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationMsg() {
        return notificationMsg;
    }

    public String getNotificationImage() {
        return notificationImage;
    }
}
