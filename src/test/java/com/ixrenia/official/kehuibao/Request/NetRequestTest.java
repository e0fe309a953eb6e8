/*
 * Tests NetRequest's two form POST helpers against an in-process JDK HttpServer on a free loopback
 * port, started before and stopped after each test. The /echo handler records the token header and
 * the raw form body and returns the body inside a resultCode/resultInfo JSON envelope, so a test
 * can check both what was sent and what the callback received. Recorder notes whether its callback
 * ran on the main looper, and await idles that looper until a result arrives.
 */
package com.ixrenia.official.kehuibao.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
    private HttpServer server;
    private String url;
    /**
     * Atomic references, because the handler runs on a server thread while the test thread reads.
     */
    private final AtomicReference<String> seenToken = new AtomicReference<>();
    private final AtomicReference<String> seenBody = new AtomicReference<>();

    /** Echoes the form body back inside the backend envelope and records the token header. */
    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; url is then built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            seenToken.set(exchange.getRequestHeaders().getFirst(NetRequest.TOKEN_HEADER));
            seenBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // For a body of pageNo=1 the reply is {"resultCode":"0000","resultInfo":"pageNo=1"}.
            byte[] out = ("{\"resultCode\":\"0000\",\"resultInfo\":\"" + seenBody.get() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the callback has reported. */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep plus a looper idle, about 5 s, since callbacks are
        // posted to the main looper and run only when it is idled.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback", result.get());
    }

    private static class Recorder implements NetRequest.DataCallBack {
        final AtomicReference<String> body = new AtomicReference<>();
        final AtomicReference<IOException> error = new AtomicReference<>();
        /**
         * Overwritten by whichever callback runs last.
         */
        boolean onMain;

        @Override
        public void requestSuccess(String result) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            body.set(result);
        }

        @Override
        public void requestFailure(Request request, IOException e) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            error.set(e);
        }
    }

    @Test
    public void withHeadSendsTokenAndFormAndAnswersOnMainThread() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "1");
        Recorder r = new Recorder();
        // The one-entry map is sent form-encoded as pageNo=1.
        NetRequest.postFormRequestwithHead(url, "tok-1", params, r);
        await(r.body);
        assertEquals("tok-1", seenToken.get());
        assertEquals("pageNo=1", seenBody.get());
        assertEquals("{\"resultCode\":\"0000\",\"resultInfo\":\"pageNo=1\"}", r.body.get());
        assertTrue(r.onMain);

        Recorder plain = new Recorder();
        NetRequest.postFormRequest(url, params, plain);
        await(plain.body);
        // seenToken is overwritten by this second request, so null means the plain variant sent no
        // token header.
        assertNull(seenToken.get());
    }

    @Test
    public void refusedConnectionReportsFailureOnMainThread() throws Exception {
        int port;
        // Binds a free port and closes it at once, leaving a port nothing listens on, so the
        // connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Recorder r = new Recorder();
        NetRequest.postFormRequestwithHead("http://127.0.0.1:" + port + "/x", "t", new HashMap<String, String>(), r);
        await(r.error);
        // Only the failure callback ran; no body was ever set.
        assertNull(r.body.get());
        assertTrue(r.onMain);
    }
}
