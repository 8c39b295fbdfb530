/*
 * Gson fills the reply's code and its gallery array, each element a VideoDetails that carries one
 * video_url. A key missing from the reply leaves its getter returning null.
 */
package com.meltaren.shreemaa.model.gallery.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of video_gallery_list.
 */
public class VideoResponseModel {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("gallery")
    @Expose
    private List<VideoDetails> gallery;

    public String getCode() {
        return code;
    }

    public List<VideoDetails> getGallery() {
        return gallery;
    }
}
