package com.elnolin.android.apm.base.bean

import b7.ApmHub

class FpsRecord : Record<Any>() {
    companion object {
        const val FPS = "fps"
        const val FRAME_COST = "frame_cost"
        const val STACK = "stack"
    }

    /**
     * Stays 60 until the caller sets it.
     */
    var fps: Int = 60
    var frameCost: Long = 0
    var stack: String? = null

    override val logType: String
        get() = FPS

    /**
     * The key is ignored, and the record goes to the reporter if present.
     */
    override fun finishRecord(key: Any) {
        ApmHub.instance.reporter()?.reportFps(this)
    }

    override fun toString(): String {
        return "fps=$fps, frameCost=$frameCost,stack=$stack"
    }


}
