/*
 * Gson reads the reply's code and its about_us array, the array going into the field aboutUs as a
 * list of AboutDetailsModel. A key missing from the reply leaves its getter returning null.
 */
package com.meltaren.shreemaa.model.about;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of about_us.
 */
public class AboutResponseModel {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("about_us")
    @Expose
    private List<AboutDetailsModel> aboutUs;

    public String getCode() {
        return code;
    }

    public List<AboutDetailsModel> getAboutUs() {
        return aboutUs;
    }
}
