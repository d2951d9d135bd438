package deviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    /**
     * The device's id: Settings.Secure.ANDROID_ID, unique per app signing key, user and device.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
