package com.example.imagecompressor.galleryimagepicker.model;

import java.io.Serializable;

/**
 * One image of the device's media store, passed through the picker's Intents.
 */
public class Image implements Serializable {

    private long id;
    private String name;
    private String path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
