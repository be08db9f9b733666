package com.raldelin.standard;

import android.os.Looper;

import com.raldelin.standard.utils.NetUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screens' tests: a fresh backend stand-in on a free loopback port, the app pointed at it,
 * and a wait that idles the main looper while replies come in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected static BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer("stubs/server/data.json");
        server.start(0);
        NetUtil.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Posts the sign-in form to the sign-in stand-in as its page would; the answer is not followed. */
    protected static HttpURLConnection authorize(String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "oauth2/authorize").openConnection();
        http.setInstanceFollowRedirects(false);
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return http;
    }

    /** Idles the main looper for a while, for checks that nothing happens. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
