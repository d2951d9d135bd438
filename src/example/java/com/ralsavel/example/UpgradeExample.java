/*
 * Exercises the APK upgrade flow through four cases, using one host activity in ActivityCollector
 * and one TdfCommonPlugin bound to it. Each case sends showApkDownloadDialog on the common
 * channel, takes the activity intent the host started, builds UpgradeDialogActivity from it and
 * taps its buttons. DownloadReports feeds in status, bytes so far and total bytes for the download
 * the dialog enqueued. lastReply is cleared before each call, so case 3 can tell "no reply" apart
 * from a reply.
 */
package com.ralsavel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.quadenor.tdf_common_plugin.TdfCommonPlugin;
import com.ralsavel.android.downloader.UpgradeDialogActivity;
import download.ActivityCollector;
import download.DownloadReports;
import elnolin.rest.phone.tdfwidgetmodule.R;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of the APK upgrade: a Flutter host activity with TdfCommonPlugin attached, Dart's
 * call to showApkDownloadDialog, the user's taps, and Android's DownloadManager (Robolectric's) reporting
 * on the download. Run: mvn -q test -Dtest=UpgradeExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeExample {
    private final Application app = RuntimeEnvironment.getApplication();
    private final FlutterEngine engine = new FlutterEngine();
    private Activity host;
    /**
     * Holds the most recent channel reply, or null when none has arrived since the last call.
     */
    private Object lastReply;

    @Test
    public void upgrade() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityCollector.INSTANCE.add(host); // the host app's activities join the collector
        TdfCommonPlugin plugin = new TdfCommonPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(app, engine));
        plugin.onAttachedToActivity(new ActivityPluginBinding(host));

        System.out.println("== 1. upgrade that downloads and installs");
        Map<String, Object> withIcon = args("https://example.com/app-2.0.apk", "0");
        withIcon.put("from", ""); // any from but "rest" shows the app's icon
        Activity dialog = showDialog(withIcon);
        press(dialog, R.id.upgrade_confirm);
        // The id of the download most recently enqueued, here by the confirm tap.
        long id = DownloadReports.lastId(app);
        DownloadManager.Request enqueued = shadowOf(DownloadReports.manager(app)).getRequest(id);
        System.out.println("enqueued: " + shadowOf(enqueued).getUri() + " title=" + shadowOf(enqueued).getTitle()
                + " headers=" + shadowOf(enqueued).getRequestHeaders()
                + " notification=" + shadowOf(enqueued).getNotificationVisibility());
        // A running report with 0 bytes and a total of -1, a total not yet known.
        DownloadReports.report(app, id, DownloadManager.STATUS_RUNNING, 0, -1, null);
        System.out.println("progress: " + text(dialog, R.id.upgrade_progress_text));
        // 1 MiB of 4 MiB, a quarter of the total; the next report is 3 MiB, three quarters.
        DownloadReports.report(app, id, DownloadManager.STATUS_RUNNING, 1_048_576, 4_194_304, null);
        System.out.println("progress: " + text(dialog, R.id.upgrade_progress_text));
        DownloadReports.report(app, id, DownloadManager.STATUS_RUNNING, 3_145_728, 4_194_304, null);
        System.out.println("progress: " + text(dialog, R.id.upgrade_progress_text));
        File apk = new File(app.getCacheDir(), "app-2.0.apk");
        // Writes a small file so that the successful report below carries the URI of a file that
        // exists.
        Files.write(apk.toPath(), new byte[] {0x50, 0x4b, 3, 4});
        DownloadReports.report(app, id, DownloadManager.STATUS_SUCCESSFUL, 4_194_304, 4_194_304, Uri.fromFile(apk));
        System.out.println("progress: " + text(dialog, R.id.upgrade_progress_text));
        // The intent the dialog started on success, printed together with its data URI.
        Intent installer = shadowOf(dialog).getNextStartedActivity();
        System.out.println("installer: " + installer + " data=" + installer.getData());

        System.out.println("== 2. the same url again: the finished file is reused");
        Activity again = showDialog(args("https://example.com/app-2.0.apk", "0"));
        press(again, R.id.upgrade_confirm);
        // Prints the total number of requests enqueued, showing whether the second confirm
        // enqueued another one.
        System.out.println("downloads enqueued so far: " + shadowOf(DownloadReports.manager(app)).getRequestCount());
        System.out.println("installer: " + shadowOf(again).getNextStartedActivity());

        System.out.println("== 3. no url");
        Map<String, Object> noUrl = args(null, "1");
        // args(null, ...) stores a null URL; removing the key makes the call carry no "url" entry
        // at all.
        noUrl.remove("url");
        call(noUrl);
        // getNextStartedActivity returns null when the host started no dialog.
        System.out.println("\nreply: " + (lastReply == null ? "none" : lastReply) + ", dialog started: " + shadowOf(host).getNextStartedActivity());

        System.out.println("== 4. important upgrade whose download fails");
        Activity failing = showDialog(args("https://example.com/app-3.0.apk", "1"));
        press(failing, R.id.upgrade_confirm);
        long failedId = DownloadReports.lastId(app);
        // 512 of 2048 bytes, a quarter, before the download is reported as failed.
        DownloadReports.report(app, failedId, DownloadManager.STATUS_RUNNING, 512, 2048, null);
        System.out.println("progress: " + text(failing, R.id.upgrade_progress_text));
        DownloadReports.report(app, failedId, DownloadManager.STATUS_FAILED, 512, 2048, null);
        System.out.println("shown: " + text(failing, R.id.upgrade_progress_text));
        System.out.println("installer: " + shadowOf(failing).getNextStartedActivity());
        press(failing, R.id.upgrade_cancel);
        // Prints the cancel button's label after the tap, and whether the dialog and the host are
        // finishing.
        System.out.println("after " + text(failing, R.id.upgrade_cancel) + ": dialog finishing=" + failing.isFinishing()
                + ", host finishing=" + host.isFinishing());
    }

    /**
     * Builds the common argument map, with an empty cancel label and a filled confirm label;
     * callers replace or remove entries as each case needs.
     */
    private Map<String, Object> args(String url, String property) {
        Map<String, Object> args = new HashMap<>();
        args.put("url", url);
        args.put("content", "1. 修复若干已知问题\n2. 优化下载速度");
        args.put("property", property);
        args.put("cancelButton", "");
        args.put("confirmButton", "立即更新");
        args.put("from", "rest");
        args.put("xSource", "tdf-app");
        return args;
    }

    /**
     * The reply callback may never run; in that case lastReply stays null.
     */
    private void call(Map<String, Object> args) {
        lastReply = null;
        engine.getDartExecutor().sendToPlatform("tdf_channel_method/common",
                new MethodCall("showApkDownloadDialog", args), reply -> {
                    lastReply = reply;
                    System.out.println("\nreply: " + reply);
                });
    }

    /**
     * Expects the host to have started an activity for the call; setup() then brings the dialog to
     * resumed. Newlines in the notes are printed as " | ".
     */
    private Activity showDialog(Map<String, Object> args) {
        call(args);
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(UpgradeDialogActivity.class, started).setup().get();
        System.out.println("dialog: title=" + text(dialog, R.id.upgrade_title)
                + " notes=" + text(dialog, R.id.upgrade_notes).replace("\n", " | ")
                + " buttons=[" + text(dialog, R.id.upgrade_cancel) + "] [" + text(dialog, R.id.upgrade_confirm) + "]"
                + " icon=" + (dialog.findViewById(R.id.upgrade_icon).getVisibility() == View.VISIBLE ? "shown" : "none"));
        return dialog;
    }

    /**
     * performClick runs the view's click listener synchronously.
     */
    private static void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
