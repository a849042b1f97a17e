/*
 * Fluent builder that collects picker options as extras on one Intent to ImagePickerActivity, then
 * starts it for a result under RC_IMAGE_PICKER. The caller's onActivityResult checks shouldHandle
 * before it reads the list with getImages. Each setter writes a fixed extra key, so a repeated
 * call overwrites the earlier value and the last one wins. All setters must be called before
 * start, which sends the Intent as it stands at that moment.
 */
package com.example.imagecompressor.galleryimagepicker.features;

import android.app.Activity;
import android.content.Intent;

import com.example.imagecompressor.galleryimagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the picker's config into the Intent of ImagePickerActivity and starts it for a result;
 * the picked images come back in EXTRA_SELECTED_IMAGES, in the order picked.
 */
public class ImagePicker {

    /**
     * Request code that start passes and shouldHandle matches, so results of other requests the
     * same activity made are told apart from the picker's.
     */
    public static final int RC_IMAGE_PICKER = 553;
    public static final String EXTRA_SELECTED_IMAGES = "selectedImages";

    private Activity activity;
    private Intent intent;

    private ImagePicker(Activity activity) {
        this.activity = activity;
        intent = new Intent(activity, ImagePickerActivity.class);
        // Empty lists are put by default so the picker can iterate "exclude" and read "origin"
        // without a null check even when exclude() or origin() are never called.
        intent.putExtra("exclude", new ArrayList<Image>());
        intent.putExtra("origin", new ArrayList<Image>());
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker language(String language) {
        intent.putExtra("language", language);
        return this;
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        intent.putExtra("returnMode", returnMode);
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        intent.putExtra("folderMode", folderMode);
        return this;
    }

    public ImagePicker includeVideo(boolean includeVideo) {
        intent.putExtra("includeVideo", includeVideo);
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        intent.putExtra("arrowColor", color);
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        intent.putExtra("folderTitle", title);
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        intent.putExtra("imageTitle", title);
        return this;
    }

    /**
     * single and multi write the same "single" key, so the later call decides; with neither called
     * the picker reads false and runs in multi mode.
     */
    public ImagePicker single() {
        intent.putExtra("single", true);
        return this;
    }

    public ImagePicker multi() {
        intent.putExtra("single", false);
        return this;
    }

    /**
     * Copied into an ArrayList because an Intent extra needs a Serializable type and List is not
     * one; the picker skips any device image whose path matches one of these.
     */
    public ImagePicker exclude(List<Image> images) {
        intent.putExtra("exclude", new ArrayList<Image>(images));
        return this;
    }

    /**
     * These become the picker's starting selection, so they show as checked and are returned by
     * Done unless the user untoggles them.
     */
    public ImagePicker origin(ArrayList<Image> images) {
        intent.putExtra("origin", new ArrayList<Image>(images));
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        intent.putExtra("showCamera", showCamera);
        return this;
    }

    public ImagePicker imageDirectory(String directory) {
        intent.putExtra("imageDirectory", directory);
        return this;
    }

    public ImagePicker imageFullDirectory(String fullDirectory) {
        intent.putExtra("imageFullDirectory", fullDirectory);
        return this;
    }

    public void start() {
        activity.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    /**
     * False when the user backs out or presses Done with nothing picked, since neither sets
     * RESULT_OK with data.
     */
    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    /**
     * Unchecked cast of the picker's list; call only after shouldHandle returned true so data is
     * non-null.
     */
    public static List<Image> getImages(Intent data) {
        return (ArrayList<Image>) data.getSerializableExtra(EXTRA_SELECTED_IMAGES);
    }
}
