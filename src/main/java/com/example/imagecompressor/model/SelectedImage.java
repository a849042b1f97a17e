package com.example.imagecompressor.model;

import java.io.Serializable;

/**
 * One image on the edit screen. It travels in the launching intent, so it is Serializable; the
 * compress and resize steps write the result's size, dimension and reduction into it.
 */
public class SelectedImage implements Serializable {

    private long id;
    private String name;
    private String path;
    private String imgSize;
    private String dimension;
    private int percentage;

    public SelectedImage(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public SelectedImage(long id, String name, String path, String imgSize) {
        this(id, name, path);
        this.imgSize = imgSize;
    }

    public String getPath() {
        return path;
    }

    public String getImgSize() {
        return imgSize;
    }

    public void setImgSize(String imgSize) {
        this.imgSize = imgSize;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }
}
