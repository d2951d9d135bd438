/*
 * Forwards fragment lifecycle events to a tracker. Each callback (create, activity created, create
 * view, view created, start, resume, pause, stop, destroy view, destroy) has a Begin and an End
 * method. Every method passes the fragment to FragmentTracker.of and calls the method of the same
 * name on the result. The object keeps no state, and @JvmStatic lets Java callers invoke every
 * method statically.
 */
package com.elnolin.nezha.apm

import c7.FragmentTracker

/**
 * 生命周期占位类。
 */
object FragmentPlaceholder : IPlaceholder {

    /**
     * The parameter is typed Any, so no fragment class is needed at compile time, and the object
     * is passed to FragmentTracker.of unchanged.
     */
    @JvmStatic
    fun onActivityCreatedBegin(fragment: Any) {
        FragmentTracker.of(fragment).onActivityCreatedBegin()
    }

    @JvmStatic
    fun onActivityCreatedEnd(fragment: Any) {
        FragmentTracker.of(fragment).onActivityCreatedEnd()
    }

    @JvmStatic
    fun onCreateBegin(fragment: Any) {
        FragmentTracker.of(fragment).onCreateBegin()
    }

    @JvmStatic
    fun onCreateEnd(fragment: Any) {
        FragmentTracker.of(fragment).onCreateEnd()
    }

    @JvmStatic
    fun onCreateViewBegin(fragment: Any) {
        FragmentTracker.of(fragment).onCreateViewBegin()
    }

    @JvmStatic
    fun onCreateViewEnd(fragment: Any) {
        FragmentTracker.of(fragment).onCreateViewEnd()
    }

    @JvmStatic
    fun onDestroyBegin(fragment: Any) {
        FragmentTracker.of(fragment).onDestroyBegin()
    }

    @JvmStatic
    fun onDestroyEnd(fragment: Any) {
        FragmentTracker.of(fragment).onDestroyEnd()
    }

    /**
     * Destroy-view events are reported apart from onDestroyBegin and onDestroyEnd, so the end of
     * the fragment's view and the end of the fragment itself reach the tracker as separate calls.
     */
    @JvmStatic
    fun onDestroyViewBegin(fragment: Any) {
        FragmentTracker.of(fragment).onDestroyViewBegin()
    }

    @JvmStatic
    fun onDestroyViewEnd(fragment: Any) {
        FragmentTracker.of(fragment).onDestroyViewEnd()
    }

    @JvmStatic
    fun onPauseBegin(fragment: Any) {
        FragmentTracker.of(fragment).onPauseBegin()
    }

    @JvmStatic
    fun onPauseEnd(fragment: Any) {
        FragmentTracker.of(fragment).onPauseEnd()
    }

    @JvmStatic
    fun onResumeBegin(fragment: Any) {
        FragmentTracker.of(fragment).onResumeBegin()
    }

    @JvmStatic
    fun onResumeEnd(fragment: Any) {
        FragmentTracker.of(fragment).onResumeEnd()
    }

    @JvmStatic
    fun onStartBegin(fragment: Any) {
        FragmentTracker.of(fragment).onStartBegin()
    }

    @JvmStatic
    fun onStartEnd(fragment: Any) {
        FragmentTracker.of(fragment).onStartEnd()
    }

    @JvmStatic
    fun onStopBegin(fragment: Any) {
        FragmentTracker.of(fragment).onStopBegin()
    }

    @JvmStatic
    fun onStopEnd(fragment: Any) {
        FragmentTracker.of(fragment).onStopEnd()
    }

    @JvmStatic
    fun onViewCreatedBegin(fragment: Any) {
        FragmentTracker.of(fragment).onViewCreatedBegin()
    }

    @JvmStatic
    fun onViewCreatedEnd(fragment: Any) {
        FragmentTracker.of(fragment).onViewCreatedEnd()
    }


}
