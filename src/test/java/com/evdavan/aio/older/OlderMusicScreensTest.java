package com.evdavan.aio.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.evdavan.aio.R;
import com.evdavan.aio.activity.AlbumListActivity;
import com.evdavan.aio.activity.MixActivity;
import com.evdavan.aio.activity.MusicListActivity;
import com.evdavan.aio.activity.MusicPlayActivity;
import com.evdavan.aio.activity.MusicPlayingActivity;
import com.evdavan.aio.activity.VideoPlayActivity;
import com.evdavan.aio.bean.MixSingleEntity;
import com.evdavan.aio.bean.MusicEntity;
import com.evdavan.aio.bean.MusicFragmentListEntity;
import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.aio.music.entity.PlaybackMode;
import com.evdavan.aio.music.service.MusicPlayService;
import com.evdavan.aio.network.ApiClient;
import com.evdavan.aio.network.ApiServer;
import com.evdavan.aio.network.EditedDataServer;
import com.evdavan.aio.viewmodel.MusicListViewModel;
import com.evdavan.aio.viewmodel.MusicViewModelStoreOwner;
import com.evdavan.control.sleepdb.MusicDb;
import com.evdavan.control.sleepdb.MusicDao;
import com.evdavan.view.dialog.GeneralTipsDialog;
import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The older music screens: the tabbed list, its album page, the older player and the video page. */
@RunWith(RobolectricTestRunner.class)
public class OlderMusicScreensTest {

    private Application app;

