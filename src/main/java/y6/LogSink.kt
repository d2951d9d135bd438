package y6

/**
 * Where the app wants the SDK's own notices to go (handed in to ApmSdk.start).
 */
fun interface LogSink {
    fun send(message: String)
}
