/*
 * Times each Fragment lifecycle phase, including view creation, view destruction and
 * activity-created, with paired begin/end hooks that store wall-clock milliseconds. Per-phase
 * costs and the visible time are derived from these stamps. onResumeBegin reports the page as
 * entered and onPauseEnd reports its exit with the shown time. onDestroyEnd sets the destroyed
 * state and calls finishRecord, which removes the page from RecordStore and reports it a final
 * time. Unlike ActivityRecord, destroy never recomputes the shown time and resume does not clear
 * exitTime.
 */
package com.elnolin.android.apm.base.bean

import b7.ApmHub
import c7.RecordStore

/**
 * pageHashName goes to PageRecord and is also the key passed to finishRecord from onDestroyEnd.
 */
class FragmentRecord(pageHashName: String) : PageRecord(pageHashName) {
    companion object {
        /**
         * Every key here carries the f_ prefix, which keeps it distinct from ActivityRecord's a_
         * keys.
         */
        const val KEY_CREATE_VIEW_COST = "f_create_view_cost"
        const val KEY_ACTIVITY_CREATED_COST = "f_activity_created_cost"
        const val KEY_VIEW_CREATED_COST = "f_view_created_cost"
        const val KEY_CREATE_COST = "f_create_cost"
        const val KEY_DESTROY_VIEW_COST = "f_destroy_view_cost"
        const val KEY_DESTROY_COST = "f_destroy_cost"
        const val KEY_PAUSE_COST = "f_pause_cost"
        const val KEY_RESUME_COST = "f_resume_cost"
        const val KEY_START_COST = "f_start_cost"
        const val KEY_STOP_COST = "f_stop_cost"

        const val KEY_ON_VIEW_CREATED = "f_on_view_created"
        const val KEY_ON_ACTIVITY_CREATED = "f_on_activity_created"
        const val KEY_ON_CREATE = "f_on_create"
        const val KEY_ON_DESTROY = "f_on_destroy"
        const val KEY_ON_PAUSE = "f_on_pause"
        const val KEY_ON_RESUME = "f_on_resume"
        const val KEY_ON_START = "f_on_start"
        const val KEY_ON_STOP = "f_on_stop"
        const val KEY_ON_CREATE_VIEW = "f_on_create_view"
        const val KEY_ON_DESTROY_VIEW = "f_on_destroy_view"
    }

    /**
     * A stamp of 0 means the hook has not run, and every cost method checks its end stamp against
     * 0. There is no restart pair, unlike ActivityRecord.
     */
    private var createViewBeginTime = 0L
    private var createViewEndTime = 0L
    private var activityCreatedBeginTime = 0L
    private var activityCreatedEndTime = 0L
    private var viewCreatedBeginTime = 0L
    private var viewCreatedEndTime = 0L
    private var createBeginTime = 0L
    private var createEndTime = 0L
    private var destroyViewBeginTime = 0L
    private var destroyViewEndTime = 0L
    private var destroyBeginTime = 0L
    private var destroyEndTime = 0L
    private var pauseBeginTime = 0L
    private var pauseEndTime = 0L
    private var resumeBeginTime = 0L
    private var resumeEndTime = 0L
    private var startBeginTime = 0L
    private var startEndTime = 0L
    private var stopBeginTime = 0L
    private var stopEndTime = 0L

    /**
     * The getters return begin stamps only; end stamps are reached through the cost methods.
     */
    fun getCreateBeginTime(): Long {
        return createBeginTime
    }

    fun getDestroyBeginTime(): Long {
        return destroyBeginTime
    }

    fun getPauseBeginTime(): Long {
        return pauseBeginTime
    }

    fun getResumeBeginTime(): Long {
        return resumeBeginTime
    }

    fun getViewCreatedBeginTime(): Long {
        return viewCreatedBeginTime
    }

    fun getCreateViewBeginTime(): Long {
        return createViewBeginTime
    }

    fun getDestroyViewBeginTime(): Long {
        return destroyViewBeginTime
    }

    fun getActivityCreatedBeginTime(): Long {
        return activityCreatedBeginTime
    }

    fun getStartBeginTime(): Long {
        return startBeginTime
    }

    fun getStopBeginTime(): Long {
        return stopBeginTime
    }

    /**
     * The begin/end hooks below only stamp the clock; only pause end, resume begin and destroy end
     * change status or report.
     */
    fun onCreateViewBegin() {
        createViewBeginTime = System.currentTimeMillis()
    }

    fun onCreateViewEnd() {
        createViewEndTime = System.currentTimeMillis()
    }

    fun onActivityCreatedBegin() {
        activityCreatedBeginTime = System.currentTimeMillis()
    }

    fun onActivityCreatedEnd() {
        activityCreatedEndTime = System.currentTimeMillis()
    }

    fun onViewCreatedBegin() {
        viewCreatedBeginTime = System.currentTimeMillis()
    }

    fun onViewCreatedEnd() {
        viewCreatedEndTime = System.currentTimeMillis()
    }

    fun onDestroyViewBegin() {
        destroyViewBeginTime = System.currentTimeMillis()
    }

