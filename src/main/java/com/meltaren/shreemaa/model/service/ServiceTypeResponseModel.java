/*
 * Gson fills the reply's code and its service_category array into serviceCategory, a list of
 * ServiceTypeDetailsModel. A key missing from the reply leaves its getter returning null.
 */
package com.meltaren.shreemaa.model.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of service_category.
 */
public class ServiceTypeResponseModel {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("service_category")
    @Expose
    private List<ServiceTypeDetailsModel> serviceCategory;

    public String getCode() {
        return code;
    }

    public List<ServiceTypeDetailsModel> getServiceCategory() {
        return serviceCategory;
    }
}
