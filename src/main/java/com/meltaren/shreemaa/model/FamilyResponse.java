/*
 * Gson maps "code" and the member list, which arrives under the key "donor"; an absent key leaves
 * the list null.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of family_list: the member's family.
 */
public class FamilyResponse {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("donor")
    @Expose
    private List<FamilyModel> donor;

    public String getCode() {
        return code;
    }

    public List<FamilyModel> getDonor() {
        return donor;
    }
}
