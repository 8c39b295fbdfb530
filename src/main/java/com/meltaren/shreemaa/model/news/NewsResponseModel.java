/*
 * Gson fills the reply's code and its news array, each element a NewsDetailsModel. A key missing
 * from the reply leaves its getter returning null.
 */
package com.meltaren.shreemaa.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of news_list.
 */
public class NewsResponseModel {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("news")
    @Expose
    private List<NewsDetailsModel> news;

    public String getCode() {
        return code;
    }

    public List<NewsDetailsModel> getNews() {
        return news;
    }
}
