/*
 * Each field is filled by Gson from its @SerializedName key and read through a getter; there are
 * no setters. Times, location and image are kept as the server's text, with no parsing here.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One event of get_events; created_date is yyyy-MM-dd.
 */
public class EventsModel {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("created_date")
    @Expose
    private String createdDate;

    /**
     * start_time and end_time are strings separate from created_date; combining them into one
     * moment is left to the reader.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;

    @SerializedName("end_time")
    @Expose
    private String endTime;

    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("image")
    @Expose
    private String image;

    public String getTitle() {
        return title;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLocation() {
        return location;
    }

    public String getImage() {
        return image;
    }
}
