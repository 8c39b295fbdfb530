/*
 * Gson fills the reply's code string and its testimonial array, each element a TestimonialModel. A
 * key missing from the reply leaves that getter returning null.
 */
package com.meltaren.shreemaa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of testimonial_list.
 */
public class TestimonialResponse {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("testimonial")
    @Expose
    private List<TestimonialModel> testimonial;

    public String getCode() {
        return code;
    }

    public List<TestimonialModel> getTestimonial() {
        return testimonial;
    }
}
