/*
 * Process-wide snapshot of device and system state. Build values and the process id are read once
 * in the static initializer when the class loads. Memory, storage and network fields start unset
 * and are written by setters from elsewhere, then read back through getters. All fields are
 * static, so every reference to INSTANCE sees the same values. Device id is not kept here but
 * fetched from ApmSdk.instance on each call.
 */
package com.elnolin.android.apm.base.bean;

import android.os.Build;
import android.os.Process;

import y6.ApmSdk;

/**
 * description: 系统信息实体
 */
public final class SystemInfo {

    /** 网络类型 */
    public static final String KEY_NETWORK_TYPE = "network_type";

    /** 机型 */
    public static final String KEY_DEVICE_MODEL = "device_model";

    /** 系统android版本 */
    public static final String KEY_SYSTEM_VERSION = "system_version";

    /** 品牌 */
    public static final String KEY_BRAND = "brand";

    /** cpu架构 */
    public static final String KEY_CPU_ARCH = "cpu_arch";

    /** sdk版本 */
    public static final String KEY_SDK_INT = "sdk_int";

    /** 总内存 */
    public static final String KEY_TOTAL_MEMORY = "total_memory";

    /** 可用内存 */
    public static final String KEY_AVAIL_MEMORY = "available_memory";

    /** 是否低内存 */
    public static final String KEY_LOW_MEMORY = "low_memory";

    /** 内存阈值 */
    public static final String KEY_MEMORY_THRESHOLD = "memory_threshold";

    /** 进程id */
    public static final String KEY_PID = "pid";

    /** sd可用大小 */
    public static final String KEY_SD_AVAILABLE = "sd_avail_size";

    /** rom可用大小 */
    public static final String KEY_ROM_AVAILABLE = "rom_avail_size";

    /** sd总大小 */
    public static final String KEY_SD_TOTAL = "sd_total_size";

    /** rom总大小 */
    public static final String KEY_ROM_TOTAL = "rom_total_size";

    /** 设备Id */
    public static final String KEY_DEVICE_ID = "device_id";

    /** sdk版本 */
    private static int sdkInt;

    /** 系统android版本 */
    private static String systemVersion;

    /** 品牌 */
    private static String brand;

    /** 机型 */
    private static String deviceModel;

    /** 当前进程id */
    private static final int pid;

    /** cpu架构 */
    private static String cpuArch;

    /** 总内存 */
    private static long totalMemory = -1L;

    /** 可用内存 */
    private static long availMemory = -1L;

    /** 是否低内存 */
    private static boolean lowMemory;

    /** 内存阈值 */
    private static long memoryThreshold = -1L;

    /** sd可用大小 */
    private static long sdAvailableSize ;

    /** rom可用大小 */
    private static long romAvailableSize ;

    /** sd总大小 */
    private static long sdTotalSize ;

    /** rom总大小 */
    private static long romTotalSize ;

    /** 设备id */
    private static String deviceId;

    /** 网络类型 */
    private static int networkType = -1;

    /** 是否有网络 */
    private static volatile boolean hasNetwork;

    /**
     * M is K times K, i.e. 1,048,576; it is public so callers outside this class can use it.
     */
    private static final long K = 1024L;
    public static final long M = K * K;

    /**
     * Created before the static block below runs. The empty constructor reads none of the Build
     * fields, so that order does no harm.
     */
    public static final SystemInfo INSTANCE = new SystemInfo();

    static {
        // Runs once when the class loads; these values do not change afterwards because no setters
        // exist for them.
        sdkInt = Build.VERSION.SDK_INT;
        systemVersion = Build.VERSION.RELEASE;
        brand = Build.BRAND;
        deviceModel = Build.MODEL;
        // pid is final, so it must be assigned exactly once, here; it is the id of the process
        // that loaded this class.
        pid = Process.myPid();
        cpuArch = Build.CPU_ABI;
    }

    private SystemInfo() {
    }

    public final String getDeviceId() {
        // Read from ApmSdk.instance on every call, not cached here.
        return ApmSdk.instance.getDeviceId();
    }

    public final long getAvailMemory() {
        return availMemory;
    }

    public final long getSdAvailableSize() {
        return sdAvailableSize;
    }

    public final long getRomAvailableSize() {
        return romAvailableSize;
    }

    public final long getSdTotalSize() {
        return sdTotalSize;
    }

    public final long getRomTotalSize() {
        return romTotalSize;
    }

    public final String getSystemVersion() {
        return systemVersion;
    }

    public final String getDeviceModel() {
        return deviceModel;
    }

    public final String getCpuArch() {
        return cpuArch;
    }

    public final long getTotalMemory() {
        return totalMemory;
    }

    public final long getMemoryThreshold() {
        return memoryThreshold;
    }

    public final int getPid() {
        return pid;
    }

    public final int getSdkInt() {
        return sdkInt;
    }

    public final String getBrand() {
        return brand;
    }

    public final boolean getLowMemory() {
        return lowMemory;
    }

    public final boolean getHasNetwork() {
        return hasNetwork;
    }

    public final int getNetworkType() {
        return networkType;
    }

    public final void setTotalMemory(long totalMemory) {
        // The setters write static fields through "this". Java resolves that to the class field,
        // so a write through any reference is seen by all.
        this.totalMemory = totalMemory;
    }

    public final void setAvailMemory(long availMemory) {
        this.availMemory = availMemory;
    }

    public final void setMemoryThreshold(long memoryThreshold) {
        this.memoryThreshold = memoryThreshold;
    }

    public final void setLowMemory(boolean lowMemory) {
        this.lowMemory = lowMemory;
    }

    public final void setSdAvailableSize(long sdAvailableSize) {
        this.sdAvailableSize = sdAvailableSize;
    }

    public final void setRomAvailableSize(long romAvailableSize) {
        this.romAvailableSize = romAvailableSize;
    }

    public final void setSdTotalSize(long sdTotalSize) {
        this.sdTotalSize = sdTotalSize;
    }

    public final void setRomTotalSize(long romTotalSize) {
        this.romTotalSize = romTotalSize;
    }

    public final double romAvailablePercentage() {
        // Returns a fraction, not a value multiplied by 100, or -1 when total is 0, which it is
        // until setRomTotalSize is called. For example, available 2048 and total 8192 give 0.25.
        return romTotalSize == 0 ? -1 : (double) romAvailableSize / romTotalSize;
    }

    public final void setHasNetwork(boolean hasNetwork) {
        // hasNetwork is volatile, so a write from a network callback thread is seen by readers on
        // other threads.
        this.hasNetwork = hasNetwork;
    }

    public final void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    @Override
    public String toString() {
        // Storage is printed as "available - total M". pid, networkType, hasNetwork,
        // memoryThreshold and device id are not included.
        return "SystemInfo:{" +
                "systemVersion=" + systemVersion +
                ", sdkInt=" + sdkInt +
                ", brand=" + brand +
                "\n                             deviceModel=" + deviceModel +
                "," + "cpuArch=" + cpuArch +
                ", totalMemory=" + totalMemory +
                ",\n                             sdSize=" + sdAvailableSize + " - " + sdTotalSize + " M" +
                "\n                             romSize=" + romAvailableSize + " - " + romTotalSize + " M" +
                "\n                             cpuArch=" + cpuArch +
                ", totalMemory=" + totalMemory +
                "\n                             availMemory=" + availMemory +
                ",lowMemory=" + lowMemory +
                '}';
    }
}
