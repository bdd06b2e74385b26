package com.evdavan.aio.network;

import com.evdavan.aio.App;
import com.evdavan.aio.bean.CalendarServiceEntity;
import com.evdavan.aio.bean.ClockInEntity;
import com.evdavan.aio.bean.ClockInRecord;
import com.evdavan.aio.bean.Digest;
import com.evdavan.aio.bean.Discover;
import com.evdavan.aio.bean.DiscoverArticleSleep;
import com.evdavan.aio.bean.DiscoverEntity;
import com.evdavan.aio.bean.GiftCode;
import com.evdavan.aio.bean.HomeEntity;
import com.evdavan.aio.bean.QuestionEventBean;
import com.evdavan.aio.bean.RecordDetailsEntity;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.SectionEntity;
import com.evdavan.aio.bean.SleepRecordEditEntity;
import com.evdavan.aio.bean.TabTopEntity;
import com.evdavan.aio.bean.UpgradeEntity;
import com.evdavan.aio.bean.YearData;
import com.evdavan.aio.bean.YearTrend;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import util.SPUtils;

/**
 * The app's API client (Retrofit 2, RxJava 2 adapter, Gson). Every call is a POST of a JSON body
 * and answers a {@link Result} (code 200 = done) unless its signature says otherwise.
 * <p>
 * The server is a setting: the system property {@value #BASE_URL_PROPERTY}, else
 * {@link #DEFAULT_BASE_URL} on this machine. The client is rebuilt when the setting changes.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "aio.api.base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8321/";

    private static ApiClient instance;

    private final String baseUrl;
    private final Api api;
    private final ApiService apiService;
    private final Service service;

    private ApiClient(String baseUrl) {
        this.baseUrl = baseUrl;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClientBuilder().addInterceptor(chain -> chain.proceed(withToken(chain.request()))).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(Api.class);
        apiService = retrofit.create(ApiService.class);
        service = retrofit.create(Service.class);
    }

    /** The server the app talks to, from the setting. */
    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    public static synchronized ApiClient getInstance() {
        String url = getBaseUrl();
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new ApiClient(url);
        }
        return instance;
    }

    /**
     * The device's server token (UpgradeHelper_token, which SplashViewModel gets by login before the
     * challenge record is fetched) goes with every call: the server knows the device by it.
     */
    private static Request withToken(Request request) {
        String token = App.application == null ? null : SPUtils.getString("UpgradeHelper_token", null);
        return token == null ? request : request.newBuilder().header("token", token).build();
    }

    /** A fresh builder with the app's timeouts; callers add their own interceptors. */
    public OkHttpClient.Builder getClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
    }

    public Api getApi() {
        return api;
    }

    public ApiService getApiService() {
        return apiService;
    }

    public Service getService() {
        return service;
    }

    /** Purchases, challenges, reports, music catalogue and account calls. */
    public interface Api {
        /** Status 1 means the purchases are valid and VIP is granted. */
        @POST("trade/verify")
        Observable<Result<Object>> verifyPurchases(@Body JsonObject purchases, @Header("aaid") String aaid);

        @POST("section/upload")
        Observable<Result<Object>> uploadSection(@Body SectionEntity section);

        @POST("question/upload")
        Observable<Result<Object>> uploadQuestion(@Body QuestionEventBean question);

        @POST("challenge/feedback")
        Observable<Result<Object>> submitClockIn(@Body JsonObject report);

        @POST("challenge/clock_in")
        Observable<Result<Object>> retryClockIn(@Body JsonObject clockIn);

        /** The challenge award: status 1 means it was granted. */
        @POST("challenge/award")
        Observable<Result<ClockInEntity>> getClockInEntity(@Body JsonObject challenge);

        @POST("challenge/record")
        Observable<Result<ClockInRecord>> getChallengeRecord(@Body JsonObject challenge);

        /** Code 200 with the days clocked in; 400 when the session cannot count; 405 when the day is taken. */
        @POST("challenge/clock_in")
        Observable<Result<ClockInEntity>> clockIn(@Body JsonObject clockIn);

        /** Code 403 when the user has no challenge. */
        @POST("challenge/record")
        Observable<Result<ClockInRecord>> fetchClockInRecord(@Body JsonObject challenge);

        @POST("snoring/upload")
        Observable<Result<Object>> uploadSnoring(@Body JsonObject snoring);

        @POST("report/record")
        Observable<Result<Object>> reportRecord(@Body JsonObject report);

        /** E-mail activation: 200 activated, 403 e-mail in use, 404 unknown. */
        @POST("user/email")
        Observable<Result<Map<String, String>>> sendEmail(@Body JsonObject email);

        /** Code 200 when the coupon was redeemed. */
        @POST("coupon/redeem")
        Observable<Result<Object>> redeemCoupon(@Body JsonObject coupon);

        @GET("coupon/gift")
        Observable<Result<GiftCode>> getGiftCode();

        /** Data: the album as gzip-compressed, Base64-encoded JSON. */
        @POST("music/collection")
        Call<Result<String>> getMusicCollection(@Body JsonObject album);

        /** Data: the songs of a category as gzip-compressed, Base64-encoded JSON. */
        @POST("music/songs")
        Call<Result<String>> getMusicSong(@Body JsonObject category);

        @POST("music/titles")
        Call<Result<List<TabTopEntity>>> getMusicTitle(@Body JsonObject version);

        /** Data: the music home page as gzip-compressed, Base64-encoded JSON. */
        @POST("music/home")
        Call<Result<String>> getSongHome(@Body JsonObject empty);

        @POST("section/edit")
        Observable<Result<Object>> editSleepRecord(@Body SleepRecordEditEntity edit);

        @POST("user/gaid")
        Observable<Result<Object>> uploadGaid(@Body JsonObject gaid);

        @GET("basis/upgrade")
        Observable<Result<UpgradeEntity>> checkUpgrade();

        /** Data: {"year_trial_210910": whether this device (aid) may take the year trial}. */
        @POST("user/vip_status")
        Observable<Result<JsonObject>> getVipStatus(@Body JsonObject device);
    }

    /** Sessions, records and the home and discover pages. */
    public interface ApiService {
        @POST("section/details")
        Call<Result<List<RecordDetailsEntity>>> getRecordDetails(@Body JsonObject query);

        @GET("home")
        Observable<Result<List<HomeEntity>>> getHomeData();

        @POST("section/digests")
        Call<Result<List<Digest>>> getDigests(@Body JsonObject query);

        @POST("section/year")
        Call<Result<List<YearData>>> getYearData(@Body JsonObject query);

        @GET("discover")
        Observable<Result<DiscoverEntity>> getDiscover();

        @POST("section/dates")
        Call<Result<List<CalendarServiceEntity>>> getCalendarDates(@Body JsonObject query);

        @POST("section/upload")
        Observable<Result<JsonObject>> uploadSection(@Body SectionEntity section);

        @POST("report/upload")
        Call<Result<Object>> uploadReport(@Body JsonObject report);

        @POST("audio/delete")
        Call<Result<Object>> deleteAudio(@Body JsonObject files);

        @POST("question/upload")
        Observable<Result<Object>> uploadQuestion(@Body QuestionEventBean question);

        /** Data: the CloudFront signed-cookie values as Base64-encoded JSON. */
        @POST("cookies/sign")
        Call<Result<String>> getSignedCookies(@Body JsonObject song);
    }

    /** Account, files and articles. */
    public interface Service {
        @POST("user/login")
        Call<Login> login(@Body JsonObject device);

        @POST("audio/delete")
        Call<Result<Object>> deleteFiles(@Body JsonObject files);

        @POST("audio/filename")
        Call<Result<Object>> uploadFileName(@Body JsonObject file);

        @POST("section/sync")
        Call<YearTrend> uploadSections(@Body JsonObject sections);

        /** Data: the link at which the server serves a clip it holds (by name and size); code 404 when it holds none. */
        @POST("audio/url")
        Call<Result<String>> getAudioUrl(@Body JsonObject file);

        /** Uploads a clip (Base64 in "data"). Data: the link at which the server serves it. */
        @POST("audio/upload")
        Call<Result<String>> uploadAudio(@Body JsonObject file);

        @POST("article/recommend")
        Observable<Result<DiscoverArticleSleep>> getRecommendArticles(@Body JsonObject category);

        @GET("article/sleep")
        Observable<Result<List<Discover>>> getArticleSleepList();

        @POST("article/discover")
        Observable<Result<DiscoverArticleSleep>> getDiscoverArticles(@Body JsonObject category);

        @GET("article/featured")
        Observable<Result<List<Discover>>> getFeaturedArticles();
    }

    /** The answer to login: the account of this device (vip 1 = VIP). */
    public static class Login {
        public int vip;
        public String token;
        public String email;
        public int user;
        public long firstOpenTime;
        public float rate;
    }
}
