/*
 * Runs UploadService under Robolectric against a LogServiceServer on a free local port. Each test
 * starts the SDK and finishes one CustomRecord, so one record waits to be sent. The upload runs on
 * its own thread and queues its next step on the main looper, which the tests advance by hand
 * through nextRound. They check the stop after an upload, the end of rounds once the service is
 * destroyed, and the retry of a refused file.
 */
package com.elnolin.uploadsls;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elnolin.android.apm.base.bean.CustomRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import logservice.LogServiceServer;
import y6.ApmSdk;
import y6.UploadConfig;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LogServiceServer server;

    @Before
    public void start() throws Exception {
        // Port 0 takes any free port, and its url is where LogWriter posts.
        server = LogServiceServer.start(0);
        UploadConfig.setLogServiceUrl(server.url());
        ApmSdk.instance.start(app, "a", "d", "u", "e", "m", "s", null);
        new CustomRecord(Collections.singletonMap("event", "pay")).finishRecord("");
    }

    @After
    public void stop() {
        server.stop();
        ApmSdk.instance.stop();
        // endService is static and outlives the test, so it is set back for the next one.
        UploadConfig.setEndService(false);
    }

    /** Runs the main looper for the given time once the upload thread has queued its next step. */
    private void nextRound(long millis) throws InterruptedException {
        // Waits up to 200 × 25 ms, about five seconds, for the upload thread to schedule a
        // main-looper task; a zero next time means none is queued.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(25);
        }
        Thread.sleep(50); // lets the upload thread go back to waiting for the next file
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void withEndServiceTheServiceStopsTwoSecondsAfterTheUpload() throws Exception {
        UploadConfig.setEndService(true);
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // At 1999 ms the record is uploaded but the service has not stopped. The one extra ms in
        // the next step reaches two seconds and stops it.
        nextRound(1999);
        assertEquals(1, server.records().size());
        assertNull(shadowOf(app).getNextStoppedService());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(UploadService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void anUploadThatEndsAfterTheServiceIsDestroyedStartsNoNewRound() throws Exception {
        // keep is synchronized on the server, so holding its lock blocks the accepted POST until
        // the service is destroyed.
        synchronized (server) { // holds the upload in the log service until the service is gone
            ServiceController<UploadService> service = Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            service.destroy();
        }
        nextRound(0);
        new CustomRecord(Collections.singletonMap("event", "refund")).finishRecord("");
        // A minute and half a second later the refund record is still unsent, so the finished
        // upload started no new round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Thread.sleep(500);
        assertEquals(1, server.records().size());
    }

    @Test
    public void aRefusedUploadKeepsTheFileForTheNextRoundAMinuteLater() throws Exception {
        server.setAccepting(false);
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        File dir = new File(app.getFilesDir(), "apm_logs");
        nextRound(0);
        // The refused file stays in apm_logs beside current.log.
        File[] kept = dir.listFiles((d, name) -> !name.equals("current.log"));
        assertEquals(1, kept.length);
        assertTrue(server.records().isEmpty());

        server.setAccepting(true);
        // A minute later the next round sends the kept file and deletes it, and without endService
        // the service keeps running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        nextRound(0);
        assertEquals(1, server.records().size());
        assertFalse(kept[0].exists());
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
