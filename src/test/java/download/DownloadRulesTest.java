/*
 * Checks DownloadController's rules against Robolectric's download manager: the callback records
 * progress as percent strings, plus the last error and the completed Uri, in fields the tests
 * read. DownloadReports advances a download by id, so each test starts controllers, reports
 * statuses and then inspects the callback and the manager's request count. The download database
 * is reset before each test so that a finished download from one test cannot be reused in another.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import utils.ProgressUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private DownloadException error;
    private Uri completed;

    /**
     * Errors and completion keep only the latest value; progress keeps every report in order.
     */
    private final DownloadController.Callback callback = new DownloadController.Callback() {
        @Override public void setProgress(int progress) { events.add(progress + "%"); }
        @Override public void onError(DownloadException e) { error = e; }
        @Override public void onComplete(Uri uri) { completed = uri; }
    };

    @Before
    public void setUp() throws Exception {
        DownloadReports.forgetDb();
    }

    private DownloadRequest request(String url, boolean ignoreLocal) {
        DownloadRequest request = new DownloadRequest();
        request.setUrl(url);
        request.setFileName("发现新版本");
        request.setIgnoreLocal(ignoreLocal);
        return request;
    }

    /**
     * Runs one download to success; the file name includes the request id so two downloads in one
     * test never share a file, and three bytes are written so the file exists when the success
     * report arrives.
     */
    private Uri downloadToFile(String url, boolean ignoreLocal) throws Exception {
        new DownloadController(context, request(url, ignoreLocal), callback).start();
        File apk = new File(context.getCacheDir(), "app" + DownloadReports.lastId(context) + ".apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        DownloadReports.report(context, DownloadReports.lastId(context),
                DownloadManager.STATUS_SUCCESSFUL, 3, 3, Uri.fromFile(apk));
        return Uri.fromFile(apk);
    }

    @Test
    public void progressIsPercentOfTotalAndZeroWhileTotalUnknown() {
        assertEquals(25, ProgressUtils.INSTANCE.calculateProgress(50, 200));
        assertEquals(100, ProgressUtils.INSTANCE.calculateProgress(200, 200));
        // An unknown total (-1) or a zero total gives 0 instead of dividing by it.
        assertEquals(0, ProgressUtils.INSTANCE.calculateProgress(50, -1));
        assertEquals(0, ProgressUtils.INSTANCE.calculateProgress(0, 0));
    }

    @Test
    public void failedDownloadReportsNotifierFailedWithTitle() throws Exception {
        new DownloadController(context, request("https://example.com/a.apk", false), callback).start();
        DownloadReports.report(context, 0, DownloadManager.STATUS_RUNNING, 30, 120, null);
        DownloadReports.report(context, 0, DownloadManager.STATUS_FAILED, 30, 120, null);
        // Both reports carry 30 of 120 bytes, so progress is 25% twice; the failure report also
        // emits progress.
        assertEquals(List.of("25%", "25%"), events);
        assertEquals(DownloadException.NOTIFIER_FAILED, error.getCode());
        // The message is the request's file name followed by a fixed failure suffix.
        assertEquals("发现新版本 下载失败", error.getMessage());
        assertNull(completed);
    }

    @Test
    public void successWithoutLocalFileReportsMissingUri() throws Exception {
        new DownloadController(context, request("https://example.com/a.apk", false), callback).start();
        // A success report with an empty Uri counts as having no local file.
        DownloadReports.report(context, 0, DownloadManager.STATUS_SUCCESSFUL, 10, 10, Uri.EMPTY);
        assertEquals(DownloadException.NOTIFIER_FAILED_MISSING_URI, error.getCode());
        assertNull(completed);
    }

    @Test
    public void finishedFileIsReusedUnlessIgnoreLocal() throws Exception {
        String url = "https://example.com/b.apk";
        Uri first = downloadToFile(url, false);
        assertEquals(first, completed);
        DownloadManager manager = DownloadReports.manager(context);

        completed = null;
        // The same URL with its finished file present completes at once with the earlier Uri and
        // enqueues nothing, so the count stays 1.
        new DownloadController(context, request(url, false), callback).start();
        assertEquals(first, completed);
        assertEquals(1, shadowOf(manager).getRequestCount());

        new DownloadController(context, request("https://example.com/other.apk", false), callback).start();
        assertEquals(2, shadowOf(manager).getRequestCount());

        completed = null;
        // ignoreLocal skips that reuse: a new request is enqueued and nothing completes yet.
        new DownloadController(context, request(url, true), callback).start();
        assertNull(completed);
        assertEquals(3, shadowOf(manager).getRequestCount());
    }

    @Test
    public void deletedFileIsDownloadedAgain() throws Exception {
        String url = "https://example.com/c.apk";
        Uri first = downloadToFile(url, false);
        // With the file deleted the finished record cannot be reused, so the same URL is enqueued
        // again.
        assertTrue(new File(first.getPath()).delete());

        completed = null;
        new DownloadController(context, request(url, false), callback).start();
        assertNull(completed);
        assertEquals(2, shadowOf(DownloadReports.manager(context)).getRequestCount());
    }

    @Test
    public void requestSurvivesParcel() {
        DownloadRequest request = request("https://example.com/d.apk", true);
        request.setDestUri("notes");
        request.setNotifierTitle("退出程序");
        request.setNotifierContent("更新");
        request.setNotifierVisibility(7);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNeedInstall(true);
        request.setVisible(false);
        request.setAllowResume(false);
        request.setExtras(Collections.singletonMap("x-source", "app"));

        Parcel parcel = Parcel.obtain();
        request.writeToParcel(parcel, 0);
        // The position is rewound so reading starts at the first written value.
        parcel.setDataPosition(0);
        DownloadRequest copy = DownloadRequest.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("https://example.com/d.apk", copy.getUrl());
        assertEquals("发现新版本", copy.getFileName());
        assertEquals("notes", copy.getDestUri());
        assertEquals("退出程序", copy.getNotifierTitle());
        assertEquals("更新", copy.getNotifierContent());
        assertTrue(copy.isIgnoreLocal());
        assertEquals(7, copy.getNotifierVisibility());
        assertEquals("application/vnd.android.package-archive", copy.getMimeType());
        assertTrue(copy.isNeedInstall());
        assertEquals(false, copy.isVisible());
        assertEquals(false, copy.isAllowResume());
        assertEquals(Collections.singletonMap("x-source", "app"), copy.getExtras());
    }
}
