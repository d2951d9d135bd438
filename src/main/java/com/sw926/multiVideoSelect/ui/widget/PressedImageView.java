/*
 * Shrinks the image to scaleSize, 0.97 by default, while pressed and restores full size on
 * release, switching instantly with no animation.
 */
package com.sw926.multiVideoSelect.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PressedImageView extends AppCompatImageView {
    private float scaleSize = 0.97f;

    public PressedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean isPressed) {
        super.setPressed(isPressed);
        // Reads the state after super so the scale follows what the view actually holds.
        if (isPressed()) {
            setScaleX(scaleSize);
            setScaleY(scaleSize);
        } else {
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    /**
     * Applied at the next press change; an already pressed view keeps its old scale until then.
     */
    public void setScaleSize(float scaleSize) {
        this.scaleSize = scaleSize;
    }
}
