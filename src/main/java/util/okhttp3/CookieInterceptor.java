/*
 * Adds signed CloudFront cookies to outgoing requests when enabled, and wraps every response body
 * so that reading it reports progress. intercept asks getCookies for headers keyed by the full
 * request URL. getCookies either serves a cached Cookie value or calls fetchCookies, which asks
 * the app's API for a Base64 JSON payload and joins its three CloudFront fields into one Cookie
 * header. The cache is static, so all interceptor instances share it.
 */
package util.okhttp3;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.evdavan.aio.App;
import com.evdavan.aio.bean.CookiesCacheEntity;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.network.ApiClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import util.SettingsUtil;

public class CookieInterceptor implements Interceptor {

    /**
     * Receives a whole-number percentage of body bytes read, as computed by ProgressResponseBody.
     */
    public interface ProgressListener{
        void onProgress(int progress);
    }

    /**
     * Handed unchanged to every ProgressResponseBody this interceptor creates.
     */
    ProgressListener listener;

    private boolean addCookies;

    /**
     * Keyed by the full request URL string and holds the assembled Cookie value with its fetch
     * time; shared by every instance.
     */
    private static Map<String, CookiesCacheEntity> cookieCache = new HashMap<>();

    public CookieInterceptor(ProgressListener listener, boolean addCookies){
        this.listener = listener;
        this.addCookies = addCookies;
    }
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response;
        // With addCookies false the request goes out unchanged, but its body is still wrapped for
        // progress below.
        if(addCookies){
            Request request = chain.request();
            String url = request.url().toString();
            Request.Builder builder = request.newBuilder();
            // An empty map, which is what a failed fetch returns, adds no header, so the request
            // proceeds without cookies. A fetch here is a blocking network call made on the
            // interceptor's thread.
            Map<String , String> cookies = getCookies(url);
            for(Map.Entry<String, String> entry : cookies.entrySet()){
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            response = chain.proceed(builder.build());
        } else {
            response = chain.proceed(chain.request());
        }

        // Wrap the body so that reading it reports download progress
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }
    /**
     * Returns a map with at most one entry, "Cookie". A missing entry, or one whose expire time is
     * already past, triggers a fresh fetch. Otherwise the cached string is reused with no network
     * call.
     */
    public Map<String , String> getCookies(String url){
        //对象为空，获取 cookie
        if(cookieCache.get(url) == null){
            return fetchCookies(url);
        }
        if(cookieCache.get(url).getExpireTime() < System.currentTimeMillis()){
            return fetchCookies(url);
        }
        Map<String , String> map = new HashMap<>();
        map.put("Cookie", cookieCache.get(url).getCookie());
        return map;
    }
    /**
     * The parameter is the request URL. It is sent to the API as "song" along with the device id,
     * and it also becomes the cache key. Any failure, such as a non-200 code, a null body or a
     * missing JSON field, returns an empty map and caches nothing.
     */
    private Map<String , String> fetchCookies(String song){
        Map<String , String> map = new HashMap<>();
        JsonObject object = new JsonObject();
        object.addProperty("aid", SettingsUtil.getAndroidIdBase64(App.application));
        object.addProperty("song", song);

        try {
            retrofit2.Call<Result<String>> call = ApiClient.getInstance().getApiService().getSignedCookies(object);
            retrofit2.Response<Result<String>> response = call.execute();

            Result<String> result = response.body();
            // Only a 200 result code is decoded and cached; other codes fall through to the empty
            // map.
            if(result.getCode() == 200){
                // The server returns the CloudFront signed cookie values as Base64-encoded JSON
                byte[] bytes = Base64.decode(result.getData().getBytes(), 0);
                String jsonObject = new String(bytes);
                JSONObject object2 = new JSONObject(jsonObject);
                // Builds, for example, "CloudFront-Key-Pair-Id=K; CloudFront-Policy=P;
                // CloudFront-Signature=S; " with a trailing separator.
                StringBuilder builder = new StringBuilder();
                builder.append("CloudFront-Key-Pair-Id=");
                builder.append(object2.getString("CloudFront-Key-Pair-Id"));

                builder.append("; CloudFront-Policy=");
                builder.append(object2.getString("CloudFront-Policy"));

                builder.append("; CloudFront-Signature=");
                builder.append(object2.getString("CloudFront-Signature"));
                builder.append("; ");
                map.put("Cookie", builder.toString());
                CookiesCacheEntity entity = new CookiesCacheEntity();
                entity.setCookie(builder.toString());
                // Stores the fetch time with the cookie string; getCookies decides freshness from
                // the entity's expire time.
                entity.setTime(System.currentTimeMillis());
                cookieCache.put(song, entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
