/*
 * Holds one certificate's name and image as Gson reads them from the JSON. With no setters, a key
 * missing from the JSON reads back as null.
 */
package com.meltaren.shreemaa.model.certificate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One certificate picture.
 */
public class CertificateDetailsModel {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("image")
    @Expose
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
