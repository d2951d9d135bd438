/*
 * Tests that the APM SDK turns an activity's lifecycle and a failed HTTP call into log records and
 * uploads them to a local log service. The first test starts the SDK pointed at a local server,
 * drives an activity to destroy, ends an HTTP record with an error, and writes the log file. It
 * then checks the records the server received and that the file is gone. The second test checks
 * that nothing is logged while the SDK is not started.
 */
package y6;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elnolin.android.apm.base.bean.CustomRecord;
import com.elnolin.android.apm.base.bean.HttpRecord;
import com.elnolin.android.apm.base.bean.PageRecord;
import com.elnolin.nezha.apm.ActivityPlaceholder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import b7.ApmHub;
import c7.RecordStore;
import g7.LogWriter;
import logservice.LogServiceServer;
import m9.RecordKey;

@RunWith(RobolectricTestRunner.class)
public class ApmSdkTest {

    /**
     * ShopActivity wraps onCreate, onResume, onPause and onDestroy between ActivityPlaceholder
     * begin and end calls; onStop has no such calls.
     */
    public static class ShopActivity extends Activity {
        @Override protected void onCreate(Bundle b) { ActivityPlaceholder.onCreateBegin(this); super.onCreate(b); ActivityPlaceholder.onCreateEnd(this); }
        @Override protected void onResume() { ActivityPlaceholder.onResumeBegin(this); super.onResume(); ActivityPlaceholder.onResumeEnd(this); }
        @Override protected void onPause() { ActivityPlaceholder.onPauseBegin(this); super.onPause(); ActivityPlaceholder.onPauseEnd(this); }
        @Override protected void onDestroy() { ActivityPlaceholder.onDestroyBegin(this); super.onDestroy(); ActivityPlaceholder.onDestroyEnd(this); }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopSdk() {
        // The SDK is stopped after every test, so one test's started SDK does not carry into the
        // next; the second test relies on ApmHub having no reporter.
        ApmSdk.instance.stop();
    }

    @Test
    public void pageAndHttpRecordsReachTheLogService() throws Exception {
        // Port 0 lets the server take any free port, and its URL is set as the upload target
        // before the SDK starts.
        LogServiceServer server = LogServiceServer.start(0);
        UploadConfig.setLogServiceUrl(server.url());
        ApmSdk.instance.start(app, "app-1", "dev-1", "user-1", "ent-1", "138", "shop-1", null);

        // The activity goes through its whole lifecycle up to destroy, which the assertions expect
        // to yield enter, exit and destroy records in that order and to remove the page from
        // RecordStore.pages.
        Activity page = Robolectric.buildActivity(ShopActivity.class).setup().pause().stop().destroy().get();
        RecordKey key = new RecordKey("call-1");
        HttpRecord http = new HttpRecord();
        http.setUrl("https://api.test/orders");
        // The record is stored under the same key that onCallEnd later receives, with its error
        // set before the call ends.
        RecordStore.cache.set(key, http);
        http.setError(new IOException("reset"));
        http.onCallEnd(key, HttpRecord.END_TYPE_ERR);

        // The file is taken before writing, because afterwards it no longer exists and getFile
        // returns null, as asserted below.
        File file = LogFiles.getFile();
        LogWriter.write(app, file);
        server.stop();

        assertFalse(file.exists());
        assertNull(LogFiles.getFile());
        assertFalse(RecordStore.pages.containsKey(PageRecord.Companion.getPageHashName(page)));
        List<String> got = server.records();
        // Four records in all: the three page records in lifecycle order, then the network record.
        assertEquals(4, got.size());
        String[] statuses = {"enter", "exit", "destroy"};
        for (int i = 0; i < 3; i++) {
            JSONObject r = new JSONObject(got.get(i));
            assertEquals("page", r.getString("__logType__"));
            assertEquals(statuses[i], r.getString("page_status"));
            assertEquals("ShopActivity", r.getString("page_name"));
            assertTrue(r.getString("operation_path").endsWith("ShopActivity"));
            assertEquals("user-1", r.getString("user_id"));
            assertEquals("app-1", r.getString("app_id"));
            assertEquals("dev-1", r.getString("device_id"));
        }
        // Ending with END_TYPE_ERR gives the network record the IOException message "reset" as
        // error and "error" as log_level.
        JSONObject net = new JSONObject(got.get(3));
        assertEquals("network", net.getString("__logType__"));
        assertEquals("reset", net.getString("error"));
        assertEquals("error", net.getString("log_level"));
        assertEquals("https://api.test/orders", net.getString("url"));
    }

    @Test
    public void recordsAreDroppedWhileTheSdkIsNotStarted() throws Exception {
        // LogFiles gets a temporary directory, but the SDK is never started, so ApmHub has no
        // reporter and the finished CustomRecord leaves no log file.
        LogFiles.init(Files.createTempDirectory("apm").toFile());
        assertNull(ApmHub.instance.reporter());
        new CustomRecord(Collections.singletonMap("event", "pay")).finishRecord("");
        assertNull(LogFiles.getFile());
    }
}
