/*
 * Button subclass with no behaviour of its own; its three constructors pass context, XML
 * attributes and default style straight to Button for layout inflation.
 */
package com.example.imagecompressor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class VButton extends Button {

    public VButton(Context context) {
        super(context);
    }

    public VButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
