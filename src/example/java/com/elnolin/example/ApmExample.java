/*
 * Runs an APM SDK end to end inside a Robolectric test and prints what a local LogServiceServer
 * receives. The server starts first, and its URL goes into UploadConfig before ApmSdk starts, so
 * the later upload is directed at it. The activity and fragment wrap each lifecycle callback in
 * placeholder Begin/End calls around super. Each HTTP record is put in RecordStore.cache under its
 * RecordKey before onCallEnd is called on it. UploadService is then built from the intent the SDK
 * started, and the test polls the server and the main looper until the upload and the scheduled
 * stop appear. The server is stopped in finally, whatever fails first.
 */
package com.elnolin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elnolin.android.apm.base.bean.CustomRecord;
import com.elnolin.android.apm.base.bean.FpsRecord;
import com.elnolin.android.apm.base.bean.H5Record;
import com.elnolin.android.apm.base.bean.HttpRecord;
import com.elnolin.nezha.apm.ActivityPlaceholder;
import com.elnolin.nezha.apm.FragmentPlaceholder;
import com.elnolin.uploadsls.UploadService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import c7.RecordStore;
import logservice.LogServiceServer;
import m9.RecordKey;
import y6.ApmSdk;
import y6.UploadConfig;

/**
 * The host app's part of the APM: starts the log service stand-in and the SDK, lives through one
 * activity with one fragment, makes two HTTP calls and a custom, an FPS and an H5 record, runs
 * UploadService, and prints what the log service received.
 */
@RunWith(RobolectricTestRunner.class)
public class ApmExample {

    /** An activity as an instrumented app has it: each lifecycle method wrapped in Begin/End. */
    public static class OrderActivity extends FragmentActivity {
        /**
         * Each override in this class follows the same shape: Begin before super and End after it,
         * so the span between them includes the framework's own work for that step.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            ActivityPlaceholder.onCreateBegin(this);
            super.onCreate(savedInstanceState);
            // commitNow runs the add synchronously, so the fragment's transaction completes before
            // onCreateEnd instead of being posted for later.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new OrderListFragment()).commitNow();
            ActivityPlaceholder.onCreateEnd(this);
        }

        @Override
        protected void onStart() {
            ActivityPlaceholder.onStartBegin(this);
            super.onStart();
            ActivityPlaceholder.onStartEnd(this);
        }

        @Override
        protected void onResume() {
            ActivityPlaceholder.onResumeBegin(this);
            super.onResume();
            ActivityPlaceholder.onResumeEnd(this);
        }

        @Override
        protected void onPause() {
            ActivityPlaceholder.onPauseBegin(this);
            super.onPause();
            ActivityPlaceholder.onPauseEnd(this);
        }

        @Override
        protected void onStop() {
            ActivityPlaceholder.onStopBegin(this);
            super.onStop();
            ActivityPlaceholder.onStopEnd(this);
        }

        @Override
        protected void onDestroy() {
            ActivityPlaceholder.onDestroyBegin(this);
            super.onDestroy();
            ActivityPlaceholder.onDestroyEnd(this);
        }
    }

    /**
     * Instruments each fragment lifecycle callback the same way as the activity above, with
     * FragmentPlaceholder Begin/End calls around the framework call.
     */
    public static class OrderListFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            FragmentPlaceholder.onCreateBegin(this);
            super.onCreate(savedInstanceState);
            FragmentPlaceholder.onCreateEnd(this);
        }

        /**
         * Does not call super and uses no layout resource; the view is built in code, and End
         * comes before the return so the span covers only its construction.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FragmentPlaceholder.onCreateViewBegin(this);
            TextView view = new TextView(inflater.getContext());
            view.setText("orders");
            FragmentPlaceholder.onCreateViewEnd(this);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            FragmentPlaceholder.onViewCreatedBegin(this);
            super.onViewCreated(view, savedInstanceState);
            FragmentPlaceholder.onViewCreatedEnd(this);
        }

        /**
         * onActivityCreated is deprecated in androidx Fragment, so the warning is suppressed to
         * keep this callback instrumented like the rest.
         */
        @Override
        @SuppressWarnings("deprecation")
        public void onActivityCreated(Bundle savedInstanceState) {
            FragmentPlaceholder.onActivityCreatedBegin(this);
            super.onActivityCreated(savedInstanceState);
            FragmentPlaceholder.onActivityCreatedEnd(this);
        }

