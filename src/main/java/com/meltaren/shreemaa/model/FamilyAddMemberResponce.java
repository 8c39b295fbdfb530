package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the family OTP and fetch calls: the code and the family member records.
 */
public class FamilyAddMemberResponce {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("family")
    @Expose
    private List<Family> family;

    public String getCode() {
        return code;
    }

    public List<Family> getFamily() {
        return family;
    }
}
