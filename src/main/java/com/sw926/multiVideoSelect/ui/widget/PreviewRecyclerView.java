package com.sw926.multiVideoSelect.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class PreviewRecyclerView extends RecyclerView {
    private boolean multiTouch;

    public PreviewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Both methods track the same flag. onInterceptTouchEvent does not see every event, for
        // example after a child disallows interception, but dispatchTouchEvent does.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                multiTouch = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                multiTouch = false;
        }
        // While a second finger is down, the list refuses to intercept, so the gesture stays with
        // the child instead of becoming a scroll. Only the final ACTION_UP or a cancel clears the
        // flag.
        if (multiTouch) return false;
        return super.onInterceptTouchEvent(ev);
    }

}
