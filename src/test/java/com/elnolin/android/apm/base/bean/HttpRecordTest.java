/*
 * Drives HttpRecord.onCallEnd through a started SDK and checks when a record leaves
 * RecordStore.cache and is written as a JSON line to the log file. An error end finishes the call
 * at once. A call end followed by an interceptor end also finishes it, while end type 0 is not
 * counted. A record silent for 9000 ms is swept by the next callback of another call.
 */
package com.elnolin.android.apm.base.bean;

import static org.junit.Assert.*;

import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import c7.RecordStore;
import m9.RecordKey;
import y6.ApmSdk;
import y6.LogFiles;

/** The records' clock is Robolectric's, so SystemClock.sleep moves it by exact amounts. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.elnolin.android.apm.base.bean")
public class HttpRecordTest {

    /**
     * Collects the messages the SDK passes to the callback given as start's last argument.
     */
    private final List<String> sink = new ArrayList<>();

    @Before
    public void startSdk() {
        ApmSdk.instance.start(RuntimeEnvironment.getApplication(), "a", "d", "u", "e", "m", "s", sink::add);
    }

    @After
    public void stopSdk() {
        ApmSdk.instance.stop();
    }

    /**
     * Caches a new record under the key, with the key's call text as its url, so the reported url
     * is the key's name.
     */
    private static HttpRecord open(RecordKey key) {
        HttpRecord record = new HttpRecord();
        record.setUrl(key.getCall().toString());
        RecordStore.cache.set(key, record);
        return record;
    }

    /**
     * Reads the url of each line in the log file, then deletes the file, so each call sees only
     * the records written since the last one. Returns an empty list when no file exists.
     */
    private static List<String> reportedUrls() throws Exception {
        List<String> urls = new ArrayList<>();
        File file = LogFiles.getFile();
        if (file == null) return urls;
        for (String line : Files.readAllLines(file.toPath())) {
            urls.add(new org.json.JSONObject(line).getString("url"));
        }
        file.delete();
        return urls;
    }

    @Test
    public void anErrorEndsTheCallAtOnceOtherwiseTwoCountedCallbacksDo() throws Exception {
        RecordKey failed = new RecordKey("failed");
        open(failed).onCallEnd(failed, HttpRecord.END_TYPE_ERR);
        assertNull(RecordStore.cache.get(failed));

        RecordKey ok = new RecordKey("ok");
        HttpRecord record = open(ok);
        record.onCallEnd(ok, HttpRecord.END_TYPE_CALL);
        // End type 0 is not counted, so the record stays cached and only "failed" has been
        // written.
        record.onCallEnd(ok, 0);
        assertSame(record, RecordStore.cache.get(ok));
        assertEquals(List.of("failed"), reportedUrls());

        record.onCallEnd(ok, HttpRecord.END_TYPE_INTERCEPTOR);
        assertNull(RecordStore.cache.get(ok));
        assertEquals(List.of("ok"), reportedUrls());
    }

    @Test
    public void totalTimeRunsFromTheCallStartWhenAPooledConnectionHasNoConnectStart() {
        RecordKey pooled = new RecordKey("pooled");
        HttpRecord record = open(pooled);
        // Only the call start is set, as for a pooled connection, so the total is end minus call
        // start: 320 ms.
        record.setCallStart(org.robolectric.shadows.ShadowSystem.currentTimeMillis());
        SystemClock.sleep(320);
        record.onCallEnd(pooled, HttpRecord.END_TYPE_ERR);
        assertEquals(320, record.totalCost());
    }

    @Test
    public void aCallSilentForNineSecondsIsSweptByTheNextCallback() throws Exception {
        RecordKey stale = new RecordKey("stale");
        open(stale).onCallEnd(stale, HttpRecord.END_TYPE_CALL);
        RecordKey other = new RecordKey("other");
        HttpRecord next = open(other);

        // 8999 ms is one short of the sweep limit. One more ms makes the next callback remove
        // stale, writing other then stale and telling the sink once.
        SystemClock.sleep(8999);
        next.onCallEnd(other, HttpRecord.END_TYPE_CALL);
        assertNotNull(RecordStore.cache.get(stale));
        assertTrue(sink.isEmpty());

        SystemClock.sleep(1);
        next.onCallEnd(other, HttpRecord.END_TYPE_CALL);
        assertNull(RecordStore.cache.get(stale));
        assertEquals(List.of("other", "stale"), reportedUrls());
        assertEquals(List.of("upload log from container"), sink);
    }
}
