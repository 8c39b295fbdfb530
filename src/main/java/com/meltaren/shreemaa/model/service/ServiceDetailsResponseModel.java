/*
 * Gson fills the reply's code and its services array, each element a ServiceDetailsModel, read
 * through getServices. A key missing from the reply leaves its getter returning null.
 */
package com.meltaren.shreemaa.model.service;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of services.
 */
public class ServiceDetailsResponseModel {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("services")
    @Expose
    private List<ServiceDetailsModel> services;

    public String getCode() {
        return code;
    }

    public List<ServiceDetailsModel> getServices() {
        return services;
    }
}
