/*
 * Holds one testimonial as Gson fills it from the JSON keys name, designation, message and image.
 * There are no setters, so values come only from parsing, and a key missing from the reply leaves
 * its getter returning null.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One testimonial; message is HTML.
 */
public class TestimonialModel {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("designation")
    @Expose
    private String designation;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("image")
    @Expose
    private String image;

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }
}
