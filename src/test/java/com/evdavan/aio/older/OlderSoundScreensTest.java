package com.evdavan.aio.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.evdavan.aio.Finger;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.GuidePermissionActivity;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.df_sound.SoundAlbumActivity;
import com.evdavan.aio.df_sound.SoundPlayActivity;
import com.evdavan.aio.df_sound.SoundSettingActivity3;
import com.evdavan.aio.bean.SoundBean;
import com.evdavan.aio.mp3.SoundDbHelper;
import com.evdavan.aio.vip.GuideVip5Activity;
import com.evdavan.aio.vip.SecondVipActivity;
import com.evdavan.aio.vip.GuideVip3Activity;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.aio.df_sound.SleepTimerPresets;
import com.evdavan.aio.df_sound.SoundSettingActivity;
import com.evdavan.aio.df_sound.SoundSettingChooseActivity;
import com.evdavan.aio.df_sound.SoundSettingLengthActivity;
import com.evdavan.aio.vip.main.MainMenuVip4Activity;
import com.evdavan.control.play.PlayerManager;
import com.evdavan.control.play.SoundPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The older sleep-sound player and its screens (df_sound, the Java VIP pages that play clips). */
@RunWith(RobolectricTestRunner.class)
public class OlderSoundScreensTest {

    @Before
    public void chooseTheShippedSound() {
        // The catalogue helper is one per process, so a choice made by an earlier test is undone.
        SoundDbHelper.get(RuntimeEnvironment.getApplication()).updateSoundSelected("Soothing_Sea.mp3", false);
        // So is the player, one per process: the screens of earlier tests (a noise dialog, say) no longer listen to it.
        PlayerManager.getInstance().listeners.clear();
        PlayerManager.getInstance().statusListeners.clear();
    }

    /** A screen a test opened; closed after it, so it hears no later test's player events. */
    private ActivityController<? extends Activity> opened;

    private java.util.concurrent.CountDownLatch held;

    @After
    public void stopPlayer() {
        if (held != null) {
            held.countDown();
        }
        if (opened != null) {
            opened.get().finish();
            opened.pause().stop().destroy();
        }
        SoundPlayerService.stopPlayback(RuntimeEnvironment.getApplication());
        PlayerManager.getInstance().release();
    }

    @Test
    public void soundSettingsShowTheChoicesAndOpenTheLengthPicker() {
        SoundSettingActivity settings = Robolectric.buildActivity(SoundSettingActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, settings.getLifecycle().getCurrentState());
        assertEquals("Soothing Sea", ((TextView) settings.findViewById(R.id.choose_desc)).getText().toString());
        assertEquals("30 minutes", ((TextView) settings.findViewById(R.id.length_desc)).getText().toString());

        settings.findViewById(R.id.length_container).performClick();
        Intent next = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(SoundSettingLengthActivity.class.getName(), next.getComponent().getClassName());

        SoundSettingLengthActivity length = Robolectric.buildActivity(SoundSettingLengthActivity.class, next).setup().get();
        assertEquals(Lifecycle.State.RESUMED, length.getLifecycle().getCurrentState());
        RecyclerView list = length.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(4, SleepTimerPresets.getSelectedLengthIndex(length));
        assertEquals(Activity.RESULT_OK, shadowOf(length).getResultCode());

        shadowOf(settings).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals("1 hour", ((TextView) settings.findViewById(R.id.length_desc)).getText().toString());
    }