        @Override
        public void onStart() {
            FragmentPlaceholder.onStartBegin(this);
            super.onStart();
            FragmentPlaceholder.onStartEnd(this);
        }

        @Override
        public void onResume() {
            FragmentPlaceholder.onResumeBegin(this);
            super.onResume();
            FragmentPlaceholder.onResumeEnd(this);
        }

        @Override
        public void onPause() {
            FragmentPlaceholder.onPauseBegin(this);
            super.onPause();
            FragmentPlaceholder.onPauseEnd(this);
        }

        @Override
        public void onStop() {
            FragmentPlaceholder.onStopBegin(this);
            super.onStop();
            FragmentPlaceholder.onStopEnd(this);
        }

        /**
         * Runs between onStop and onDestroy when the page is torn down by destroy() in the test,
         * so both Begin/End pairs fire in that order.
         */
        @Override
        public void onDestroyView() {
            FragmentPlaceholder.onDestroyViewBegin(this);
            super.onDestroyView();
            FragmentPlaceholder.onDestroyViewEnd(this);
        }

        @Override
        public void onDestroy() {
            FragmentPlaceholder.onDestroyBegin(this);
            super.onDestroy();
            FragmentPlaceholder.onDestroyEnd(this);
        }
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 is passed to start; the address the server reports through url() is read
        // afterwards, so the configuration uses whatever port it actually bound.
        LogServiceServer server = LogServiceServer.start(0);
        try {
            UploadConfig.setLogServiceUrl(server.url());
            // The string arguments are passed as they stand; the last argument is a sink that
            // prints each message the SDK hands it.
            ApmSdk.instance.start(app, "app-1001", "device-42", "user-7", "entity-99",
                    "13800000000", "shop-3",
                    message -> System.out.println("log sink got: " + message));
            // getNextStartedService removes the intent from the shadow's queue; the same intent is
            // reused further down to build UploadService as the system would.
            Intent started = shadowOf(app).getNextStartedService();
            System.out.println("SDK started; it started " + started.getComponent().getClassName());

            // One page: created, looked at for 0.8 s, left, destroyed.
            ActivityController<OrderActivity> page = Robolectric.buildActivity(OrderActivity.class).setup();
            // Thread.sleep passes real time and does not advance the main looper's clock; the page
            // stays resumed for about 800 ms before pause.
            Thread.sleep(800);
            // Drives pause, stop and destroy in order, so every remaining Begin/End pair on both
            // the activity and the fragment fires.
            page.pause().stop().destroy();

            // Two HTTP calls, each kept in RecordStore.cache under its call's key, with the times
            // the app's network callbacks saw: one ended by an error ...
            RecordKey failedCall = new RecordKey("call-1");
            HttpRecord failed = new HttpRecord();
            // Timestamps are backdated 120 ms so they all lie in the past; connect runs from t+10
            // to t+40, a 30 ms span.
            long t = System.currentTimeMillis() - 120;
            failed.setUrl("https://api.example.test/orders");
            failed.setCallStart(t);
            failed.setConnectStartTime(t + 10);
            failed.setConnectEndTime(t + 40);
            // The record is cached under its key before the error is set and onCallEnd is called,
            // because onCallEnd is given the key rather than the record alone.
            RecordStore.cache.set(failedCall, failed);
            failed.setError(new IOException("connection reset"));
            failed.onCallEnd(failedCall, HttpRecord.END_TYPE_ERR);

            // ... and one ended by its two callbacks (event listener, then interceptor).
            RecordKey okCall = new RecordKey("call-2");
            HttpRecord ok = new HttpRecord();
            // Backdated 300 ms: DNS takes t..t+15 (15 ms), connect t+15..t+55 (40 ms) and request
            // send t+55..t+60 (5 ms), and response headers start at t+200, 140 ms after the body
            // ends.
            t = System.currentTimeMillis() - 300;
            ok.setUrl("https://api.example.test/shops");
            ok.setCallStart(t);
            ok.setDnsStartTime(t);
            ok.setDnsEndTime(t + 15);
            ok.setConnectStartTime(t + 15);
            ok.setConnectEndTime(t + 55);
            ok.setRequestHeaderStart(t + 55);
            ok.setRequestBodyEnd(t + 60);
            ok.setResponseHeaderStart(t + 200);
            ok.setResponseHeaderEnd(t + 210);
            ok.setStatusCode(200);
            ok.setContentType("application/json");
            ok.setResponseSize(512);
            RecordStore.cache.set(okCall, ok);
            ok.onCallEnd(okCall, HttpRecord.END_TYPE_CALL);
            // Reports whether the cache still holds call-2 after the event-listener end; the next
            // print repeats the check after the interceptor end.
            System.out.println("after its 1st callback call-2 is still open: " + (RecordStore.cache.get(okCall) != null));
            ok.onCallEnd(okCall, HttpRecord.END_TYPE_INTERCEPTOR);
            System.out.println("after its 2nd callback call-2 is still open: " + (RecordStore.cache.get(okCall) != null));

            // LinkedHashMap keeps insertion order, so event is iterated before items.
            Map<String, String> data = new LinkedHashMap<>();
            data.put("event", "checkout");
            data.put("items", "3");
            new CustomRecord(data).finishRecord("");
            FpsRecord fps = new FpsRecord();
            fps.setFps(42);
            fps.setFrameCost(24);
            fps.finishRecord("");
            H5Record h5 = new H5Record();
            h5.setPageName("promo.html");
            h5.setPageId("h5-17");
            h5.setQueryParams("from=banner");
            h5.finishRecord("");

            // UploadService as the system runs it: it sends one log file; with endService set it
            // stops 2 s after that upload.
            UploadConfig.setEndService(true);
            // Built with the intent the SDK started, then create and startCommand with flags 0 and
            // startId 1, as the system would deliver them.
            Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);
            // Runs the tasks the service posted to the paused main looper.
            shadowOf(Looper.getMainLooper()).idle();
            // Polls at most 100 times at 50 ms, about 5 s of real time, and stops early once the
            // server has counted an upload.
            for (int i = 0; i < 100 && server.uploads() == 0; i++) Thread.sleep(50);
            // The upload thread schedules the 2 s stop only after LogWriter returns: wait for it.
            for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); i++) {
                Thread.sleep(50);
            }
            // Advances the looper clock by 2000 ms, so a stop scheduled 2 s ahead runs without
            // waiting in real time.
            idle(2000);
            // Returns null when no service stop was recorded.
            Intent stopped = shadowOf(app).getNextStoppedService();
            System.out.println("UploadService stopped itself: " + (stopped != null));

            System.out.println("log service received " + server.records().size() + " records in "
                    + server.uploads() + " upload(s):");
            for (String line : server.records()) {
                System.out.println("  " + summary(new JSONObject(line)));
            }
            System.out.println("one record in full:");
            // Expects at least one record to have arrived.
            System.out.println("  " + server.records().get(0));
        } finally {
            server.stop();
        }
    }

    /**
     * Runs every main-looper task that falls due within the given span, moving the looper clock
     * forward by that amount.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Keys are printed in this array's order; a key a record lacks is skipped.
     */
    private static final String[] SHOWN = {"page_name", "page_status", "show_time", "a_create_cost",
            "f_create_view_cost", "url", "error", "status_code", "dns", "socket_connect_cost",
            "request_send_cost", "first_pack_const", "total_time", "event", "items", "fps", "frame_cost", "query_params"};

    /**
     * Example: the record {"__logType__":"x","fps":42} gives "x fps=42 operation_path= user_id=".
     * optString returns an empty string for a missing key, so the last two fields always appear,
     * even when empty.
     */
    private static String summary(JSONObject record) {
        StringBuilder sb = new StringBuilder(record.optString("__logType__"));
        for (String key : SHOWN) {
            if (record.has(key)) sb.append(' ').append(key).append('=').append(record.opt(key));
        }
        return sb.append(" operation_path=").append(record.optString("operation_path"))
                .append(" user_id=").append(record.optString("user_id")).toString();
    }
}
