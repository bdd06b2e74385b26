package util.okhttp3;

import static org.junit.Assert.assertEquals;

import com.evdavan.aio.network.ApiClient;
import com.evdavan.aio.network.ApiServer;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Streamed audio is fetched with the signed cookies the server hands out (getSignedCookies). */
@RunWith(RobolectricTestRunner.class)
public class CookieInterceptorTest {

    @Test
    public void audioIsFetchedWithSignedCookiesAndProgressIsReported() throws Exception {
        ApiServer server = ApiServer.start();
        String url = server.getBaseUrl() + "media/soft_rain.wav";
        AtomicInteger progress = new AtomicInteger();
        int signedBefore = server.getSignedMediaServed();
        OkHttpClient client = ApiClient.getInstance().getClientBuilder()
                .addInterceptor(new CookieInterceptor(progress::set, true)).build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            assertEquals(32044, response.body().bytes().length);
        }
        assertEquals(100, progress.get());
        assertEquals(signedBefore + 1, server.getSignedMediaServed());

        Request forged = new Request.Builder().url(url)
                .header("Cookie", "CloudFront-Key-Pair-Id=LOCAL; CloudFront-Policy=e30=; CloudFront-Signature=00; ").build();
        try (Response response = ApiClient.getInstance().getClientBuilder().build().newCall(forged).execute()) {
            assertEquals(403, response.code());
        }
    }
}
