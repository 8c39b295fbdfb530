/*
 * Holds one category's id and name as Gson reads category_id and category_name. The id stays a
 * string, and a key missing from the JSON reads back as null.
 */
package com.meltaren.shreemaa.model.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One service category.
 */
public class ServiceTypeDetailsModel {

    @SerializedName("category_id")
    @Expose
    private String categoryId;

    @SerializedName("category_name")
    @Expose
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
