/*
 * Gson maps "code" and "donation"; the donation fragments treat a code containing "1" as success
 * and only then read the list, which is null when its key is absent.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the donation list calls.
 */
public class DonationResponse {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("donation")
    @Expose
    private List<DonationModel> donation;

    public String getCode() {
        return code;
    }

    public List<DonationModel> getDonation() {
        return donation;
    }
}
