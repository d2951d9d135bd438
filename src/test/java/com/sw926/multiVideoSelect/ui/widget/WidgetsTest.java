/*
 * Checks the gallery's touch widgets directly on views built from the application context, with no
 * Activity. PressedImageView and PressedTextView change scale when pressed, and the text view's
 * test counts setScaleX calls over 100 ms windows of the idled main looper. PreviewRecyclerView is
 * laid out by hand as a scrollable horizontal list and fed synthetic MotionEvents to see when it
 * intercepts a drag.
 */
package com.sw926.multiVideoSelect.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pressedImageViewScalesWhilePressed() {
        PressedImageView view = new PressedImageView(context, null);
        view.setPressed(true);
        // Pressing shrinks the view to 0.97 with no looper idling in between, so no animation is
        // waited for; releasing returns it to 1.
        assertEquals(0.97f, view.getScaleX(), 0f);
        view.setPressed(false);
        assertEquals(1f, view.getScaleY(), 0f);
    }

    @Test
    public void pressedTextViewRunsOnlyTheNewestAnimation() {
        int[] scaleXCalls = {0};
        PressedTextView view = new PressedTextView(context, null) {
            @Override
            public void setScaleX(float scaleX) {
                scaleXCalls[0]++;
                super.setScaleX(scaleX);
            }
        };
        view.setPressed(true);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int firstPress = scaleXCalls[0];
        view.setPressed(false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The counter is reset after the release so only setScaleX calls from the second press are
        // counted; matching the first press's count shows no leftover calls from the release
        // animation, and the scale ends at 1.1.
        scaleXCalls[0] = 0;
        view.setPressed(true);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(firstPress, scaleXCalls[0]);
        assertEquals(1.1f, view.getScaleX(), 0f);
    }

    @Test
    public void previewListRefusesToInterceptWhileSecondFingerIsDown() {
        PreviewRecyclerView list = scrollableList();
        long t = SystemClock.uptimeMillis();
        // One finger down at x 300, then a move to x 100: a 200-pixel horizontal drag, which the
        // list is expected to intercept.
        list.onInterceptTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, 300));
        assertTrue(list.onInterceptTouchEvent(event(t, MotionEvent.ACTION_MOVE, 1, 100)));
        list.onInterceptTouchEvent(event(t, MotionEvent.ACTION_UP, 1, 100));

        list.onInterceptTouchEvent(event(t, MotionEvent.ACTION_DOWN, 1, 300));
        // The action is ACTION_POINTER_DOWN for pointer index 1, encoded in the bits above
        // ACTION_POINTER_INDEX_SHIFT; with two fingers down the same drag must not be intercepted.
        list.onInterceptTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 300));
        assertFalse(list.onInterceptTouchEvent(event(t, MotionEvent.ACTION_MOVE, 2, 100)));
    }

    /**
     * Twenty 100-pixel items in a 400-pixel-wide list make the content wider than the view, so a
     * horizontal drag can scroll; measuring and layout are done by hand because the view is never
     * attached to a window.
     */
    private PreviewRecyclerView scrollableList() {
        PreviewRecyclerView list = new PreviewRecyclerView(context, null);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 100);
        return list;
    }

    /**
     * Builds one pointer per finger with ids from 0, each 10 pixels right of the previous at y 50,
     * so for x 300 and two fingers the pointers sit at 300 and 310; event time equals down time.
     */
    private static MotionEvent event(long downTime, int action, int fingers, float x) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + 10 * i;
            coords[i].y = 50;
        }
        return MotionEvent.obtain(downTime, downTime, action, fingers, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }
}
