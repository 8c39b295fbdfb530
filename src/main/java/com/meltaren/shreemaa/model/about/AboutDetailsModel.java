/*
 * Holds the about-us record as Gson fills it from the title, about, vision, mission and image_name
 * keys, the last going into imageName through its serialized name. There are no setters, so values
 * come only from parsing, and a key missing from the JSON reads back as null.
 */
package com.meltaren.shreemaa.model.about;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The trust's about-us text; about, vision and mission are HTML.
 */
public class AboutDetailsModel {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("about")
    @Expose
    private String about;

    @SerializedName("vision")
    @Expose
    private String vision;

    @SerializedName("mission")
    @Expose
    private String mission;

    @SerializedName("image_name")
    @Expose
    private String imageName;

    public String getTitle() {
        return title;
    }

    public String getAbout() {
        return about;
    }

    public String getVision() {
        return vision;
    }

    public String getMission() {
        return mission;
    }

    public String getImageName() {
        return imageName;
    }
}
