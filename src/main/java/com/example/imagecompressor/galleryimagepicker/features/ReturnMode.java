package com.example.imagecompressor.galleryimagepicker.features;

/**
 * Whether a capture made from the picker returns at once (ALL) or not (NONE); passed in the
 * picker's config.
 */
public enum ReturnMode {
    ALL, NONE
}
