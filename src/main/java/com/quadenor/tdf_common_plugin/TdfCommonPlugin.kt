/*
 * Serves common host requests: the background index and image URL, an APK upgrade dialog, toasts
 * and the system language. Handlers that need a UI context read the activity from weakActivity and
 * reply with an error when it is gone. getBackgroundUrl prefers the static iTdfBackground when it
 * is set and otherwise asks BackgroundHelper. showApkDownloadDialog maps an argument map onto a
 * DownloadRequest and opens UpgradeDialogActivity with it.
 */
package com.quadenor.tdf_common_plugin

import background.BackgroundHelper
import com.ralsavel.android.downloader.UpgradeDialogActivity
import com.quadenor.tdf_common_plugin.utils.LanguageUtil
import com.quadenor.tdf_common_plugin.utils.ToastUtil
import com.melbera.tdf_channel.common.TDFBasePlugin
import com.melbera.tdf_channel.event.TDFEvent
import download.DownloadRequest

class TdfCommonPlugin : TDFBasePlugin() {

    companion object {
        /**
         * When assigned, this replaces the activity-based background URL lookup in
         * getBackgroundUrl.
         */
        @JvmStatic
        var iTdfBackground: ITDFBackground? = null;

    }

    override fun getChannelNameSuffix(): String {
        return "common";
    }

    /**
     * 获取后台背景索引
     */
    fun getBackgroundIndex(event: TDFEvent) {
        // The activity may already have been collected, and in that case the caller gets an error
        // instead of an index.
        val activity = weakActivity?.get();
        activity?.let {
            val index = BackgroundHelper.getBackgroundIndex(activity)

            event.callback.success(index);
        } ?: event.callback.error("");
    }

    /**
     * 获取后台背景股影地址
     */
    fun getBackgroundUrl(event: TDFEvent) {
        val backgroundUrl: String?;
        if (iTdfBackground != null) {
            // A null from the custom source is passed to success unchanged, and no activity is
            // needed on this path.
            backgroundUrl = iTdfBackground?.getCustomBackgroundUrl();
        } else {
            val activity = weakActivity?.get();
            if (activity == null) {
                event.callback.error("");
                return;
            }
            backgroundUrl = BackgroundHelper.getBackgroundImageUrl(activity);
        }
        event.callback.success(backgroundUrl);
    }

    /**
     * 显示Android 应用下载弹窗
     */
    fun showApkDownloadDialog(event: TDFEvent) {
        try {
            val activity = weakActivity?.get();
            // Returning here, or below on a non-map argument or a missing url or content, sends no
            // reply at all.
            if (activity == null) return;
            val arguments = event.arguments;
            if (arguments !is Map<*, *>) return;
            System.out.print("--------->${arguments}")

            // Only a property equal to "1" marks an important upgrade. A missing key becomes
            // "null" and gives false.
            var important = "1" == arguments["property"].toString()
            val url = arguments["url"] ?: return;// apk地址
            val content = arguments["content"] ?: return;
            val cancelButton = arguments["cancelButton"] ?: "";
            val confirmButton = arguments["confirmButton"] ?: "";
            val from = arguments["from"] ?: "";
            val xSource = arguments["xSource"];

            val request = DownloadRequest()
            request.url = url.toString()
            request.isIgnoreLocal = false
            request.fileName = if (important) "重要版本升级" else "发现新版本"
            // An empty content string falls back to the default text.
            request.destUri = content.toString().takeIf { it.isNotEmpty() } ?: "修复若干已知问题"
            // An important upgrade sets isNeedInstall true and isVisible false, and notifierTitle
            // gets the other default label.
            request.isNeedInstall = important
            request.notifierTitle = if (important) "退出程序" else "取消"
            // This condition reduces to from != "rest". An empty or missing from therefore also
            // sets the logo.
            if (from.toString().length <= 0 || from.toString() != "rest") request.notifierVisibility = R.drawable.logo_48x48
            request.isVisible = !important
            request.isAllowResume = true

            // A non-empty button label from the caller overrides the default chosen above.
            if (cancelButton.toString().length > 0) request.notifierTitle = cancelButton.toString();
            if (confirmButton.toString().length > 0) request.notifierContent = confirmButton.toString();
            // The x-source extra is set only when xSource is present.
            if (xSource != null) request.extras = mapOf("x-source" to xSource.toString());

            UpgradeDialogActivity.show(activity, request)
            event.callback.success(true);
        } catch (e: Exception) {
            e.printStackTrace();
            event.callback.error("");
        }
    }


    /**
     * Toast 方式提示
     */
    fun showToast(event: TDFEvent) {
        // A null argument is shown as the text "null".
        val message = event.arguments.toString()
        val activity = weakActivity?.get();
        activity?.let {
            ToastUtil.show(activity, message)
            event.callback.success(true);
        } ?: event.callback.error("");
    }

    /**
     * 获取当前系统语言设置
     */
    fun getSystemLanguage(event: TDFEvent) {
        // This does not depend on weakActivity, so it replies even when no activity is attached.
        val systemLanguage = LanguageUtil.getSupportLanguage()
        event.callback.success(systemLanguage);
    }
}
