package download;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Looper;
import java.lang.reflect.Field;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

/** Plays DownloadManager's part in tests: sets a download's row, then notifies its observer. */
public final class DownloadReports {
    private DownloadReports() {
    }

    public static DownloadManager manager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** Id of the newest enqueued download (Robolectric numbers them from 0 in each test). */
    public static long lastId(Context context) {
        return shadowOf(manager(context)).getRequestCount() - 1;
    }

    public static void report(Context context, long id, int status, long bytes, long total, Uri localUri)
            throws Exception {
        DownloadManager.Request request = shadowOf(manager(context)).getRequest(id);
        ShadowDownloadManager.ShadowRequest row = shadowOf(request);
        row.setStatus(status);
        row.setBytesSoFar(bytes);
        row.setTotalSize(total);
        if (localUri != null) ReflectionHelpers.setField(request, "mDestinationUri", localUri);
        context.getContentResolver().notifyChange(
                ContentUris.withAppendedId(Uri.parse("content://downloads/my_downloads"), id), null);
        DownloadExecutor.Companion.getExecutor().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** DownloadDbManager keeps its helper for the process; each test has a new app data folder. */
    public static void forgetDb() throws Exception {
        Field helper = DownloadDbManager.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        SQLiteOpenHelper previous = (SQLiteOpenHelper) helper.get(null);
        if (previous != null) previous.close();
        helper.set(null, null);
    }
}
