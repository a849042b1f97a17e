/*
 * Four-value click callback; CropAdapter fires it with the tapped row position.
 */
package com.example.imagecompressor.crop;

public interface OnClickCallback<T, P, A, V> {
    void onClickCallBack(T event, P position, A uri, V data);
}