    fun onDestroyViewEnd() {
        destroyViewEndTime = System.currentTimeMillis()
    }

    fun onCreateBegin() {
        createBeginTime = System.currentTimeMillis()
    }

    fun onCreateEnd() {
        createEndTime = System.currentTimeMillis()
    }

    fun onDestroyBegin() {
        destroyBeginTime = System.currentTimeMillis()
    }

    /**
     * showTime is left as it stands. After a pause it holds that pause's value, while a fragment
     * destroyed straight from resume keeps the 0 set by onResumeBegin.
     */
    fun onDestroyEnd() {
        destroyEndTime = System.currentTimeMillis()
        exitTime = destroyEndTime
        pageStatus = PAGE_STATUS_DESTROY

        // Status and exitTime are updated first, so the final report carries the destroyed state.
        finishRecord(pageHashName)
    }

    fun onPauseBegin() {
        pauseBeginTime = System.currentTimeMillis()
    }

    fun onPauseEnd() {
        pauseEndTime = System.currentTimeMillis()
        // For example, a resume beginning at 2000 and a pause ending at 2600 give 600. If no
        // resume was recorded, the result is 0.
        showTime = if (resumeBeginTime > 0) (pauseEndTime - resumeBeginTime) else 0
        exitTime = pauseEndTime
        // The next onResumeBegin sets the status back to enter.
        pageStatus = PAGE_STATUS_EXIT

        // The record is sent to the reporter on pause and resume as well as on finish. A null
        // reporter() drops it.
        ApmHub.instance.reporter()?.reportFragment(this)
    }

    fun onResumeBegin() {
        // enterTime equals the resume stamp and showTime restarts at 0. exitTime is not touched
        // here, so after a pause the resume report still holds the earlier pause's exitTime.
        resumeBeginTime = System.currentTimeMillis()
        enterTime = resumeBeginTime
        showTime = 0
        pageStatus = PAGE_STATUS_ENTER

        ApmHub.instance.reporter()?.reportFragment(this)
    }

    fun onResumeEnd() {
        resumeEndTime = System.currentTimeMillis()
    }

    fun onStartBegin() {
        startBeginTime = System.currentTimeMillis()
    }

    fun onStartEnd() {
        startEndTime = System.currentTimeMillis()
    }

    fun onStopBegin() {
        stopBeginTime = System.currentTimeMillis()
    }

    fun onStopEnd() {
        stopEndTime = System.currentTimeMillis()
    }

    /**
     * Each cost method below returns -1 until its end stamp is set, and end minus begin after
     * that. For example, a begin of 400 and an end of 430 give 30.
     */
    fun activityCreatedCost(): Long {
        if (activityCreatedEndTime <= 0) {
            return -1
        }
        return activityCreatedEndTime - activityCreatedBeginTime
    }

    fun createCost(): Long {
        if (createEndTime <= 0) {
            return -1
        }
        return createEndTime - createBeginTime
    }

    /**
     * This reads 0 from resume until a pause sets it.
     */
    fun pageShowTime(): Long {
        return showTime
    }

    fun destroyCost(): Long {
        if (destroyEndTime <= 0) {
            return -1
        }
        return destroyEndTime - destroyBeginTime
    }

    fun pauseCost(): Long {
        if (pauseEndTime <= 0) {
            return -1
        }
        return pauseEndTime - pauseBeginTime
    }

    fun resumeCost(): Long {
        if (resumeEndTime <= 0) {
            return -1
        }
        return resumeEndTime - resumeBeginTime
    }

    fun viewCreatedCost(): Long {
        if (viewCreatedEndTime <= 0) {
            return -1
        }
        return viewCreatedEndTime - viewCreatedBeginTime
    }

    fun createViewCost(): Long {
        if (createViewEndTime <= 0) {
            return -1
        }
        return createViewEndTime - createViewBeginTime
    }

    fun destroyViewCost(): Long {
        if (destroyViewEndTime <= 0) {
            return -1
        }
        return destroyViewEndTime - destroyViewBeginTime
    }

    fun startCost(): Long {
        if (startEndTime <= 0) {
            return -1
        }
        return startEndTime - startBeginTime
    }

    fun stopCost(): Long {
        if (stopEndTime <= 0) {
            return -1
        }
        return stopEndTime - stopBeginTime
    }

    override fun finishRecord(key: Any) {
        // Passes the key's string form to RecordStore.removePage before the final report.
        RecordStore.removePage(key.toString())
        ApmHub.instance.reporter()?.reportFragment(this)
    }

    /**
     * Lays out the page fields over two lines, then appends the SystemInfo, AppInfo and UserInfo
     * INSTANCE strings.
     */
    override fun toString(): String {
        return "FragmentRecord:{pageHashName='" + pageHashName + " pageId=" + pageId + ", pageName=" + pageName + ", \n" +
                "                                  showTime=" + showTime + ", enterTime=" + enterTime + ", exitTime=" + exitTime + ", pageStatus=" + pageStatus + "}, \n                     ${SystemInfo.INSTANCE}\n                     ${AppInfo.INSTANCE}\n                     ${UserInfo.INSTANCE}"
    }
}
