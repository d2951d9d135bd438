/*
 * Keeps one stack trace rendered as text, together with a repeat count. Equality, hashCode and
 * key() depend only on that text, so two traces with the same frames are equal whatever their
 * counts. The text stays empty until trace() fills it.
 */
package com.elnolin.android.apm.base.bean

class BlockStackTrace {

    private var stackTraceStr = ""

    var repeatCount = 1

    constructor() {
        stackTraceStr = ""
    }

    constructor(repeatCount: Int) : this() {
        this.repeatCount = repeatCount
    }

    private fun _trace(skip: Int, stackArray: Array<StackTraceElement>): String {
        if (stackArray.isEmpty()) return ("[]")
        val stackBuff = StringBuilder()
        // The loop runs while i is below size minus skip, and a frame is appended only when i is
        // greater than skip. For example, with 10 frames and skip 2, frames 3 to 7 are kept.
        for (i in 0 until stackArray.size - skip) {
            if (i > skip) {
                stackBuff.append(stackArray[i])
                stackBuff.append("\n")
            }
        }
        return stackBuff.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (BlockStackTrace::class.java != other?.javaClass)
            return false
        val that = other as BlockStackTrace
        return stackTraceStr == that.stackTraceStr
    }

    override fun hashCode(): Int {
        return stackTraceStr.hashCode()
    }

    fun getStackTraceStr(): String {
        return stackTraceStr
    }

    fun key(): String {
        return hashCode().toString()
    }

    fun trace(skip: Int, stackArray: Array<StackTraceElement>) {
        stackTraceStr = _trace(skip, stackArray)
    }
}
