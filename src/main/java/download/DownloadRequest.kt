/*
 * Holds the options for one download and passes them between components as a Parcelable.
 * writeToParcel and the parcel constructor must keep the same field order, because fields are read
 * back by position. Booleans travel as ints, 1 for true and 0 for false.
 */
package download

import android.os.Parcel
import android.os.Parcelable

class DownloadRequest() : Parcelable {

    var url: String? = null//远程路径
    var fileName: String? = null//文件名
    var destUri: String? = null//本地文件路径
    var notifierTitle: String? = null
    var notifierContent: String? = null
    var isIgnoreLocal:Boolean = false//是否忽略本地缓存，重新下载
    var notifierVisibility = -1
    var mimeType: String? = null
    var isNeedInstall = false//是否安装
    //下载配置
    var isVisible = true//是否在下载管理器中可见
    var isAllowResume = true//允许断点续传，下载失败可以继续上次未下载部分

    /**
     * Its keys and values must be types that Parcel.writeMap can write, or writing the request
     * fails.
     */
    var extras: Map<*, *>? = null //扩展字段

    /**
     * The read order mirrors writeToParcel, so a mismatch would shift every later field.
     */
    constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        fileName = parcel.readString()
        destUri = parcel.readString()
        notifierTitle = parcel.readString()
        notifierContent = parcel.readString()
        // Any nonzero int reads back as true.
        isIgnoreLocal = parcel.readInt() != 0
        notifierVisibility = parcel.readInt()
        mimeType = parcel.readString()
        isNeedInstall = parcel.readInt() != 0
        isVisible = parcel.readInt() != 0
        isAllowResume = parcel.readInt() != 0
        // Reads back as a HashMap, whatever Map type was written.
        extras = parcel.readHashMap(String::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(fileName)
        parcel.writeString(destUri)
        parcel.writeString(notifierTitle)
        parcel.writeString(notifierContent)
        parcel.writeInt(if (isIgnoreLocal) 1 else 0)
        parcel.writeInt(notifierVisibility)
        parcel.writeString(mimeType)
        parcel.writeInt(if (isNeedInstall) 1 else 0)
        parcel.writeInt(if (isVisible) 1 else 0)
        parcel.writeInt(if (isAllowResume) 1 else 0)
        // writeMap accepts null, and the map then reads back as null.
        parcel.writeMap(extras)
    }

    /**
     * Must be named CREATOR, as Android requires, so that Parcelable instances can be rebuilt from
     * a parcel.
     */
    companion object CREATOR : Parcelable.Creator<DownloadRequest> {
        override fun createFromParcel(parcel: Parcel): DownloadRequest {
            return DownloadRequest(parcel)
        }

        override fun newArray(size: Int): Array<DownloadRequest?> {
            return arrayOfNulls(size)
        }
    }
}
