/*
 * Lazily creates one shared SQLite helper for a download table that stores each request's URL,
 * file name, destination, flags, notifier settings, size and status.
 */
package download

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

object DownloadDbManager {

    private lateinit var dbHelper:DownloadDbHelper

    /**
     * Synchronized so that concurrent first calls create only one helper; any context passed on
     * later calls is ignored.
     */
    @Synchronized
    fun getDbHelper(context:Context):DownloadDbHelper{
        if (!::dbHelper.isInitialized){
            dbHelper = DownloadDbHelper(context)
        }
        return dbHelper
    }

    class DownloadDbHelper(context: Context): SQLiteOpenHelper(context,"download_db",null,1){
        /**
         * Runs only when the database file does not yet exist; the boolean flags are stored as
         * NUMERIC columns.
         */
        override fun onCreate(db: SQLiteDatabase?) {
            db?.execSQL(
                "CREATE TABLE t_download(\n" +
                        "    id INTEGER PRIMARY KEY AUTOINCREMENT, \n" +
                        "    url TEXT, \n" +
                        "    fileName TEXT, \n" +
                        "    dest_uri TEXT, \n" +
                        "    ignore_local NUMERIC, \n" +
                        "    need_install NUMERIC, \n" +
                        "    notifier_visibility INTEGER, \n" +
                        "    notifier_title TEXT, \n" +
                        "    notifier_content TEXT, \n" +
                        "    totalBytes INTEGER, \n" +
                        "    status INTEGER)"
            )
        }

        /**
         * Empty, so raising the version past 1 leaves the existing table unchanged.
         */
        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

        }

    }

}
