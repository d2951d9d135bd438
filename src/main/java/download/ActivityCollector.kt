/*
 * Keeps one shared list of activities so that all of them can be finished together.
 */
package download

import android.app.Activity

import java.util.ArrayList

/**
 * Activity 堆栈管理
 */
object ActivityCollector {

    private val activities: MutableList<Activity> = ArrayList<Activity>()

    fun add(activity:Activity){
        activities.add(activity)
    }

    fun finishAll(){
        // Each entry stays listed after finish until remove is called for it.
        activities.forEach{
            it.finish()
        }
    }

    fun remove(activity:Activity){
        activities.remove(activity)
    }
}