    /** Room refuses the main thread. */
    private static <T> T io(Callable<T> block) throws Exception {
        return Executors.newSingleThreadExecutor().submit(block).get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private MusicDao dao() {
        return MusicDb.getInstance(app).getMusicDao();
    }

    private MusicListViewModel viewModel() {
        return new ViewModelProvider(MusicViewModelStoreOwner.getInstance()).get(MusicListViewModel.class);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        io(() -> {
            MusicDb.getInstance(app).clearAllTables();
            return null;
        });
        MusicViewModelStoreOwner.getInstance().clear();
        // the player is one per process: no song left queued by an earlier test
        MusicPlayerUtils.INSTANCE.getData().clear();
        // Android would bind the declared music service: hand its binder to bindService as the system does.
        MusicPlayService service = Robolectric.buildService(MusicPlayService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        MusicPlayerUtils.INSTANCE.releaseService();
    }

    private static MusicFragmentListEntity.MusicFragmentList row(String name, String cateId, boolean free, int type, String albumId) {
        MusicFragmentListEntity.MusicFragmentList row = new MusicFragmentListEntity.MusicFragmentList();
        row.name = name;
        row.cateId = cateId;
        row.free = free;
        row.type = type;
        row.albumId = albumId;
        row.url = name + ".mp3";
        row.duration = 90;
        return row;
    }

    private MusicListActivity openMusicList() throws InterruptedException {
        MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        waitFor(() -> tabs.getTabCount() > 0 || ShadowDialog.getLatestDialog() != null);
        return activity;
    }

    @Test
    public void musicListFetchesTheServersCatalogueIntoItsTabsAndStoresIt() throws Exception {
        ApiServer.start();
        MusicListActivity activity = openMusicList();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // favourites, mixes, then one tab per music title of the server
        assertEquals(4, tabs.getTabCount());
        assertEquals(activity.getString(R.string.favorite_title), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.mix_title), tabs.getTabAt(1).getText().toString());
        assertEquals("Sleep sounds", tabs.getTabAt(2).getText().toString().trim());
        // no favourites yet: it opens on the mix tab
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(2, io(() -> dao().getAllMusicCategories()).size());
        assertEquals(3, io(() -> dao().getCategoryListsByCateId("1")).size());
    }

    @Test
    public void withoutTheServerTheListOffersToTryAgain() throws Exception {
        // a server that has gone away: its port no longer answers
        ApiServer gone = new ApiServer();
        gone.listen();
        gone.stop();
        String before = System.getProperty(ApiClient.BASE_URL_PROPERTY);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, gone.getBaseUrl());
        try {
            MusicListActivity activity = openMusicList();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof GeneralTipsDialog);
            assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        } finally {
            if (before == null) System.clearProperty(ApiClient.BASE_URL_PROPERTY);
            else System.setProperty(ApiClient.BASE_URL_PROPERTY, before);
        }
    }

    /** Opens the list against a server whose data has this song added to its music (as music/songs serves it). */
    private MusicListActivity openMusicListWithSong(String song) throws Exception {
        try (EditedDataServer server = new EditedDataServer(
                data -> data.getAsJsonObject("music").getAsJsonArray("songs").add(JsonParser.parseString(song)))) {
            return openMusicList();
        }
    }

    @Test
    public void anAlbumInACategorysSongsComesWithItsTracksFromItsCollection() throws Exception {
        // an entry without a file is an album: its tracks are the server's collection al1
        openMusicListWithSong("{\"id\":\"al1\",\"name\":\"Rain collection\",\"cover_url\":\"cover_rain.png\",\"fid\":1,\"free\":true}");
        MusicFragmentListEntity.MusicFragmentList album = viewModel().categoryList.get(0).getList().get(3);
        assertEquals("al1", album.getAlbumId());
        assertEquals(Arrays.asList("Soft rain", "Thunder far away"),
                Arrays.asList(album.getMusicList().get(0).getName(), album.getMusicList().get(1).getName()));
        assertEquals(2, io(() -> dao().getMusicByAlbumId("al1")).size());
    }

    @Test
    public void aSongsReplyThatCannotBeReadOffersToTryAgainAndKeepsNothing() throws Exception {
        MusicListActivity activity = openMusicListWithSong("{\"id\":\"900\",\"name\":\"Broken\",\"fid\":2,\"duration\":\"long\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof GeneralTipsDialog);
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        // the songs of the first title were stored before the failure; they go too
        assertTrue(io(() -> dao().getAllMusicCategories()).isEmpty());
        assertTrue(io(() -> dao().getCategoryListsByCateId("1")).isEmpty());
    }

    @Test
    public void theCategoryTabPlaysAFreeSoundSendsALockedOneToThePaywallAndStoresAHeart() throws Exception {
        MusicFragmentListEntity cate = new MusicFragmentListEntity();
        cate.cateId = "7";
        cate.name = "Rain";
        io(() -> {
            dao().insertMusicCategories(Collections.singletonList(cate));
            dao().insertMusicCategoryLists(Arrays.asList(row("Drizzle", "7", true, 0, null), row("Storm", "7", false, 0, null)));
            return null;
        });
        MusicListActivity activity = openMusicList();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        List<MusicFragmentListEntity.MusicFragmentList> rows = viewModel().categoryList.get(0).getList();
        RecyclerView recycler = findGridOf(pager, rows.size());
        assertNotNull(recycler);
        waitFor(() -> recycler.getChildCount() > 0);
        // without VIP the first category's page gets the upgrade row after its first two rows
        assertEquals(5, ((com.evdavan.aio.adapter.MusicAdapter) recycler.getAdapter()).getData().get(2).getType());

        // the locked sound (not free, no VIP) opens the paywall instead of playing
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent paywall = nextStarted();
        assertNotNull(paywall);
        assertTrue(paywall.getComponent().getClassName().contains("Vip"));
        assertTrue(MusicPlayerUtils.INSTANCE.getCurrentSong() == null);

        // the free one plays, in a queue of the playable rows only
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Drizzle", ((MusicEntity) MusicPlayerUtils.INSTANCE.getCurrentSong()).getTitle());
        assertEquals(1, MusicPlayerUtils.INSTANCE.getData().size());
        assertTrue(util.SPUtils.getString("music", "").contains("Drizzle"));

        // the heart of the free one stores it as a favourite
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite_iv).performClick();
        assertEquals(1, viewModel().favoriteList.size());
        waitFor(() -> {
            try {
                return io(() -> dao().getCategoryListsByCateId("7")).get(0).isFavorite();
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(io(() -> dao().getCategoryListsByCateId("7")).get(0).isFavorite());
    }

    /** The category page's grid (the ad page adds an upgrade row at index 2 only from two rows on). */
    private static RecyclerView findGridOf(ViewPager2 pager, int minRows) {
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            android.view.View page = pages.getChildAt(i);
            RecyclerView grid = page.findViewById(R.id.recycler);
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() >= minRows
                    && ((com.evdavan.aio.adapter.MusicAdapter) grid.getAdapter()).getData().get(0).getType() == 0) {
                return grid;
            }
        }
        return null;
    }

    @Test
    public void theMixTabsFirstEntryOpensTheMixer() throws Exception {
        ApiServer.start();
        MusicListActivity activity = openMusicList();
        assertEquals(1, viewModel().mixList.size());
        assertEquals(4, viewModel().mixList.get(0).getType());
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView mixGrid = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView grid = pages.getChildAt(i).findViewById(R.id.recycler);
            if (grid != null && grid.getAdapter() != null
                    && ((com.evdavan.aio.adapter.MusicAdapter) grid.getAdapter()).getData() == viewModel().mixList) {
                mixGrid = grid;
            }
        }
        assertNotNull(mixGrid);
        mixGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(MixActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFavouriteMixDeletedOnTheFavouritesTabLeavesTheStoreAndTheMixTab() throws Exception {
        MixSingleEntity mix = new MixSingleEntity();
        mix.name = "Rain and fire";
        mix.removeFav = true;
        mix.mixJson = "[]";
        mix.icon = "";
        MusicFragmentListEntity cate = new MusicFragmentListEntity();
        cate.cateId = "5";
        cate.name = "Fire";
        io(() -> {
            dao().insertMixSingle(mix);
            dao().insertMusicCategories(Collections.singletonList(cate));
            return null;
        });
        MusicListActivity activity = openMusicList();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView favourites = pages.getChildAt(0).findViewById(R.id.recycler);
        waitFor(() -> favourites.getChildCount() > 0);
        assertEquals(1, viewModel().mixList.size());

        favourites.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(viewModel().mixList.isEmpty());
        assertTrue(viewModel().favoriteList.isEmpty());
        waitFor(() -> {
            try {
                return io(() -> dao().getAllMixSingles()).isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(io(() -> dao().getAllMixSingles()).isEmpty());
    }

    @Test
    public void anAlbumListsItsTracksAndALockedTrackOpensThePaywall() throws Exception {
        MusicFragmentListEntity cate = new MusicFragmentListEntity();
        cate.cateId = "3";
        cate.name = "Stories";
        MusicFragmentListEntity.MusicFragmentList album = row("Night tales", "3", true, 0, "al9");
        album.author = "Ann Reader";
        MusicEntity first = new MusicEntity();
        first.name = "Chapter one";
        first.albumId = "al9";
        first.free = true;
        first.duration = 120;
        MusicEntity second = new MusicEntity();
        second.name = "Chapter two";
        second.albumId = "al9";
        second.duration = 180;
        io(() -> {
            dao().insertMusicCategories(Collections.singletonList(cate));
            dao().insertMusicCategoryLists(Collections.singletonList(album));
            dao().insertMusics(Arrays.asList(first, second));
            return null;
        });
        viewModel().loadMusicList();
        waitFor(() -> !viewModel().categoryList.isEmpty());

        Intent intent = new Intent(app, AlbumListActivity.class)
                .putExtra("pos", 0).putExtra("albumId", "al9").putExtra("cateId", "3");
        AlbumListActivity activity = Robolectric.buildActivity(AlbumListActivity.class, intent).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertEquals("Ann Reader", ((TextView) activity.findViewById(R.id.album_author)).getText().toString());
        RecyclerView tracks = activity.findViewById(R.id.recycler);
        assertEquals(2, tracks.getAdapter().getItemCount());

        tracks.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent paywall = nextStarted();
        assertNotNull(paywall);
        assertTrue(paywall.getComponent().getClassName().contains("Vip"));

        // the album's heart is stored on its catalogue row
        activity.findViewById(R.id.favorite_iv).performClick();
        assertTrue(activity.findViewById(R.id.favorite_iv).isSelected());
        assertEquals("Night tales", viewModel().favoriteList.get(0).getName());
    }

    @Test
    public void anAlbumThatIsNotInTheListClosesTheScreen() {
        Intent intent = new Intent(app, AlbumListActivity.class).putExtra("pos", 5).putExtra("albumId", "none");
        AlbumListActivity activity = Robolectric.buildActivity(AlbumListActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theOlderPlayerShowsTheQueuedSoundAndStoresItsHeart() throws Exception {
        MusicFragmentListEntity cate = new MusicFragmentListEntity();
        cate.cateId = "4";
        cate.name = "Nature";
        io(() -> {
            dao().insertMusicCategories(Collections.singletonList(cate));
            dao().insertMusicCategoryLists(Collections.singletonList(row("Brook", "4", true, 0, null)));
            return null;
        });
        viewModel().loadMusicList();
        waitFor(() -> !viewModel().categoryList.isEmpty());
        MusicFragmentListEntity.MusicFragmentList brook = viewModel().categoryList.get(0).getList().get(0);
        MusicEntity song = new MusicEntity();
        song.setId(brook.getId());
        song.setTitle("Brook");
        MusicPlayerUtils.INSTANCE.setPlaylist(Collections.singletonList(song), 0);

        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertEquals("Brook", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        PlaybackMode before = MusicPlayerUtils.INSTANCE.getMode();
        activity.findViewById(R.id.mode).performClick();
        assertFalse(before == MusicPlayerUtils.INSTANCE.getMode());

        activity.findViewById(R.id.favorite_iv).performClick();
        assertTrue(activity.findViewById(R.id.favorite_iv).isSelected());
        assertEquals(Collections.singletonList(brook), viewModel().favoriteList);
        waitFor(() -> {
            try {
                return io(() -> dao().getCategoryListsByCateId("4")).get(0).isFavorite();
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(io(() -> dao().getCategoryListsByCateId("4")).get(0).isFavorite());
    }

    @Test
    public void aSoundShowsLoadingUntilItPlaysThenPlayingOnBothPlayerPagesAndOneTapPausesIt() {
        MusicEntity song = new MusicEntity();
        song.setTitle("Brook");
        song.setUrl("http://localhost/brook.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getUrl()), new ShadowMediaPlayer.MediaInfo(600_000, 100));
        MusicPlayerUtils.INSTANCE.playList(Collections.singletonList(song));
        shadowOf(Looper.getMainLooper()).idle();
        MusicPlayActivity loading = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.sound_loading).getVisibility());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MusicPlayingActivity playing = Robolectric.buildActivity(MusicPlayingActivity.class).setup().get();
        assertEquals(View.GONE, playing.findViewById(R.id.sound_loading).getVisibility());
        assertTrue(playing.findViewById(R.id.play_iv).isSelected());
        MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        assertEquals(View.GONE, player.findViewById(R.id.sound_loading).getVisibility());
        assertTrue(player.findViewById(R.id.play_iv).isSelected());
        player.findViewById(R.id.play_iv).performClick();
        assertFalse(MusicPlayerUtils.INSTANCE.isPlaying());
    }

    @Test
    public void theVideoPageListsTheOtherVideos() throws Exception {
        MusicFragmentListEntity.MusicFragmentList playing = row("Waves", "9", true, 6, null);
        MusicFragmentListEntity.MusicFragmentList other = row("Clouds", "9", true, 6, null);
        io(() -> {
            dao().insertMusicCategoryLists(Arrays.asList(playing, other));
            return null;
        });
        long playingId = io(() -> dao().getCategoryListsOfType6()).get(0).getId();
        Intent intent = new Intent(app, VideoPlayActivity.class)
                .putExtra("url", "http://127.0.0.1/waves.mp4").putExtra("image", "")
                .putExtra("id", (int) playingId);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        RecyclerView list = activity.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Waves", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
    }
}
