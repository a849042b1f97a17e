package com.example.imagecompressor.model;

/**
 * One saved file in the creations folder: its name, full path and last-modified time.
 */
public class CreationModel {

    private String name;
    private String filePath;
    private long lastModify;

    public CreationModel(String name, String filePath, long lastModify) {
        this.name = name;
        this.filePath = filePath;
        this.lastModify = lastModify;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getLastModify() {
        return lastModify;
    }
}