    @Test
    public void aVipSoundSendsANonVipUserToThePaywallAndAFreeOneIsChosen() {
        SoundSettingChooseActivity choose = Robolectric.buildActivity(SoundSettingChooseActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, choose.getLifecycle().getCurrentState());
        ShadowLooper.idleMainLooper();
        RecyclerView list = choose.findViewById(R.id.recycler);
        assertEquals(17, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent paywall = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(MainMenuVip4Activity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("SoundSettingChoose", paywall.getStringExtra("extra_activity_from"));

        // A free sound not yet installed asks Play for its module; nothing is chosen until then.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(choose)
                .getInt("SoundSettingChooseActivity_key_int_sound", 0));
        assertNull(shadowOf(choose).getNextStartedActivityForResult());
    }

    @Test
    public void guideVip3OffersThePlansAndWithoutBillingOnlyToastsThenGoesToTheMainScreen() {
        GuideVip3Activity page = Robolectric.buildActivity(GuideVip3Activity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, page.getLifecycle().getCurrentState());
        assertEquals("$ 2.50" + page.getString(R.string.vip_sku_month),
                ((TextView) page.findViewById(R.id.lifetime_month)).getText().toString());
        assertTrue(page.findViewById(R.id.lifetime_layout).isSelected());

        page.findViewById(R.id.year_layout).performClick();
        assertTrue(page.findViewById(R.id.year_layout).isSelected());
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());

        page.findViewById(R.id.close_image).performClick();
        assertTrue(page.isFinishing());
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void guideVip5PlaysTheClipsAndWithoutBillingOnlyToasts() {
        GuideVip5Activity page = Robolectric.buildActivity(GuideVip5Activity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, page.getLifecycle().getCurrentState());
        assertEquals("$ 2.5" + page.getString(R.string.vip_sku_month),
                ((TextView) page.findViewById(R.id.discount)).getText().toString());
        assertEquals("7h 24m", ((TextView) page.findViewById(R.id.sleep_duration_text)).getText().toString());

        page.findViewById(R.id.audio_layout1).performClick();
        assertTrue(page.findViewById(R.id.player_image1).isSelected());
        page.findViewById(R.id.audio_layout2).performClick();
        assertFalse(page.findViewById(R.id.player_image1).isSelected());
        assertTrue(page.findViewById(R.id.player_image2).isSelected());

        page.findViewById(R.id.buy_container).performClick();
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());

        page.findViewById(R.id.close_image).performClick();
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void soundPlayShowsTheChosenSoundPlaysItForTheChosenLengthAndAsksForTheMicrophone() {
        // The manifest asks for RECORD_AUDIO, which Robolectric counts as granted: take it away.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .requestedPermissions = new String[0];
        SoundPlayActivity play = Robolectric.buildActivity(SoundPlayActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, play.getLifecycle().getCurrentState());
        assertEquals("Soothing Sea", ((TextView) play.findViewById(R.id.sound_name)).getText().toString());
        assertEquals(play.getString(R.string.sound_quick_sleep), ((TextView) play.findViewById(R.id.title_text)).getText().toString());

        View playIcon = play.findViewById(R.id.play_iv);
        Finger.tap(Finger.scrolledTo(playIcon));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SoundPlayerService.class.getName(), service.getComponent().getClassName());
        assertEquals(30 * 60_000L, service.getLongExtra(SoundPlayerService.EXTRA_SOUND_LENGTH, 0));
        assertEquals("Soothing_Sea.mp3", service.getStringExtra(SoundPlayerService.EXTRA_SOUND_NAME));
        assertNull(service.getStringExtra(SoundPlayerService.EXTRA_SOUND_PATH));
        // With no path the service plays the sound the app ships in its assets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2_000, 0));
        java.util.concurrent.CountDownLatch counter = holdTheCounter();
        ServiceController<SoundPlayerService> player = Robolectric.buildService(SoundPlayerService.class, service).create().startCommand(0, 1);
        assertTrue(PlayerManager.getInstance().isPlaying());
        player.destroy();
        counter.countDown();

        View length = play.findViewById(R.id.set_time);
        View startSleep = play.findViewById(R.id.button_container);
        Finger.tap(Finger.scrolledTo(length));
        PopupWindow lengths = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(lengths.isShowing());
        lengths.dismiss();
        Finger.tap(Finger.scrolledTo(startSleep));
        assertEquals(GuidePermissionActivity.class.getName(),
                shadowOf(play).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertFalse(play.isFinishing());
    }

    @Test
    public void secondVipCountsDownItsOfferAndWithoutBillingOnlyToasts() {
        SecondVipActivity page = Robolectric.buildActivity(SecondVipActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, page.getLifecycle().getCurrentState());
        ShadowLooper.idleMainLooper();
        String minutes = ((TextView) page.findViewById(R.id.countdown_minute_text)).getText().toString();
        assertTrue(minutes, minutes.equals("60") || minutes.equals("59"));
        assertTrue(SecondVipActivity.isCountdownRunning(page));

        page.findViewById(R.id.buy_container).performClick();
        assertEquals(page.getString(R.string.vip_activity_not_support_billing), ShadowToast.getTextOfLatestToast());
        assertFalse(VipStatusStore.isVip());
        page.findViewById(R.id.close_img).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void paidSoundsOfTheCatalogueAreLockedUntilTheUserIsVip() {
        SoundDbHelper db = SoundDbHelper.get(RuntimeEnvironment.getApplication());
        SoundBean paid = db.querySoundsAsync().get(2).getSounds().get(0);
        assertTrue(paid.isLocked());
        assertFalse(db.querySoundsAsync().get(1).getSounds().get(0).isLocked());

        VipStatusStore.saveVip(1);
        assertFalse(db.querySoundsAsync().get(2).getSounds().get(0).isLocked());
        VipStatusStore.saveVip(0);
    }

    @Test
    public void thePlayerServicePlaysTheGivenSoundForTheGivenLengthAndStops() throws Exception {
        java.io.File clip = java.io.File.createTempFile("sea", ".mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(300_000, 100));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoundPlayerService.class)
                .putExtra(SoundPlayerService.EXTRA_SOUND_LENGTH, 600_000L)
                .putExtra(SoundPlayerService.EXTRA_SOUND_PATH, clip.getPath())
                .putExtra(SoundPlayerService.EXTRA_SOUND_NAME, "Soothing_Sea.mp3");
        // The service counts the length on its worker, a second a tick: held until the clip has ended once.
        java.util.concurrent.CountDownLatch clipEnded = holdTheCounter();
        long playedBefore = playedSeconds("Soothing_Sea.mp3");
        ServiceController<SoundPlayerService> service = Robolectric.buildService(SoundPlayerService.class, intent).create().startCommand(0, 1);
        assertEquals(600_000L, SoundPlayerService.soundLength);
        assertEquals("Soothing_Sea.mp3", SoundPlayerService.soundName);
        ShadowLooper.idleMainLooper(301, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(PlayerManager.getInstance().isPlaying());

        // 600 playing seconds later it stops and stores them.
        clipEnded.countDown();
        waitFor(() -> playedSeconds("Soothing_Sea.mp3") == playedBefore + 600);
        assertEquals(SoundPlayerService.PlayStatus.Stopped, SoundPlayerService.status);
        assertEquals(PlayerManager.PlaybackStatus.Idle, PlayerManager.getInstance().status);

        service.destroy();
        assertEquals(0L, SoundPlayerService.soundLength);
        assertEquals(PlayerManager.PlaybackStatus.Idle, PlayerManager.getInstance().status);
    }

    /** Holds the service's worker, which counts the played length, until the latch is let go (at the latest after the test). */
    private java.util.concurrent.CountDownLatch holdTheCounter() {
        java.util.concurrent.CountDownLatch hold = held = new java.util.concurrent.CountDownLatch(1);
        util.task.TaskRunner.execute(SoundPlayerService.EXTRA_SOUND_LENGTH, () -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
        return hold;
    }

    /** Waits until the worker has done what it was given, then lets the main looper catch up. */
    private static void awaitTheCounter() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        util.task.TaskRunner.execute(SoundPlayerService.EXTRA_SOUND_LENGTH, done::countDown);
        assertTrue(done.await(10, java.util.concurrent.TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePlayPagePlaysTheChosenSoundForTheChosenLengthAndASecondTapStopsIt() throws Exception {
        SoundDbHelper.get(RuntimeEnvironment.getApplication()).updateSoundSelected("Light_Rain.mp3", false);
        // Only the chosen sound's file can be played: its link on the API server.
        String url = SoundDbHelper.get(RuntimeEnvironment.getApplication()).querySoundSelected().getUrl();
        assertTrue(url, url != null && url.endsWith("/media/Light_Rain.wav"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2_000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoundPlayActivity.class).putExtra(SoundPlayActivity.EXTRA_IS_ALBUM, false);
        ActivityController<SoundPlayActivity> controller = Robolectric.buildActivity(SoundPlayActivity.class, intent).setup();
        opened = controller;
        View playIcon = controller.get().findViewById(R.id.play_iv);
        ServiceController<SoundPlayerService> service = null;
        for (int tap = 0; tap < 2; tap++) {
            java.util.concurrent.CountDownLatch counter = holdTheCounter();
            playIcon.performClick();
            // Android starts the service the tap asked for.
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            service = service == null ? Robolectric.buildService(SoundPlayerService.class, start).create() : service.withIntent(start);
            service.startCommand(0, tap + 1);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(PlayerManager.getInstance().isPlaying());
            assertTrue(playIcon.isSelected());
            if (tap == 1) {
                // A second tap while it plays stops it.
                playIcon.performClick();
                service.destroy();
            }
            counter.countDown();
            // Otherwise it plays the 30 minutes chosen, the short clip over and over, and stops there.
            awaitTheCounter();
            assertEquals(SoundPlayerService.PlayStatus.Stopped, SoundPlayerService.status);
            assertFalse(playIcon.isSelected());
            assertEquals(tap == 0 ? 30 * 60_000L : 0L, SoundPlayerService.playedLength);
            assertEquals(PlayerManager.PlaybackStatus.Idle, PlayerManager.getInstance().status);
        }
    }

    private static long playedSeconds(String name) {
        return SoundDbHelper.get(RuntimeEnvironment.getApplication()).querySoundEvent().stream()
                .flatMap(day -> day.events.stream()).filter(e -> name.equals(e.fileName)).mapToLong(e -> e.pt).sum();
    }

    @Test
    public void aStartWithoutALengthPlaysNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoundPlayerService.class)
                .putExtra(SoundPlayerService.EXTRA_SOUND_PATH, "/sdcard/none.mp3");
        Robolectric.buildService(SoundPlayerService.class, intent).create().startCommand(0, 1);
        assertEquals(-1L, SoundPlayerService.soundLength);
        assertEquals(PlayerManager.PlaybackStatus.Idle, PlayerManager.getInstance().status);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screens answer from RxJava's io threads or an AsyncTask, then on the main looper. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** An album of the catalogue (id 100) with a free song and a paid one. */
    private static void putAlbum(SoundDbHelper db) {
        SQLiteDatabase sql = db.openDatabase();
        String[][] rows = {{"100", "Night_Garden", "1", "-1", "0"}, {"101", "Moon_Lake.mp3", "0", "100", "1"},
                {"102", "Star_Rain.mp3", "0", "100", "0"}};
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("id", Integer.parseInt(row[0]));
            values.put("name", row[1]);
            values.put("album", Integer.parseInt(row[2]));
            values.put("album_id", Integer.parseInt(row[3]));
            values.put("free", Integer.parseInt(row[4]));
            values.put("url", "http://127.0.0.1/" + row[1]);
            values.put("author", "Evdavan");
            values.put("duration", 180);
            values.put("type", 4);
            sql.insertWithOnConflict(SoundDbHelper.TB_SOUND, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        db.closeDatabase();
    }

    @Test
    public void anAlbumOpensWithItsSongsAndATapPlaysOne() throws Exception {
        SoundDbHelper db = SoundDbHelper.get(RuntimeEnvironment.getApplication());
        putAlbum(db);
        try {
            SoundAlbumActivity album = albumOpened();
            ShadowLooper.idleMainLooper();
            RecyclerView list = laidOut(album.findViewById(R.id.recycler));
            assertEquals(3, list.getAdapter().getItemCount()); // the album's header, then its songs
            assertEquals("Night Garden", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.album_name));
            View free = list.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("Moon Lake", text(free, R.id.name_text));
            assertEquals(View.GONE, free.findViewById(R.id.lock_iv).getVisibility());
            View paid = list.findViewHolderForAdapterPosition(2).itemView;
            assertEquals("Star Rain", text(paid, R.id.name_text));
            assertEquals(View.VISIBLE, paid.findViewById(R.id.lock_iv).getVisibility());

            free.performClick();
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(SoundPlayerService.class.getName(), service.getComponent().getClassName());
            assertEquals("Moon_Lake.mp3", service.getStringExtra(SoundPlayerService.EXTRA_SOUND_NAME));
            assertEquals("http://127.0.0.1/Moon_Lake.mp3", service.getStringExtra(SoundPlayerService.EXTRA_SOUND_PATH));
            assertEquals("Moon Lake", ((TextView) album.findViewById(R.id.sound_name2)).getText().toString());
            assertEquals("Moon_Lake.mp3", db.querySoundSelected().getName());
        } finally {
            db.openDatabase().delete(SoundDbHelper.TB_SOUND, "id >= 100", null);
            db.closeDatabase();
        }
    }

    @Test
    public void theAlbumsPlayBarStreamsTheChosenSongThatIsNotDownloaded() throws Exception {
        SoundDbHelper db = SoundDbHelper.get(RuntimeEnvironment.getApplication());
        putAlbum(db);
        db.updateSoundSelected("Moon_Lake.mp3", false); // chosen earlier, never downloaded, not playing
        try {
            SoundAlbumActivity album = albumOpened();
            ShadowLooper.idleMainLooper();
            assertEquals("Moon Lake", ((TextView) album.findViewById(R.id.sound_name2)).getText().toString());

            album.findViewById(R.id.sound_play2).performClick();
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals("Moon_Lake.mp3", service.getStringExtra(SoundPlayerService.EXTRA_SOUND_NAME));
            assertEquals("http://127.0.0.1/Moon_Lake.mp3", service.getStringExtra(SoundPlayerService.EXTRA_SOUND_PATH));
        } finally {
            db.openDatabase().delete(SoundDbHelper.TB_SOUND, "id >= 100", null);
            db.closeDatabase();
        }
    }

    /** The older album page of the album that putAlbum stores. */
    private SoundAlbumActivity albumOpened() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoundAlbumActivity.class)
                .putExtra(SoundAlbumActivity.EXTRA_ALBUM_ID, 100);
        ActivityController<SoundAlbumActivity> controller = Robolectric.buildActivity(SoundAlbumActivity.class, intent).setup();
        opened = controller;
        SoundAlbumActivity album = controller.get();
        assertEquals(Lifecycle.State.RESUMED, album.getLifecycle().getCurrentState());
        return album;
    }

    /** The older sound settings page, once its rows are built. */
    private SoundSettingActivity3 settings3() throws InterruptedException {
        ActivityController<SoundSettingActivity3> controller = Robolectric.buildActivity(SoundSettingActivity3.class).setup();
        opened = controller;
        SoundSettingActivity3 settings = controller.get();
        assertEquals(Lifecycle.State.RESUMED, settings.getLifecycle().getCurrentState());
        waitFor(() -> ((RecyclerView) settings.findViewById(R.id.recycler_view_qs)).getAdapter() != null);
        return settings;
    }

    @Test
    public void settings3BuildsItsRowsAndALockedSoundSendsANonVipUserToThePaywall() throws Exception {
        SoundSettingActivity3 settings = settings3();
        assertEquals(3, ((RecyclerView) settings.findViewById(R.id.recycler_view_qs)).getAdapter().getItemCount());
        RecyclerView scapes = laidOut(settings.findViewById(R.id.recycler_view_ss));
        assertEquals(14, scapes.getAdapter().getItemCount());
        assertEquals("Soothing Sea", ((TextView) settings.findViewById(R.id.sound_name2)).getText().toString());
        View locked = scapes.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ocean Waves", text(locked, R.id.sound_item_name));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.sound_item_lock).getVisibility());

        locked.performClick();
        waitFor(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        Intent paywall = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(MainMenuVip4Activity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("Ocean_Waves.mp3", paywall.getStringExtra("extra_sound_name"));
        assertEquals("Soothing_Sea.mp3", SoundDbHelper.get(settings).querySoundSelected().getName());
    }

    @Test
    public void settings3ChoosesAndPlaysAFreeSound() throws Exception {
        SoundSettingActivity3 settings = settings3();
        RecyclerView quick = settings.findViewById(R.id.recycler_view_qs);
        assertEquals(View.GONE, quick.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.sound_item_lock).getVisibility());
        // Light Rain for 15 minutes, then Forest Birds for 30 (the length menu's items 1 and 2), then Soothing Sea (rows 1, 2, 0):
        // each not downloaded, so each plays the sound the app ships in its assets, for the length and stops.
        String[] names = {"Light_Rain.mp3", "Forest_Birds.mp3", "Soothing_Sea.mp3"};
        for (int i = 0; i < 3; i++) {
            shipped(names[i]);
            if (i < 2) {
                Finger.tap(settings.findViewById(R.id.set_time_iv2));
                ViewGroup lengths = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
                Finger.tap(lengths.getChildAt(i + 1).findViewById(R.id.item_ll));
            }
            java.util.concurrent.CountDownLatch counter = holdTheCounter();
            Finger.tap(quick.findViewHolderForAdapterPosition((i + 1) % 3).itemView);
            assertEquals(names[i], SoundDbHelper.get(settings).querySoundSelected().getName());
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(names[i], start.getStringExtra(SoundPlayerService.EXTRA_SOUND_NAME));
            ServiceController<SoundPlayerService> service = Robolectric.buildService(SoundPlayerService.class, start).create().startCommand(0, 1);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue(names[i], PlayerManager.getInstance().isPlaying());
            counter.countDown();
            awaitTheCounter();
            assertEquals(SoundPlayerService.PlayStatus.Stopped, SoundPlayerService.status);
            assertEquals(i == 0 ? 15 * 60_000L : 30 * 60_000L, SoundPlayerService.playedLength);
            assertEquals(PlayerManager.PlaybackStatus.Idle, PlayerManager.getInstance().status);
            service.destroy();
        }
    }

    /** The player can open the shipped asset as a device does: by its descriptor (the asset's place in the app's package). */
    private static void shipped(String asset) throws java.io.IOException {
        DataSource.setFileDescriptorTransform((fd, offset) -> "the package at " + offset);
        android.content.res.AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(asset);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                new ShadowMediaPlayer.MediaInfo(2_000, 0));
        afd.close();
    }
}
