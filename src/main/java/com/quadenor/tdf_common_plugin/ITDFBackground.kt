package com.quadenor.tdf_common_plugin

/**
 * Handed in by a host app that chooses the background itself.
 */
interface ITDFBackground {
    fun getCustomBackgroundUrl(): String?
}
