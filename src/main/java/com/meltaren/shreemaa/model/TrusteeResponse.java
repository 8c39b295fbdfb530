/*
 * Gson fills the reply's code string and its trustee array, each element a TrusteeModel. A key
 * missing from the reply leaves that getter returning null.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of trustee_list and committee_list.
 */
public class TrusteeResponse {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("trustee")
    @Expose
    private List<TrusteeModel> trustee;

    public String getCode() {
        return code;
    }

    public List<TrusteeModel> getTrustee() {
        return trustee;
    }
}
