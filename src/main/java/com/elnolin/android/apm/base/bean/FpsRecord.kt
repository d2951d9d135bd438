package com.elnolin.android.apm.base.bean

import b7.a_2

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

    override fun getLogType(): String {
        return FPS
    }

    /**
     * The key is ignored, and the record goes to c.a().e if present.
     */
    override fun finishRecord(key: Any) {
        a_2.c.a()?.e(this)
    }

    override fun toString(): String {
        return "fps=$fps, frameCost=$frameCost,stack=$stack"
    }


}
