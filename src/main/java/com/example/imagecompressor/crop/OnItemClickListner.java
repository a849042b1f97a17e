/*
 * Click callback handing over the tapped view and its position.
 */
package com.example.imagecompressor.crop;

import android.view.View;

public interface OnItemClickListner<P> {
    void onItemClick(final View view, P position);
}
