/*
 * Gson maps "code" and "event_types"; HomeFragment reads the list only when the code contains "1",
 * and a missing key leaves it null.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_event_types.
 */
public class EventTypeResponse {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("event_types")
    @Expose
    private List<EventTypeModel> eventTypes;

    public String getCode() {
        return code;
    }

    public List<EventTypeModel> getEventTypes() {
        return eventTypes;
    }
}
