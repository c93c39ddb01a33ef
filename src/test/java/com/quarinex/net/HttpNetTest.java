/*
 * Exercises HttpNet's request paths against a loopback HttpServer that each test starts fresh on a
 * free port. The server handler decodes every form field it receives into `received` and replies
 * with a fixed JSON body under whatever `status` holds. The shared callback appends what it was
 * told to `calls`, which tests read after `waitForCall` has polled it. The offline test needs no
 * wait, because the error must already have arrived when the request method returns.
 */
package com.quarinex.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.quarinex.R;
import com.quarinex.utils.UIUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HttpNet's checked paths, against a loopback server this test starts. */
@RunWith(RobolectricTestRunner.class)
public class HttpNetTest {
    private HttpServer server;
    /**
     * Decoded fields of the most recent request. The server thread fills it; the test thread reads
     * it only after a callback has been recorded.
     */
    private final Map<String, String> received = new HashMap<>();
    /**
     * Status code for the handler's reply. A test sets it before sending; the reply body stays the
     * same for any status.
     */
    private int status = 200;
    private String base;

    /**
     * An empty builder means no callback has run yet, which is what `waitForCall` polls for. Each
     * outcome is appended as text, so one string comparison checks both which callback ran and
     * what it was given.
     */
    private final StringBuilder calls = new StringBuilder();
    private final HttpNet.HttpCallBack callBack = new HttpNet.HttpCallBack() {
        @Override
        public void success(Object response) {
            calls.append("success:").append(response);
        }

        @Override
        public void error() {
            calls.append("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            // A GET carries its fields in the query and a POST carries them in the body. The raw
            // query is used so that URLDecoder decodes each name and value exactly once.
            String body = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
                    : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                // The limit of 2 keeps any later '=' inside the value.
                String[] kv = pair.split("=", 2);
                received.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            byte[] reply = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            // Passing a positive length announces a fixed-length body of exactly these bytes.
            exchange.sendResponseHeaders(status, reply.length);
            // Closing the response stream completes the exchange, and only then does the client
            // see the reply.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Built from the port actually bound, since port 0 was requested.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    /**
     * Polls at most 500 times, sleeping 10 ms each time, so about 5 s in all. Each pass runs the
     * main looper so that callbacks posted to the main thread can execute. On timeout it returns
     * quietly and leaves the assertion to fail.
     */
    private void waitForCall() throws InterruptedException {
        for (int i = 0; i < 500 && calls.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void offlineShowsTheNetworkToastAndCallsErrorBeforeReturning() {
        ConnectivityManager cm = (ConnectivityManager) UIUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device read as offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        // No wait follows this call: the assertions below prove that the error callback and the
        // toast happened synchronously and that no request reached the server.
        HttpNet.doHttpRequestWithTag(HttpNet.POST, base + "/echo", new HashMap<String, String>(), this, callBack);

        assertEquals("error", calls.toString());
        assertEquals(UIUtils.getString(R.string.str_http_error), ShadowToast.getTextOfLatestToast());
        assertTrue(received.isEmpty());
    }

    @Test
    public void postAndGetSendTheCallersFieldsWithTheDeviceInfoAndHandOnTheBody() throws Exception {
        // Runs the same checks for POST and then GET. State is reset on each pass so nothing
        // carries over from the first pass.
        for (int method : new int[] {HttpNet.POST, HttpNet.GET}) {
            calls.setLength(0);
            received.clear();
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", "13800000000");

            HttpNet.doHttpRequest(method, base + "/echo", params, callBack);
            waitForCall();

            assertEquals("success:{\"code\":0}", calls.toString());
            assertEquals("13800000000", received.get("mobile"));
            // These fields are added by the request alongside the caller's own "mobile" field.
            assertEquals("1.0", received.get("appversion"));
            assertEquals("android", received.get("appType"));
            assertTrue(received.get("mobileInfo").startsWith("手机型号"));
        }
    }

    @Test
    public void serverFailureShowsTheServerErrorToastAndCallsError() throws Exception {
        // The reply body is unchanged, so only the status drives the server-error toast, which
        // differs from the offline one.
        status = 500;

        HttpNet.doHttpRequest(HttpNet.POST, base + "/echo", new HashMap<String, String>(), callBack);
        waitForCall();

        assertEquals("error", calls.toString());
        assertEquals(UIUtils.getString(R.string.str_http_server_error), ShadowToast.getTextOfLatestToast());
    }
}
