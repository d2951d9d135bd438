/*
 * Times each Activity lifecycle phase with paired begin/end hooks that store wall-clock
 * milliseconds, then derives per-phase costs and how long the page stayed visible. onResumeBegin
 * marks the page entered and reports it. onPauseEnd works out the shown time and reports the exit.
 * onDestroyEnd closes the record through finishRecord, which removes the page from RecordStore and
 * reports it again. A single page can therefore reach the reporter on resume, on pause and on
 * destroy. Each cost method returns -1 until its matching end hook has run.
 */
package com.elnolin.android.apm.base.bean

import b7.ApmHub
import c7.RecordStore

/**
 * pageHashName goes to PageRecord and is later passed to finishRecord as the key.
 */
class ActivityRecord(pageHashName:String) : PageRecord(pageHashName) {
    companion object {
        /**
         * These names carry an a_ prefix, while FragmentRecord's carry f_, so the two sets never
         * clash.
         */
        const val KEY_CREATE_COST = "a_create_cost"
        const val KEY_DESTROY_COST = "a_destroy_cost"
        const val KEY_PAUSE_COST = "a_pause_cost"
        const val KEY_RESTART_COST = "a_restart_cost"
        const val KEY_RESUME_COST = "a_resume_cost"
        const val KEY_START_COST = "a_start_cost"
        const val KEY_STOP_COST = "a_stop_cost"

        const val KEY_ON_CREATE = "a_on_create"
        const val KEY_ON_DESTROY = "a_on_destroy"
        const val KEY_ON_PAUSE = "a_on_pause"
        const val KEY_ON_RESTART = "a_on_restart"
        const val KEY_ON_RESUME = "a_on_resume"
        const val KEY_ON_START = "a_on_start"
        const val KEY_ON_STOP = "a_on_stop"
    }

    /**
     * A timestamp of 0 means the hook has not run yet; the cost methods test the end time against
     * 0 for this reason.
     */
    private var createBeginTime = 0L
    private var createEndTime = 0L
    private var destroyBeginTime = 0L
    private var destroyEndTime = 0L
    private var pauseBeginTime = 0L
    private var pauseEndTime = 0L
    private var restartBeginTime = 0L
    private var restartEndTime = 0L
    private var resumeBeginTime = 0L
    private var resumeEndTime = 0L
    private var startBeginTime = 0L
    private var startEndTime = 0L
    private var stopBeginTime = 0L
    private var stopEndTime = 0L

    /**
     * Only begin times are exposed here; end times are seen only through the matching cost
     * methods.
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
    fun getRestartBeginTime(): Long {
        return restartBeginTime
    }
    fun getResumeBeginTime(): Long {
        return resumeBeginTime
    }
    fun getStartBeginTime(): Long {
        return startBeginTime
    }
    fun getStopBeginTime(): Long {
        return stopBeginTime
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

    fun onDestroyEnd() {
        destroyEndTime = System.currentTimeMillis()
        // Visible time runs from resume begin to destroy end while no pause has ended it. For
        // example, 5000 to 8000 gives 3000. After a pause the pause's value stays, and a page that
        // never resumed gives 0.
        showTime = if (pageStatus == PAGE_STATUS_ENTER) (destroyEndTime - resumeBeginTime) else showTime
        exitTime = destroyEndTime
        pageStatus = PAGE_STATUS_DESTROY

        // Status and exitTime are set before finishRecord, so the final report already shows the
        // destroyed state.
        finishRecord(pageHashName)
    }

    fun onPauseBegin() {
        pauseBeginTime = System.currentTimeMillis()
    }

    fun onPauseEnd() {
        pauseEndTime = System.currentTimeMillis()
        // The shown time is measured from resume begin to pause end. For example, a resume at 5000
        // and a pause ending at 7500 give 2500. If no resume was recorded, the result is 0.
        showTime = if (resumeBeginTime > 0) (pauseEndTime - resumeBeginTime) else 0
        exitTime = pauseEndTime
        // A later onResumeBegin switches the status back to enter, so each resume/pause cycle
        // measures its own visible span.
        pageStatus = PAGE_STATUS_EXIT

        // If reporter() returns null, the update is dropped without error.
        ApmHub.instance.reporter()?.reportActivity(this)
    }

    fun onRestartBegin() {
        restartBeginTime = System.currentTimeMillis()
    }

    fun onRestartEnd() {
        restartEndTime = System.currentTimeMillis()
    }

    fun onResumeBegin() {
        resumeBeginTime = System.currentTimeMillis()
        // enterTime is the same instant as resume begin. showTime and exitTime are cleared, so the
        // resume report does not carry the values of the previous pause.
        enterTime = resumeBeginTime
        showTime = 0
        pageStatus = PAGE_STATUS_ENTER
        exitTime = 0

        ApmHub.instance.reporter()?.reportActivity(this)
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
     * Every cost method below follows this pattern: -1 while the end time is 0, otherwise end
     * minus begin. For example, a begin of 1000 and an end of 1180 give 180.
     */
    fun createCost(): Long {
        if (createEndTime <= 0) {
            return -1
        }
        return createEndTime - createBeginTime
    }

    /**
     * This stays 0 while the page is resumed, and is set by onPauseEnd or by onDestroyEnd.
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

    fun restartCost(): Long {
        if (restartEndTime <= 0) {
            return -1
        }
        return restartEndTime - restartBeginTime
    }

    fun resumeCost(): Long {
        if (resumeEndTime <= 0) {
            return -1
        }
        return resumeEndTime - resumeBeginTime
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
        // Passes the key's string form to RecordStore.removePage, then sends this record to the
        // same sink as the pause and resume updates.
        RecordStore.removePage(key.toString())
        ApmHub.instance.reporter()?.reportActivity(this)
    }

    /**
     * Builds multi-line text of the page fields, followed by the SystemInfo, AppInfo and UserInfo
     * INSTANCE strings.
     */
    override fun toString(): String {
        return "ActivityRecord:{pageHashName=${pageHashName} pageId=${pageId}, pageName=${pageName}, \n" +
                "                                 showTime=${showTime}, enterTime=${enterTime}, exitTime=${exitTime}, pageStatus=${pageStatus}}\n                     ${SystemInfo.INSTANCE}\n                     ${AppInfo.INSTANCE}\n                     ${UserInfo.INSTANCE}"
    }
}
