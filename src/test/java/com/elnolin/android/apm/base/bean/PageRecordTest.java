/*
 * Checks the timings of ActivityRecord and FragmentRecord on Robolectric's clock. A phase's cost
 * is its end minus its begin, and -1 until the end is seen. Show time runs from resume begin to
 * pause end or, for an activity still shown, to destroy end.
 */
package com.elnolin.android.apm.base.bean;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The records' clock is Robolectric's, so SystemClock.sleep moves it by exact amounts. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.elnolin.android.apm.base.bean")
public class PageRecordTest {

    @Test
    public void aCostIsEndMinusBeginAndMinusOneUntilTheEnd() {
        ActivityRecord activity = new ActivityRecord("A@1");
        activity.onCreateBegin();
        assertEquals(-1, activity.createCost());
        SystemClock.sleep(250);
        activity.onCreateEnd();
        assertEquals(250, activity.createCost());

        FragmentRecord fragment = new FragmentRecord("F@1");
        fragment.onCreateViewBegin();
        SystemClock.sleep(40);
        fragment.onCreateViewEnd();
        assertEquals(40, fragment.createViewCost());
        assertEquals(-1, fragment.destroyViewCost());
    }

    @Test
    public void showTimeRunsFromResumeToPauseOrToActivityDestroy() {
        ActivityRecord activity = new ActivityRecord("A@2");
        // A pause with no resume before it leaves show time at 0.
        activity.onPauseEnd();
        assertEquals(0, activity.pageShowTime());

        activity.onResumeBegin();
        SystemClock.sleep(1200);
        activity.onPauseEnd();
        assertEquals(1200, activity.pageShowTime());
        assertEquals("exit", activity.getPageStatus());

        // A new resume clears the previous show and exit times.
        activity.onResumeBegin();
        assertEquals(0, activity.pageShowTime());
        assertEquals(0, activity.getExitTime());
        SystemClock.sleep(3000);
        // There was no pause since the resume, so destroy closes the span: 3000 ms and status
        // "destroy".
        activity.onDestroyEnd();
        assertEquals(3000, activity.pageShowTime());
        assertEquals("destroy", activity.getPageStatus());

        // After a pause, the time in the background until destroy does not count.
        ActivityRecord paused = new ActivityRecord("A@3");
        paused.onResumeBegin();
        SystemClock.sleep(700);
        paused.onPauseEnd();
        // The 4000 ms after the pause are not added, so show time stays 700.
        SystemClock.sleep(4000);
        paused.onDestroyEnd();
        assertEquals(700, paused.pageShowTime());

        // A fragment keeps the time of its last pause.
        FragmentRecord fragment = new FragmentRecord("F@2");
        fragment.onResumeBegin();
        SystemClock.sleep(500);
        fragment.onPauseEnd();
        // Likewise, the 900 ms after the fragment's pause are not counted, leaving 500.
        SystemClock.sleep(900);
        fragment.onDestroyEnd();
        assertEquals(500, fragment.pageShowTime());
    }
}
