/*
 * Stores a title, a description and an int image value, all set together by the constructor, with
 * setters to replace each one.
 */
package com.meltaren.shreemaa.model;

public class ScreenItemModel {
    /**
     * Fields are package-private, so classes in this package can read and write them without the
     * accessors.
     */
    String Title;
    String Description;
    int ScreenImg;


    public ScreenItemModel(String title, String description, int screenImg) {
        this.Title = title;
        this.Description = description;
        this.ScreenImg = screenImg;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setScreenImg(int screenImg) {
        ScreenImg = screenImg;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public int getScreenImg() {
        return ScreenImg;
    }
}
