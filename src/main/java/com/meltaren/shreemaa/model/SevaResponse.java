/*
 * Gson maps "code" and "seva_list" into private fields read through getters; a missing key leaves
 * the matching field null.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_event_seva.
 */
public class SevaResponse {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("seva_list")
    @Expose
    private List<SevaModel> sevaList;

    public String getCode() {
        return code;
    }

    public List<SevaModel> getSevaList() {
        return sevaList;
    }
}
