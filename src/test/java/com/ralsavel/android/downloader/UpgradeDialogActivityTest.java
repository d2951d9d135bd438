/*
 * Checks the upgrade dialog end to end: a DownloadRequest is passed to UpgradeDialogActivity.show,
 * the intent it starts is built into a real activity, and the dialog's views, buttons and download
 * progress are inspected. DownloadReports sets the download's row and notifies its observer in
 * place of the system download service, and its database reset runs before every test.
 */
package com.ralsavel.android.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import download.ActivityCollector;
import download.DownloadReports;
import download.DownloadRequest;
import elnolin.rest.phone.tdfwidgetmodule.R;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogActivityTest {
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so the dialog's download records start empty.
        DownloadReports.forgetDb();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The request's text fields are reused as the dialog's labels, as dialogShowsTheRequest
     * checks: file name as title, destination as notes, notifier title and content as the cancel
     * and confirm labels, the notifier visibility value as the icon drawable; important sets
     * needInstall.
     */
    private Activity open(boolean important) {
        DownloadRequest request = new DownloadRequest();
        request.setUrl("https://example.com/app.apk");
        request.setFileName("重要版本升级");
        request.setDestUri("修复若干已知问题");
        request.setNotifierTitle("退出程序");
        request.setNotifierContent("立即更新");
        request.setNotifierVisibility(android.R.drawable.ic_dialog_info);
        request.setNeedInstall(important);
        UpgradeDialogActivity.show(host, request);
        // show() only starts the dialog from the host; its intent is taken from the shadow and
        // built into a real Activity so the dialog reads the request it carries.
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(UpgradeDialogActivity.class, started).setup().get();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogShowsTheRequest() {
        Activity dialog = open(true);
        assertEquals("重要版本升级", text(dialog, R.id.upgrade_title));
        assertEquals("修复若干已知问题", text(dialog, R.id.upgrade_notes));
        assertEquals("退出程序", text(dialog, R.id.upgrade_cancel));
        assertEquals("立即更新", text(dialog, R.id.upgrade_confirm));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.upgrade_icon).getVisibility());
    }

    @Test
    public void confirmDownloadsWithProgressThenOpensInstaller() throws Exception {
        Activity dialog = open(false);
        dialog.findViewById(R.id.upgrade_confirm).performClick();
        long id = DownloadReports.lastId(dialog);
        // 40 of 160 bytes is 25 percent, shown as "25%".
        DownloadReports.report(dialog, id, DownloadManager.STATUS_RUNNING, 40, 160, null);
        assertEquals("25%", text(dialog, R.id.upgrade_progress_text));

        File apk = new File(dialog.getCacheDir(), "app.apk");
        // One byte is written so a real file exists at the Uri the success report carries.
        Files.write(apk.toPath(), new byte[] {1});
        DownloadReports.report(dialog, id, DownloadManager.STATUS_SUCCESSFUL, 160, 160, Uri.fromFile(apk));
        assertEquals("100%", text(dialog, R.id.upgrade_progress_text));
        Intent installer = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer must be allowed to read the downloaded file, hence the read-permission
        // flag.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void cancelClosesTheDialogOrExitsOnImportantUpgrade() {
        Activity dialog = open(false);
        dialog.findViewById(R.id.upgrade_cancel).performClick();
        assertTrue(dialog.isFinishing());
        // A plain upgrade's cancel closes only the dialog.
        assertFalse(host.isFinishing());

        ActivityCollector.INSTANCE.add(host); // the host app's own activities join the collector
        Activity important = open(true);
        important.findViewById(R.id.upgrade_cancel).performClick();
        assertTrue(important.isFinishing());
        // With needInstall set, cancel also finishes the activities in ActivityCollector, which
        // now include the host.
        assertTrue(host.isFinishing());
    }
}
