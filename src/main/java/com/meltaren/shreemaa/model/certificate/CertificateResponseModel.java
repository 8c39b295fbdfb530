/*
 * Gson fills the reply's code and its gallery array, each element a CertificateDetailsModel, so
 * the certificates are read through getGallery. A key missing from the reply leaves its getter
 * returning null.
 */
package com.meltaren.shreemaa.model.certificate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of get_certificates.
 */
public class CertificateResponseModel {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("gallery")
    @Expose
    private List<CertificateDetailsModel> gallery;

    public String getCode() {
        return code;
    }

    public List<CertificateDetailsModel> getGallery() {
        return gallery;
    }
}
