/*
 * Holds one drawer row's image resource id and title, both fixed at construction and only read.
 */
package com.almedor.madrasati.models;

public class ItemSlideMenu {
    private int imgId;
    private String title;

    public ItemSlideMenu(int imgId, String title) {
        this.imgId = imgId;
        this.title = title;
    }

    public int getImgId() {
        return imgId;
    }

    public String getTitle() {
        return title;
    }
}
