package com.evdavan.aio.music.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** The app's stream proxy (HttpProxyUtils on the VideoCache stand-in) plays a stream from a local origin and caches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpProxyUtilsTest {
    private HttpServer origin;

    @After
    public void stop() {
        HttpProxyUtils.INSTANCE.shutdownProxy();
        if (origin != null) origin.stop(0);
    }

    private static byte[] read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void streamIsPassedOnWithHeadersAndServedFromTheCacheAfterwards() throws Exception {
        byte[] song = new byte[100_000];
        for (int i = 0; i < song.length; i++) song[i] = (byte) (i * 31);
        AtomicInteger hits = new AtomicInteger();
        AtomicReference<String> token = new AtomicReference<>();
        origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/music/song.mp3", ex -> {
            hits.incrementAndGet();
            token.set(ex.getRequestHeaders().getFirst("X-Token"));
            ex.sendResponseHeaders(200, song.length);
            ex.getResponseBody().write(song);
            ex.close();
        });
        origin.start();
        String url = "http://127.0.0.1:" + origin.getAddress().getPort() + "/music/song.mp3";

        HttpProxyUtils.INSTANCE.initHttpProxy(RuntimeEnvironment.getApplication());
        HttpProxyUtils.INSTANCE.setHeader(u -> Collections.singletonMap("X-Token", "t1"));
        String proxied = HttpProxyUtils.INSTANCE.getProxy().getProxyUrl(url);
        assertTrue(proxied.startsWith("http://127.0.0.1:"));
        assertArrayEquals(song, read(proxied));
        assertEquals("t1", token.get());

        for (int i = 0; i < 100 && !HttpProxyUtils.INSTANCE.getProxy().isCached(url); i++) Thread.sleep(20);
        assertTrue(HttpProxyUtils.INSTANCE.getProxy().isCached(url));
        assertTrue(HttpProxyUtils.INSTANCE.getProxy().getProxyUrl(url).startsWith("file:"));
        assertArrayEquals(song, read(HttpProxyUtils.INSTANCE.getProxy().getProxyUrl(url, false)));
        assertEquals(1, hits.get()); // the second play came from the cache
    }
}
