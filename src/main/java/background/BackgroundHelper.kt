package background

import android.content.Context

/**
 * The background that the host app saved for this app: its index and image URL.
 */
object BackgroundHelper {
    private const val PREFS = "tdf_background"
    private const val KEY_INDEX = "background_index"
    private const val KEY_IMAGE_URL = "background_image_url"

    /** Called by the host app when the user picks a background. */
    @JvmStatic
    fun save(context: Context, index: Int, imageUrl: String?) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putInt(KEY_INDEX, index)
            .putString(KEY_IMAGE_URL, imageUrl)
            .apply()
    }

    /** 0 until the host app saves one. */
    @JvmStatic
    fun getBackgroundIndex(context: Context): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_INDEX, 0)

    /** null until the host app saves one. */
    @JvmStatic
    fun getBackgroundImageUrl(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_IMAGE_URL, null)
}
