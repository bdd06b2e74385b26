/*
 * Shows one album's tracks together with a mini player bar and a title bar that fades in as the
 * page scrolls. onCreate finds the album by the "albumId" extra in the shared MusicListViewModel:
 * it searches favoriteList when "pos" is -1, otherwise that category's album list, and it finishes
 * when no list can be obtained. A progress listener registered with MusicPlayerUtils keeps the
 * bar's artwork, progress and play/loading state current, and a SharedPreferences listener redraws
 * the rows when the VIP key changes. Tapping a track plays it when it is free, unlocked or the
 * user is VIP, and otherwise opens the VIP flow. Static helpers at the end let separate listener
 * classes reach private members.
 */
package com.evdavan.aio.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.adapter.AlbumListAdapter;
import com.evdavan.aio.bean.MusicEntity;
import com.evdavan.aio.bean.MusicFragmentListEntity;
import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.aio.music.entity.SongInfo;
import com.evdavan.aio.music.listenter.OnDefaultProgressListener;
import com.evdavan.aio.viewmodel.MusicListViewModel;
import com.evdavan.aio.viewmodel.MusicViewModelStoreOwner;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipStatusStore;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtils;
import rx.exceptions.LbBI.hIhngaJVWZ;

import util.ActivityMangerUtils;
import util.Arith;
import util.Constant;
import util.FirebaseEvent;
import util.FirebaseUtil;
import util.GsonUtils;
import util.SPUtils;
import util.StatusBarUtils;
import util.TextUtil;
import util.android.support.CommonActivity;
import com.evdavan.view.dialog.PlayerClockDialog;

public class AlbumListActivity extends CommonActivity {
    /**
     * Index into viewModel.categoryList, or -1 to search viewModel.favoriteList instead.
     */
    private int position;
    private String albumId;
    private String cateId;
    public TextView titleText;
    public TextView albumNameText;
    public TextView albumAuthorText;
    public TextView albumIntroText;
    public ImageView albumBgImage;
    public ImageView favoriteImage;
    public RecyclerView recyclerView;

    MusicListViewModel viewModel;
    /**
     * Album matched by albumId; it stays null when nothing matches, and onCreate then stops after
     * setting up the player bar.
     */
    MusicFragmentListEntity.MusicFragmentList currentFragmentList;
    AlbumListAdapter adapter;

    private ImageView playImage;
    private ImageView soundImage;
    private ProgressWheel playProgress;
    private ProgressWheel loadingProgress;
    private TextView soundNameText;
    private TextView soundTypeText;
    private NestedScrollView scrollView;
    private ImageView setTimeImage;


    @Override
    protected boolean enableImmersiveMode() {
        return false;
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_album_list;
    }

