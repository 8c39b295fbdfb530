/*
 * Holds one listed person as Gson reads the name, designation and image keys. With no setters,
 * values come only from parsing, and a key missing from the JSON leaves its getter returning null.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One trustee or committee member.
 */
public class TrusteeModel {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("designation")
    @Expose
    private String designation;

    @SerializedName("image")
    @Expose
    private String image;

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getImage() {
        return image;
    }
}
