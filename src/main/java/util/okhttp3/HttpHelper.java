/*
 * Builds OkHttp clients from the app's ApiClient configuration and sends blocking POST requests
 * with them, including a JSON shortcut.
 */
package util.okhttp3;

import com.evdavan.aio.network.ApiClient;

import java.io.IOException;

import media.MediaTypes;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpHelper {
    /**
     * Builds a new client from the shared builder on every call, so changes made to that builder
     * apply to later calls.
     */
    public static OkHttpClient getClient() {
        return ApiClient.getInstance().getClientBuilder().build();
    }

    /**
     * Executes synchronously on the calling thread and returns the response unread; the caller
     * owns it and must close it.
     */
    public static Response post(String url, RequestBody body) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.post(body);
        builder.url(url);
        Request request = builder.build();
        return getClient().newCall(request).execute();
    }

    public static Response postJson(String url, String content) throws IOException {
        return post(url, RequestBody.create(MediaTypes.JSON, content));
    }
}