    @Override
    protected String getTag() {
        return "AlbumListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        super.onCreate(savedInstanceState);
        // spListener stays registered until onDestroy unregisters it.
        ActivityMangerUtils.getInstance().add(this);
        SPUtils.registerSpListener(spListener);
        position = getIntent().getIntExtra("pos", 0);
        albumId = getIntent().getStringExtra("albumId");
        cateId = getIntent().getStringExtra("cateId");

        viewModel = new ViewModelProvider(MusicViewModelStoreOwner.getInstance()).get(MusicListViewModel.class);
        List<MusicFragmentListEntity.MusicFragmentList> list = null;
        // Any exception here, such as an out-of-range category index, leaves list null, which
        // leads to finish() below.
        try {
            if (position == -1) {
                list = viewModel.favoriteList;
            } else {
                list = viewModel.categoryList.get(position).getAlbumList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null) {
            for (MusicFragmentListEntity.MusicFragmentList fragmentList : list) {
                // Needs a non-null albumId extra whenever a list was found; the first album with
                // an equal id wins.
                if (albumId.equals(fragmentList.getAlbumId())) {
                    currentFragmentList = fragmentList;
                    break;
                }
            }
        } else {
            // finish() does not return, so the rest of onCreate still runs; with
            // currentFragmentList null it stops at the check further down.
            finish();
        }

        playImage = findViewById(R.id.sound_play2);
        soundImage = findViewById(R.id.sound_iv);
        playProgress = findViewById(R.id.sound_play_progress);
        loadingProgress = findViewById(R.id.sound_loading2);
        setTimeImage = findViewById(R.id.set_time_iv2);
        soundNameText = findViewById(R.id.sound_name2);
        soundTypeText = findViewById(R.id.sound_type);
        albumNameText = findViewById(R.id.album_name);
        albumAuthorText = findViewById(R.id.album_author);
        titleText = findViewById(R.id.title);
        albumIntroText = findViewById(R.id.album_introduction);
        albumBgImage = findViewById(R.id.album_bg);
        favoriteImage = findViewById(R.id.favorite_iv);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setNestedScrollingEnabled(false);

        // Registered under this class as key; every callback writes straight to the mini player
        // views.
        MusicPlayerUtils.INSTANCE.registerListener(getClass(), new OnDefaultProgressListener() {
            @Override
            public void onLongProgress(long duration, long position) {
                // Progress is position divided by duration to two places, e.g. 30000 of 120000 gives 0.25.
                playProgress.setProgress((float) Arith.div(position, duration, 2));
            }

            // onStart and onError do the same work: swap the spinner for the play button, reflect
            // the playing state, and redraw rows against the new player state.
            @Override
            public void onStart() {
                loadingProgress.setVisibility(View.GONE);
                playImage.setVisibility(View.VISIBLE);
                playImage.setSelected(MusicPlayerUtils.INSTANCE.isPlaying());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError() {
                loadingProgress.setVisibility(View.GONE);
                playImage.setVisibility(View.VISIBLE);
                playImage.setSelected(MusicPlayerUtils.INSTANCE.isPlaying());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCurrentSong(SongInfo songInfo) {
                updateCurrentSong(songInfo);
            }

            @Override
            public void onClose() {
                playProgress.setProgress(0);
            }
        });

        // Replaced further down by AlbumListSoundPlayClickListener when an album is found, so this
        // listener only stays when currentFragmentList is null.
        playImage.setOnClickListener(new AlbumListStaticClickListener());

        // Filled before the album check so the player bar shows the current song even when no
        // album matched.
        updateCurrentSong(MusicPlayerUtils.INSTANCE.getCurrentSong());

        if (currentFragmentList == null) {
            return;
        }

        com.bumptech.glide.Glide.with(getContext()).load(currentFragmentList.getCoverUrl()).centerCrop().into(albumBgImage);
        albumNameText.setText(TextUtil.getShowName(currentFragmentList.getName()));
        titleText.setText(TextUtil.getShowName(currentFragmentList.getName()));
        albumAuthorText.setText(currentFragmentList.getAuthor());
        albumIntroText.setText(currentFragmentList.getIntroduction());
        favoriteImage.setSelected(currentFragmentList.isFavorite());
        favoriteImage.setOnClickListener(this::onFavoriteClick);

        // The adapter takes the album's music list, so onItemClick reads the same entries through
        // getData().
        adapter = new AlbumListAdapter(currentFragmentList.getMusicList());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onItemClick);

        playImage.setOnClickListener(new AlbumListSoundPlayClickListener());



        findViewById(R.id.sound_play_container2).setOnClickListener(new AlbumListClickListener(this));
        setTimeImage.setOnClickListener(new AlbumListSecondClickListener(this));
        titleBarContainer = findViewById(R.id.title_bar_container);
        StatusBarUtils.INSTANCE.setStatusPadding(titleBarContainer);

        // The scroll distance, 280dp in pixels, over which the title bar goes from transparent to
        // opaque; e.g. 840px at density 3.
        final int top = DensityUtils.dpToPx(this, 280.0F);
        ImageView backImage = findViewById(R.id.back_image);
        scrollView = findViewById(R.id.scroll);
        scrollView.setOnScrollChangeListener(new AlbumListScrollListener(this, backImage, top));
    }

    LinearLayoutCompat titleBarContainer;

    private final SharedPreferences.OnSharedPreferenceChangeListener spListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
            // Ignores changes that arrive while the activity is finishing.
            if (isFinishing()) {
                return;
            }
            // Only the VIP flag triggers a redraw, so rows rebind after VIP status changes;
            // adapter is null when no album matched.
            if ("key_int_is_vip".equals(key) && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SPUtils.unregisterSpListener(spListener);
    }

    /**
     * Only MusicEntity songs update the bar; null or any other SongInfo leaves it as it was. The
     * spinner replaces the play button only while the service is both bound and loading.
     */
    private void updateCurrentSong(SongInfo songInfo) {
        if (songInfo != null && songInfo instanceof MusicEntity) {
            MusicEntity musicEntity = (MusicEntity) songInfo;
            com.bumptech.glide.Glide.with(getContext()).asBitmap()
                    .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    new com.bumptech.glide.load.resource.bitmap.CircleCrop()))).placeholder(R.mipmap.ic_logo)
                    .load(musicEntity.getImageUrl()).into(soundImage);
            if (MusicPlayerUtils.INSTANCE.isServiceLoading() && MusicPlayerUtils.INSTANCE.isServiceBound()) {
                loadingProgress.setVisibility(View.VISIBLE);
                playImage.setVisibility(View.GONE);
            } else {
                loadingProgress.setVisibility(View.GONE);
                playImage.setVisibility(View.VISIBLE);
                playImage.setSelected(MusicPlayerUtils.INSTANCE.isPlaying());
            }
            soundNameText.setText(musicEntity.getName());
            soundTypeText.setText(musicEntity.getTypeName());
        }
    }

    private void onFavoriteClick(View view) {
        // The flag is read before it is flipped, so an album that was a favourite is removed from
        // the shared favoriteList and one that was not is added, and then the new state goes to
        // updateFavorite.
        if (currentFragmentList.isFavorite()) {
            FirebaseUtil.sendEvent(getContext(), "Sound_favourite_cancel");
            viewModel.favoriteList.remove(currentFragmentList);
        } else {
            FirebaseUtil.sendEvent(getContext(), "Sound_favourite");
            viewModel.favoriteList.add(currentFragmentList);
        }
        currentFragmentList.setFavorite(!currentFragmentList.isFavorite());
        favoriteImage.setSelected(currentFragmentList.isFavorite());
        viewModel.updateFavorite(currentFragmentList);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The parameter named adapter shadows the field, so the entry is read through
        // this.adapter.
        MusicEntity musicEntity = (MusicEntity) this.adapter.getData().get(position);

        // Playable when free, VIP or unlocked; every other tap goes to the purchase flow.
        if (musicEntity.isFree() || VipStatusStore.isVip() || musicEntity.isUnlocked()) {
            if (!TextUtils.isEmpty(musicEntity.getMoreInfo())) {
                Bundle bundle = new Bundle();
                bundle.putString("clickinfo", String.valueOf(musicEntity.getId()));
                bundle.putString("show_source", String.valueOf(cateId));
                bundle.putString("pageinfo", "sounds_item_click");
                FirebaseEvent.INSTANCE.send(this, "sound_more_click", bundle);
            }

            // With no current song or a different track, a new playlist starts at this track;
            // tapping the current track only resumes it if paused and does nothing if it is
            // already playing.
            if (MusicPlayerUtils.INSTANCE.getCurrentSong() == null || !musicEntity.getMediaId().equals(MusicPlayerUtils.INSTANCE.getCurrentSong().songId())) {
                List<MusicEntity> list = new ArrayList<>();
                if (VipStatusStore.isVip()) {
                    list.addAll(this.adapter.getData());
                } else {
                    // Non-VIP playlists keep only free or unlocked tracks, e.g. A free, B locked,
                    // C unlocked: tapping C gives [A, C] and start index 1.
                    for (MusicEntity m : this.adapter.getData()) {
                        if (m.isUnlocked() || m.isFree()) {
                            list.add(m);
                        }
                    }
                }
                if (list.isEmpty()) {
                    return;
                }

                int index = 0;
                // Looked up by equals; falls back to index 0 if the tapped track is not in the
                // list.
                if (list.lastIndexOf(musicEntity) != -1) {
                    index = list.lastIndexOf(musicEntity);
                }
                MusicPlayerUtils.INSTANCE.playList(list, index);
                // Stores the playlist as JSON under the "music" key.
                SPUtils.putString("music", GsonUtils.gson.toJson(list));
            } else if (!MusicPlayerUtils.INSTANCE.isPlaying()) {
                MusicPlayerUtils.INSTANCE.resumePlayback();
            }
            this.adapter.notifyDataSetChanged();
            // The player-show event is sent only while Constant.isSleeping is false.
            if (!Constant.isSleeping) {
                FirebaseEvent.INSTANCE.sendSourceShow(this, "Sleeping_Player_Show", "sounds_play_page", hIhngaJVWZ.zNdL);
            }

        } else {
            purchaseEntity(musicEntity);
        }
    }

    private MusicEntity selectedEntity;

    /**
     * Remembers the entity and passes its id, as a string, as the purchase source.
     */
    public void purchaseEntity(MusicEntity albumEntity) {
        selectedEntity = albumEntity;
        startPurchase("" + selectedEntity.getId());
    }

    private void startPurchase(final String source) {
        // Any failure opening the VIP screen is printed rather than thrown back into the click
        // handler.
        try {
            VipNavigator.INSTANCE.startVipByConfig(this, source, false);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Only sends analytics: with the service bound it sends a player-show event, and in both cases
     * the click is tracked.
     */
    private void onPlayAllButtonClick(View view) {
        if (!MusicPlayerUtils.INSTANCE.isServiceBound()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        FirebaseEvent.INSTANCE.sendSourceShow(this, "Sleeping_Player_Show", "sounds_play_page", "leep_sounds_foryou_c");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showMorePopup(View view) {
        new PlayerClockDialog(this).show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Three zones: at or above the top the bar is clear with the first icon set; past top it is
     * opaque with the second set. In between, alpha = scrollY / top, e.g. 420 of 840 gives 0.5 and
     * background alpha 127, and the icons keep whichever set was last applied.
     */
    private void updateTitleBarAlpha(ImageView backImage, final int top, NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY <= 0) {
            titleBarContainer.setBackgroundColor(Color.argb(0, 0, 15, 27));
            titleText.setAlpha(0.f);
            backImage.setImageResource(R.drawable.ic_music_menu_back);
            favoriteImage.setImageResource(R.drawable.ic_music_df_sound_love_selector);
        } else if (scrollY < top) {
            float alpha = (float) scrollY / top * 1.0F;
            titleBarContainer.setBackgroundColor(Color.argb((int) (255*alpha), 0, 15, 27));
            titleText.setAlpha(alpha);
        } else {
            titleBarContainer.setBackgroundColor(Color.argb(255, 0, 15, 27));
            titleText.setAlpha(1.f);
            backImage.setImageResource(R.drawable.ic_menu_back);
            favoriteImage.setImageResource(R.drawable.ic_music_sleep_sound_love_selector);
        }
    }
    /**
     * Static bridges so listener classes outside this one can call the private handlers.
     */
    public static void onPlayerClickA(AlbumListActivity albumListActivity, View v) {
        albumListActivity.showMorePopup(v);
    }
    public static void onPlayAllClick(AlbumListActivity albumListActivity, View v) {
        albumListActivity.onPlayAllButtonClick(v);
    }
    /**
     * Both play-click entry points toggle playback and track the click the same way.
     */
    public static void onSoundPlayClick(View v) {
        MusicPlayerUtils.INSTANCE.togglePlayback();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    public static void onSoundPlayClickAlt(View v2) {
        MusicPlayerUtils.INSTANCE.togglePlayback();
        SensorsDataAutoTrackHelper.trackViewOnClick(v2);
    }
    public static void onScrollChanged(AlbumListActivity albumListActivity, ImageView backImage, int top, NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        albumListActivity.updateTitleBarAlpha(backImage, top, scrollView, scrollX, scrollY, oldScrollX, oldScrollY);
    }
    /**
     * Accessors that let separate listener classes update the player bar views.
     */
    static ProgressWheel getPlayProgress(AlbumListActivity albumListActivity) {
        return albumListActivity.playProgress;
    }

    static ProgressWheel getLoadingProgress(AlbumListActivity albumListActivity) {
        return albumListActivity.loadingProgress;
    }

    static ImageView getPlayImage(AlbumListActivity albumListActivity) {
        return albumListActivity.playImage;
    }

    static void onCurrentSongChanged(AlbumListActivity albumListActivity, SongInfo songInfo) {
        albumListActivity.updateCurrentSong(songInfo);
    }
}
