/*
 * Holds one service's description and picture as Gson reads them, with image_name going into
 * imageName. With no setters, a key missing from the JSON reads back as null.
 */
package com.meltaren.shreemaa.model.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The details of one service; description is HTML.
 */
public class ServiceDetailsModel {

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("image_name")
    @Expose
    private String imageName;

    public String getDescription() {
        return description;
    }

    public String getImageName() {
        return imageName;
    }
}
