/*
 * Holds one news item as Gson fills it from the title, description, news_date and image keys, with
 * news_date going into newsDate. The date is kept as the server's string without parsing, and a
 * key missing from the JSON reads back as null.
 */
package com.meltaren.shreemaa.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One news item.
 */
public class NewsDetailsModel {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("news_date")
    @Expose
    private String newsDate;

    @SerializedName("image")
    @Expose
    private String image;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public String getImage() {
        return image;
    }
}
