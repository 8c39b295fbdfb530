/*
 * Gson maps "code" and "events"; HomeFragment uses the list only when the code contains "1", and
 * an absent key leaves it null.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_events.
 */
public class EventsResponse {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("events")
    @Expose
    private List<EventsModel> events;

    public String getCode() {
        return code;
    }

    public List<EventsModel> getEvents() {
        return events;
    }
}
