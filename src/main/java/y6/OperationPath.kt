package y6

/**
 * The pages the user went through, oldest first, as the trackers meet them. Only the last
 * MAX_PAGES are kept.
 */
class OperationPath {

    private val pages = ArrayDeque<String>()

    @Synchronized
    fun add(page: String) {
        pages.addLast(page)
        if (pages.size > MAX_PAGES) {
            pages.removeFirst()
        }
    }

    /** The page names joined by ">", e.g. "MainActivity>OrderFragment"; "" before any page. */
    @Synchronized
    fun path(): String = pages.joinToString(">")

    companion object {
        private const val MAX_PAGES = 10

        @JvmField
        val current = OperationPath()
    }
}
