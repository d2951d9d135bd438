package ja;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "tdf_language";

    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
