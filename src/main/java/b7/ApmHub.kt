package b7

/**
 * Holds the reporter that every finished record goes to; null while the SDK is not started.
 */
class ApmHub private constructor() {

    @Volatile
    private var reporter: RecordReporter? = null

    fun reporter(): RecordReporter? = reporter

    internal fun setReporter(reporter: RecordReporter?) {
        this.reporter = reporter
    }

    companion object {
        @JvmField
        val instance = ApmHub()
    }
}
