package com.meltaren.shreemaa.model.gallery.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video of the gallery: its YouTube link.
 */
public class VideoDetails {

    @SerializedName("video_url")
    @Expose
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }
}
