/*
 * Process-wide store of app runtime state: version, package, foreground flag, memory, CPU, thread
 * count, fps, log folder size and start time. Every field is static, so INSTANCE and any other
 * reference read and write the same values. Other code fills them through the setters, and the
 * getters hand them back. App id is not stored here; it is fetched from ApmSdk.instance on each
 * call, and package name is looked up lazily from the SDK context. Until set, memory and thread
 * count read -1 and fps reads 60.
 */
package com.elnolin.android.apm.base.bean;

import android.content.Context;

import y6.ApmSdk;

/**
 * description: app信息实体对象
 */
public final class AppInfo {

    /** 应用ID.key值 */
    public static final String KEY_APP_ID = "app_id";

    /** 应用启动时间key */
    public static final String KEY_APP_START_TIME = "app_start_time";

    /** 应用时间key */
    public static final String KEY_APP_TIME = "app_time";

    /** 应用是否处于前台 */
    public static final String KEY_FOREGROUND = "foreground";

    /** 应用cpu */
    public static final String KEY_APP_CPU = "cpu_used";

    /** 应用线程 */
    public static final String KEY_THREAD_COUNT = "thread_count";

    /** 应用包名 */
    public static final String KEY_PACKAGE = "package";

    /** 应用memory */
    public static final String KEY_APP_MEMORY = "app_memory";

    /** 应用版本号key */
    public static final String KEY_VERSION_CODE = "version_code";

    /** 应用版本名key */
    public static final String KEY_VERSION_NAME = "version_name";

    /** logDir占用空间 */
    public static final String KEY_LOG_DIR_SIZE = "log_dir_size";

    /** 版本名 */
    private static String versionName;
    /** 版本号 */
    private static int versionCode;

    /** 应用标识 */
    private static String appId;

    /** 包名 */
    private static String packageName;

    /** 是否在前台*/
    private static volatile boolean isForeground;

    /** 应用占用内存*/
    private static int appMemory = -1;

    /** 应用cpu占用率*/
    private static String appCpu;

    /** 应用启动时间*/
    private static long appStartTime;

    /** 应用线程数*/
    private static int threadCount = -1;

    /** 最新的fps*/
    private static int fps = 60;

    /** 日志文件夹大小 */
    private static long logDirSize;

    /**
     * The constructor is private, so this is the only instance; its methods act on class-wide
     * static fields rather than per-object state.
     */
    public static final AppInfo INSTANCE = new AppInfo();

    private AppInfo() {
    }

    public final String getAppId() {
        // Read from ApmSdk.instance on every call; nothing is stored here.
        return ApmSdk.instance.getAppId();
    }

    public final String getAppCpu() {
        return appCpu;
    }

    public final int getAppMemory() {
        return appMemory;
    }

    public final boolean isForeground() {
        return isForeground;
    }

    public final long getAppStartTime() {
        return appStartTime;
    }

    public final long getAppTime() {
        // Elapsed milliseconds since the recorded start, or 0 while no positive start time is set;
        // e.g. start 1000 and now 4000 gives 3000.
        return appStartTime > 0 ? (System.currentTimeMillis() - appStartTime) : 0L;
    }

    public final int getFps() {
        return fps;
    }

    public final int getThreadCount() {
        return threadCount;
    }

    public final long getLogDirSize() {
        return logDirSize;
    }

    public final String getPackageName() {
        // Lazy lookup: the first call that finds a non-null context caches the package name. If
        // the context is null, the field stays null and the lookup is retried on the next call. A
        // value passed to setPackageName replaces the cached one and skips the lookup.
        if (packageName == null) {
            Context context = ApmSdk.instance.getContext();
            packageName = context != null ? context.getPackageName() : null;
        }
        return packageName;
    }

    public final String getVersionName() {
        return versionName;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final void setForeground(boolean foreground) {
        // isForeground is volatile, so a write from one thread is seen by reads on others; the
        // other fields have no such guarantee.
        isForeground = foreground;
    }

    public final void setAppStartTime(long appStartTime) {
        AppInfo.appStartTime = appStartTime;
    }

    public final void setFps(int fps) {
        AppInfo.fps = fps;
    }

    public final void setAppMemory(int appMemory) {
        AppInfo.appMemory = appMemory;
    }

    public final void setAppCpu(String appCpu) {
        AppInfo.appCpu = appCpu;
    }

    public final void setPackageName(String packageName) {
        AppInfo.packageName = packageName;
    }

    public final void setVersionName(String versionName) {
        AppInfo.versionName = versionName;
    }

    public final void setVersionCode(int versionCode) {
        AppInfo.versionCode = versionCode;
    }

    public final void setThreadCount(int threadCount) {
        AppInfo.threadCount = threadCount;
    }

    public final void setLogDirSize(long logDirSize) {
        AppInfo.logDirSize = logDirSize;
    }

    @Override
    public String toString() {
        // Calls getPackageName rather than reading the field, so printing can trigger the lazy
        // lookup. Memory and log folder size get a " M" suffix; fps, thread count and elapsed time
        // are left out.
        return "AppInfo:{" +
                "versionName=" + versionName + "," +
                "versionCode=" + versionCode + "\n                           " +
                "packageName=" + getPackageName() + "," +
                "isForeground=" + isForeground + "\n                           " +
                "appMemory=" + appMemory + " M," +
                "appCpu=" + appCpu + "," +
                "appStartTime=" + appStartTime + "}," +
                "\n                           logDirSize=" + logDirSize + " M";
    }
}
