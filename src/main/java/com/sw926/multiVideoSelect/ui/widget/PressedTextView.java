/*
 * Enlarges the text to pressedScale, 1.1 by default, with a 5 ms animation on press and animates
 * back to 1 on release. pressState lets each press play its shrink only once, and every animation
 * first cancels one still running.
 */
package com.sw926.multiVideoSelect.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class PressedTextView extends AppCompatTextView {
    private float pressedScale = 1.1f;
    private AnimatorSet animatorSet;
    /**
     * 1 means pressed or not yet released, 2 means the shrink has played; starting at 1 lets a
     * first release animate even without an earlier press.
     */
    private int pressState = 1;

    public PressedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean isPressed) {
        super.setPressed(isPressed);
        if (isPressed()) {
            pressState = 1;
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            // play() adds to a set and never removes, so each animation takes a new set; a reused
            // one would also replay every earlier grow and shrink.
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(5);
            ObjectAnimator w = ObjectAnimator.ofFloat(this, "scaleX", 1f, pressedScale);
            ObjectAnimator h = ObjectAnimator.ofFloat(this, "scaleY", 1f, pressedScale);
            animatorSet.play(w).with(h);
            animatorSet.start();
        } else {
            // Repeated releases, such as several setPressed(false) calls in a row, return here
            // instead of jumping back to pressedScale and shrinking again.
            if (pressState != 1) {
                return;
            }
            pressState = 2;
            // A cancelled set leaves the scale where it stopped; the new animators start from
            // fixed values, so the view jumps to pressedScale first.
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(5);
            ObjectAnimator w = ObjectAnimator.ofFloat(this, "scaleX", pressedScale, 1f);
            ObjectAnimator h = ObjectAnimator.ofFloat(this, "scaleY", pressedScale, 1f);
            animatorSet.play(w).with(h);
            animatorSet.start();
        }
    }

    /**
     * Used by the next animation that starts; one already running keeps its values.
     */
    public void setPressedScale(float pressedScale) {
        this.pressedScale = pressedScale;
    }
}
