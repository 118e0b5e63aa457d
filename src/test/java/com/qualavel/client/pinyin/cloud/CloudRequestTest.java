/*
 * Exercises the cloud request helpers against a local HTTP server on the port of the cloud_server
 * resource, and records every callback as a string in calls. Answers arrive on the network thread
 * and are posted to the main looper, so tests poll with awaitCalls, which sleeps and then idles
 * that looper. The fetch test checks the echoed request counter and that only the newest answer is
 * delivered. The timer test checks that a restart replaces the pending delay, the suggestion test
 * covers empty, matching and late answers, and the last test runs with no server.
 */
package com.qualavel.client.pinyin.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.innotech.inputmethod.R;
import com.lib.pinyincore.OnCloudLenovoCandidate;
import com.lib.pinyincore.cloud.CloudFetchData;
import com.qualavel.client.pinyin.helper.InputEveryStatusMananger;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cloudserver.CloudServer;

/**
 * The cloud association request and its debounce, and the suggestion request, against the cloud
 * server stand-in at the address of the setting.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRequestTest {

    /**
     * Each callback appends one entry, such as "8 天气很好" for counter 8, so one list holds both the
     * order and the content.
     */
    private final List<String> calls = new ArrayList<>();
    private HttpServer server;

    private final CloudFetchHelper.OnCloudFetchDataListener fetchListener = new CloudFetchHelper.OnCloudFetchDataListener() {
        @Override
        public void cloudFetchCallBack(CloudFetchData data) {
            calls.add(data.getRequestCounter() + " " + data.predict);
        }

        @Override
        public void cloudFetchFail(String msg) {
            calls.add("fail");
        }

        @Override
        public void cloudFetchTimerCallBack(String inputString) {
            calls.add("timer " + inputString);
        }
    };

    private final OnCloudLenovoCandidate lenovoListener = new OnCloudLenovoCandidate() {
        @Override
        public void onReceiverCloudCandidateData(long requestCounter, String predict) {
            calls.add(requestCounter + " " + predict);
        }

        @Override
        public void onReceiverCloudCandidateDataFail() {
            calls.add("fail");
        }

        @Override
        public void onReceiverCloudCandidateDataTimeOut() {
            calls.add("timeout");
        }
    };

    private void startServer() throws Exception {
        // The server binds the port named in the resource string, so requests from the code under
        // test reach it unchanged.
        server = CloudServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.cloud_server)).getPort());
    }

    @After
    public void stopServer() {
        // Tests that never start a server leave this null.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Runs the main looper until n callbacks have come, for 5 seconds at most. */
    private void awaitCalls(int n) throws InterruptedException {
        // 250 rounds of 20 ms give the 5 second limit. The loop returns early once n entries are
        // in, and returns quietly if they never come, leaving the asserts to fail.
        for (int i = 0; i < 250 && calls.size() < n; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fetchDeliversOnlyTheNewestRequestsAnswer() throws Exception {
        startServer();
        CloudFetchHelper helper = CloudFetchHelper.getInstance();
        helper.setOnCloudFetchDataListener(fetchListener);
        int count = InputEveryStatusMananger.getInstance().cloudAssociateRequestCount;
        long before = System.currentTimeMillis();
        // The server remembers the history 今天天气很好 and answers what follows 今天 in it, 天气很好. The
        // counter it echoes is expected to be a current time in milliseconds.
        helper.requestCloudFetch("今天", "今天天气很好", "0");
        awaitCalls(1);
        long counter = Long.parseLong(calls.get(0).split(" ")[0]);
        assertTrue(counter >= before && counter <= System.currentTimeMillis());
        assertEquals(counter + " 天气很好", calls.get(0));
        // Both answers come back in order; the older one no longer matches the counter.
        helper.requestCloudFetch("今", "", "0");
        // The pause keeps the two millisecond counters apart.
        Thread.sleep(2);
        helper.requestCloudFetch("今天天", "", "0");
        awaitCalls(2);
        assertEquals(2, calls.size());
        // The answer to 今 would be 天, taken from the remembered 今天. Only 气很好, the answer to the
        // newer 今天天, is expected to arrive.
        assertEquals("气很好", calls.get(1).split(" ")[1]);
        // Three requests were sent in this test, so the shared counter rose by three.
        assertEquals(count + 3, InputEveryStatusMananger.getInstance().cloudAssociateRequestCount);
    }

    @Test
    public void fetchTimerFiresOnlyTheLastDelay() {
        CloudFetchHelper helper = CloudFetchHelper.getInstance();
        helper.setOnCloudFetchDataListener(fetchListener);
        // Restarting at 200 ms replaces the 50 ms delay, so nothing fires by 100 ms and one
        // callback fires by 200 ms.
        helper.cloudFetchTimer.startTimer(50);
        helper.cloudFetchTimer.startTimer(200);
        // idleFor advances the looper's clock without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of(), calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("timer 1"), calls);
        helper.cloudFetchTimer.startTimer(50);
        // The timer is cancelled while still pending, so nothing more fires in the next 100 ms.
        assertTrue(helper.cloudFetchTimer.removeTimer());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of("timer 1"), calls);
    }

    @Test
    public void lenovoDeliversSuggestionsAndReportsEmptyAndLateAnswers() throws Exception {
        startServer();
        CloudLenovoHelper helper = CloudLenovoHelper.getInstance();
        // On a fresh server nothing goes on past 今天天气很好 itself, so the answer has null data, which
        // is expected to come back as fail.
        helper.postCloundLnovo("今天天气很好", 7, lenovoListener);
        awaitCalls(1);
        // Now 今天 is found inside the remembered 今天天气很好, so 天气很好 is expected with counter 8.
        helper.postCloundLnovo("今天", 8, lenovoListener);
        awaitCalls(2);
        helper.postCloundLnovo("今天", 9, lenovoListener);
        // The answer is in, but the main looper runs its callback only after 500 ms have passed.
        Thread.sleep(600);
        // Only one entry, timeout, is expected for the third request; the late answer adds nothing
        // to calls.
        awaitCalls(3);
        assertEquals(List.of("fail", "8 天气很好", "timeout"), calls);
    }

    @Test
    public void requestsFailWithoutServer() throws Exception {
        // With no server listening on the resource's port, the connection fails and each helper is
        // expected to report fail.
        CloudFetchHelper.getInstance().setOnCloudFetchDataListener(fetchListener);
        CloudFetchHelper.getInstance().requestCloudFetch("今天", "", "0");
        awaitCalls(1);
        CloudLenovoHelper.getInstance().postCloundLnovo("今天", 1, lenovoListener);
        awaitCalls(2);
        assertEquals(List.of("fail", "fail"), calls);
    }
}
