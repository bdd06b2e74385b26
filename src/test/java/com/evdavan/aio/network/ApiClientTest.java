package com.evdavan.aio.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdavan.aio.bean.ClockInRecord;
import com.evdavan.aio.bean.Discover;
import com.evdavan.aio.bean.DiscoverEntity;
import com.evdavan.aio.bean.HomeEntity;
import com.evdavan.aio.bean.RecordDetailsEntity;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.SectionEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import okhttp3.Request;
import retrofit2.HttpException;
import retrofit2.Response;

/** The app's calls through ApiClient against the stand-in server. */
public class ApiClientTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void uploadedSectionIsReturnedByGetRecordDetails() throws Exception {
        // Uploads send the Base64 Android id, the day query the plain one (as RecordDayViewModel does).
        String androidId = "a1b2c3d4e5f60718";
        SectionEntity section = new SectionEntity();
        section.setAndroidId(Base64.getEncoder().encodeToString(androidId.getBytes(StandardCharsets.UTF_8)));
        section.setSectionId("4242");
        long start = java.sql.Timestamp.valueOf("2026-03-01 23:30:00").getTime();
        section.setSectionStartDate(start);
        section.setSectionEndDate(start + 7 * 3_600_000L);
        section.setAppVcode(315);
        section.setDeepCount(120);
        Result<JsonObject> uploaded = ApiClient.getInstance().getApiService().uploadSection(section).blockingFirst();
        assertEquals(200, uploaded.getCode());

        JsonObject query = json("{\"aid\":\"" + androidId + "\",\"date\":\"2026-03-01\"}");
        Response<Result<List<RecordDetailsEntity>>> response =
                ApiClient.getInstance().getApiService().getRecordDetails(query).execute();
        List<RecordDetailsEntity> records = response.body().getData();
        assertEquals(1, records.size());
        assertEquals(4242L, records.get(0).getSectionId());
        assertEquals(start, records.get(0).getSectionStartDate());
        assertEquals(315L, records.get(0).getAppVcode());
    }

    @Test
    public void redeemCodeIsRefusedUnlessMadeValidAndThenRedeemsOnce() {
        ApiClient.Api api = ApiClient.getInstance().getApi();
        JsonObject coupon = json("{\"coupon\":\"SLEEP-2026\"}");
        assertEquals(400, api.redeemCoupon(coupon).blockingFirst().getCode());

        server.addCoupon("SLEEP-2026");
        assertEquals(200, api.redeemCoupon(coupon).blockingFirst().getCode());
        assertEquals(403, api.redeemCoupon(coupon).blockingFirst().getCode());
    }

    @Test
    public void purchasesAndLoginAreNotPaidUnlessATestGrantsThem() throws Exception {
        JsonObject purchase = json("{\"aid\":\"dev1\",\"purchase\":[{\"productId\":\"vip_year\",\"purchaseToken\":\"tok-1\"}]}");
        assertEquals(0, ApiClient.getInstance().getApi().verifyPurchases(purchase, "").blockingFirst().getStatus());
        assertEquals(0, ApiClient.getInstance().getService().login(json("{\"aid\":\"dev1\"}")).execute().body().vip);
        assertEquals(400, ApiClient.getInstance().getApi().sendEmail(json("{\"email\":\"a@b.example\"}")).blockingFirst().getCode());

        server.validatePurchase("tok-1");
        assertEquals(1, ApiClient.getInstance().getApi().verifyPurchases(purchase, "").blockingFirst().getStatus());
    }

    @Test
    public void unknownCallPathIsAnErrorTheCallerHandles() throws Exception {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.getBaseUrl() + "v0/");
        // A Call caller sees the HTTP code and no body (CommonVipActivity then reports no VIP).
        Response<ApiClient.Login> login = ApiClient.getInstance().getService().login(new JsonObject()).execute();
        assertEquals(404, login.code());
        assertNull(login.body());
        // An Rx caller gets the error in its error consumer (RedeemCodeViewModel posts -200 there).
        Throwable error = ApiClient.getInstance().getApi().redeemCoupon(new JsonObject())
                .map(r -> (Throwable) null).onErrorReturn(e -> e).blockingFirst();
        assertTrue(error instanceof HttpException);
        assertEquals(404, ((HttpException) error).code());
    }

    @Test
    public void clockInIsStoredAndReadBackByTheChallengeRecord() {
        ApiClient.Api api = ApiClient.getInstance().getApi();
        long start = java.sql.Timestamp.valueOf("2026-04-02 23:00:00").getTime();
        JsonObject clockIn = json("{\"start\":" + start + ",\"end\":" + (start + 8 * 3_600_000L)
                + ",\"section_id\":\"77\",\"activityId\":28,\"retry\":false}");
        assertEquals(1, api.clockIn(clockIn).blockingFirst().getData().getDays());
        assertEquals(405, api.clockIn(clockIn).blockingFirst().getCode());

        ClockInRecord record = api.getChallengeRecord(json("{\"activityId\":28}")).blockingFirst().getData();
        assertEquals(1, record.getClockIns().size());
        assertEquals("2026-04-02", record.getClockIns().get(0).getDate());
        assertEquals(403, api.fetchClockInRecord(new JsonObject()).blockingFirst().getCode());
    }

    @Test
    public void musicSongsComeFromTheDataFileWithAudioTheServerServes() throws Exception {
        Result<String> result = ApiClient.getInstance().getApi().getMusicSong(json("{\"fid\":1,\"ver\":0}")).execute().body();
        byte[] gz = Base64.getDecoder().decode(result.getData());
        JsonObject songs;
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(gz))) {
            songs = json(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JsonArray list = songs.getAsJsonArray("songs");
        assertEquals(3, list.size());
        String url = songs.get("url_prefix").getAsString() + list.get(0).getAsJsonObject().get("file_url").getAsString();
        try (okhttp3.Response audio = ApiClient.getInstance().getClientBuilder().build()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, audio.code());
            assertEquals("RIFF", new String(audio.body().bytes(), 0, 4, StandardCharsets.US_ASCII));
        }
    }

    @Test
    public void homeAndDiscoverComeFromTheDataFileWithImagesTheServerServes() throws Exception {
        List<HomeEntity> home = ApiClient.getInstance().getApiService().getHomeData().blockingFirst().getData();
        assertEquals("Tonight's sleep sounds", home.get(0).getTitle());

        DiscoverEntity discover = ApiClient.getInstance().getApiService().getDiscover().blockingFirst().getData();
        List<Discover> sleep = discover.getArticle().get("sleep");
        assertEquals(2, sleep.size());
        assertEquals("Why a dark room helps", sleep.get(0).title);
        try (okhttp3.Response image = ApiClient.getInstance().getClientBuilder().build()
                .newCall(new Request.Builder().url(sleep.get(0).imageUrl).build()).execute()) {
            assertEquals("image/png", image.header("Content-Type"));
        }
    }
}
