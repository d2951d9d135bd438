/*
 * Checks how BlockStackTrace renders frames, and that its equality, hash and key depend only on
 * the traced frames, not on the count given to the constructor.
 */
package com.elnolin.android.apm.base.bean;

import static org.junit.Assert.*;

import org.junit.Test;

public class BlockStackTraceTest {

    private static StackTraceElement[] frames(int count) {
        StackTraceElement[] frames = new StackTraceElement[count];
        for (int i = 0; i < count; i++) frames[i] = new StackTraceElement("C", "m" + i, "C.java", i);
        return frames;
    }

    @Test
    public void traceKeepsTheFramesAboveSkipAndBelowSizeMinusSkip() {
        BlockStackTrace trace = new BlockStackTrace();
        // Skip 2 over 10 frames keeps indices 3 to 7. The first skip+1 frames and the last skip
        // frames are dropped, and each kept frame ends with a newline.
        trace.trace(2, frames(10));
        assertEquals("C.m3(C.java:3)\nC.m4(C.java:4)\nC.m5(C.java:5)\nC.m6(C.java:6)\nC.m7(C.java:7)\n",
                trace.getStackTraceStr());
        // An empty array prints "[]", unlike an empty range.
        trace.trace(2, new StackTraceElement[0]);
        assertEquals("[]", trace.getStackTraceStr());
        // Skip 5 over 10 frames would start at 6 and end at 4, so nothing is kept.
        trace.trace(5, frames(10));
        assertEquals("", trace.getStackTraceStr());
    }

    @Test
    public void equalityUsesTheTraceNotTheRepeatCount() {
        BlockStackTrace once = new BlockStackTrace(1);
        BlockStackTrace often = new BlockStackTrace(7);
        once.trace(1, frames(6));
        often.trace(1, frames(6));
        assertEquals(once, often);
        assertEquals(once.hashCode(), often.hashCode());
        assertEquals(once.key(), often.key());

        often.trace(0, frames(6));
        assertNotEquals(once, often);
        assertNotEquals(once, "C.m2(C.java:2)\n");
    }
}
