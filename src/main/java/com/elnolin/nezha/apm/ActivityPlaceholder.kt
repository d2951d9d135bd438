/*
 * Forwards Activity lifecycle events to a tracker. Each callback (create, start, restart, resume,
 * pause, stop, destroy) has a Begin and an End method. Every method passes the activity to
 * ActivityTracker.of and calls the method of the same name on the result. The object keeps no
 * state of its own.
 */
package com.elnolin.nezha.apm

import android.app.Activity

import c7.ActivityTracker

/**
 * 生命周期占位类。
 */
object ActivityPlaceholder : IPlaceholder {
    @JvmStatic
    fun onCreateBegin(activity: Activity) {
        ActivityTracker.of(activity).onCreateBegin()
    }

    /**
     * Nothing here checks order: an End call reaches the tracker even if its matching Begin never
     * ran.
     */
    @JvmStatic
    fun onCreateEnd(activity: Activity) {
        ActivityTracker.of(activity).onCreateEnd()
    }

    @JvmStatic
    fun onDestroyBegin(activity: Activity) {
        ActivityTracker.of(activity).onDestroyBegin()
    }

    @JvmStatic
    fun onDestroyEnd(activity: Activity) {
        ActivityTracker.of(activity).onDestroyEnd()
    }

    @JvmStatic
    fun onPauseBegin(activity: Activity) {
        ActivityTracker.of(activity).onPauseBegin()
    }

    @JvmStatic
    fun onPauseEnd(activity: Activity) {
        ActivityTracker.of(activity).onPauseEnd()
    }

    @JvmStatic
    fun onRestartBegin(activity: Activity) {
        ActivityTracker.of(activity).onRestartBegin()
    }

    @JvmStatic
    fun onRestartEnd(activity: Activity) {
        ActivityTracker.of(activity).onRestartEnd()
    }

    @JvmStatic
    fun onResumeBegin(activity: Activity) {
        ActivityTracker.of(activity).onResumeBegin()
    }

    @JvmStatic
    fun onResumeEnd(activity: Activity) {
        ActivityTracker.of(activity).onResumeEnd()
    }

    @JvmStatic
    fun onStartBegin(activity: Activity) {
        ActivityTracker.of(activity).onStartBegin()
    }

    @JvmStatic
    fun onStartEnd(activity: Activity) {
        ActivityTracker.of(activity).onStartEnd()
    }

    @JvmStatic
    fun onStopBegin(activity: Activity) {
        ActivityTracker.of(activity).onStopBegin()
    }

    @JvmStatic
    fun onStopEnd(activity: Activity) {
        ActivityTracker.of(activity).onStopEnd()
    }
}
