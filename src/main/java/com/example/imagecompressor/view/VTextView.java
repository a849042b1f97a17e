/*
 * TextView subclass with no behaviour of its own; its three constructors pass context, XML
 * attributes and default style straight to TextView, so layouts can inflate it.
 */
package com.example.imagecompressor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class VTextView extends TextView {

    public VTextView(Context context) {
        super(context);
    }

    public VTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
