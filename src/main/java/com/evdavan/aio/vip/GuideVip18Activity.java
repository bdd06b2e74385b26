/*
 * Shows a subscription offer with a year/month plan choice, fixed sample sleep statistics, a
 * three-song preview grid and two sample recordings. The plan boxes set selectedSku, and the buy
 * button passes that SKU to startPurchase. Song taps go through toggleSong to the shared
 * MusicPlayerUtils player, whose callbacks update the tapped SongItem's playing and loading flags
 * and redraw its cell. The recordings play through PlayerManager, whose listener updates whichever
 * progress bar and icon the last recording tap chose. onDestroy removes both listeners, stops
 * playback and reloads the stored playlist into the music player.
 */
package com.evdavan.aio.vip;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.MusicSong;
import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.aio.music.entity.MixEntity;
import com.evdavan.aio.music.entity.MusicType;
import com.evdavan.aio.music.entity.SongInfo;
import com.evdavan.aio.music.listenter.OnDefaultProgressListener;
import com.evdavan.control.play.PlayerManager;
import com.evdavan.view.widget.RecordVoiceProgress;

import java.util.ArrayList;
import java.util.List;

import util.EventTracker;
import util.GsonUtils;
import util.SPUtils;
import util.TimeTextFormatter;
import util.glide.BlurTransformation;

public class GuideVip18Activity extends GuideVipCommonActivity implements View.OnClickListener {

    TextView discountText;
    TextView monthDiscountText;
    TextView originalPriceText;
    /**
     * The song last tapped in the grid, null until the first tap; the music player callbacks
     * update only this item.
     */
    SongItem selectedSong;
    /**
     * Set by onSnoreClick and onDreamTalkClick and read by playbackListener, so PlayerManager
     * progress goes to the row whose playback was started last; null until a recording is tapped.
     */
    RecordVoiceProgress progressView;
    ImageView playIcon;
    /**
     * Starts as the yearly SKU to match the year box selected in onCreate; selectYearPlan and
     * selectMonthPlan overwrite it.
     */
    private String selectedSku = "christmas_19.99";

    @NonNull
    @Override
    public String getPageName() {
        return "guide_newuser_test18";
    }

    @NonNull
    @Override
    public String getVersion() {
        return "18";
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_guide_vip18;
    }

    @Override
    public void onClick(View view) {
        // Buys whatever SKU the plan boxes last stored; the two events are logged on every buy
        // click, whichever plan is chosen.
        startPurchase(selectedSku, "", false);
        EventTracker.logEvent(getContext(), "Purchase_guide_newuser_year");
        EventTracker.logEvent(getContext(), "PurchasePro_YearlyClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        discountText = findViewById(R.id.discount);
        monthDiscountText = findViewById(R.id.month_discount);
        originalPriceText = findViewById(R.id.original);
        String yearSku = getString(R.string.vip_sku_year);
        String monthSku = getString(R.string.vip_sku_month);

        // 设置价格
        discountText.setText(VipManager.INSTANCE.getPeriodPrice(selectedSku, monthSku, "$2.50", 12f, ""));
        // These prices are set once here, and the year and discount texts use selectedSku while it
        // still holds the yearly SKU, so changing plans later does not change them.
        originalPriceText.setText(VipManager.INSTANCE.getPriceWithPeriod(selectedSku, yearSku, "$29.99", ""));
        monthDiscountText.setText(VipManager.INSTANCE.getPriceWithPeriod("monthly_v106_20191023", monthSku, "$9.99", ""));

        // 按钮
        findViewById(R.id.buy_container).setOnClickListener(this);

        // 统计界面
        TextView hourText = findViewById(R.id.sleep_duration_text);
        TextView minutesText = findViewById(R.id.sleep_after_text);
        TextView snoreText = findViewById(R.id.noise_text);
        TextView remText = findViewById(R.id.rem_text);

        // The statistics are fixed sample values; read as milliseconds, 26640000 is 7 h 24 min,
        // 960000 is 16 min and 1500000 is 25 min.
        hourText.setText(TimeTextFormatter.formatDuration(this, 26640000L, getResources().getColor(R.color.white_transparent_50)));
        minutesText.setText(TimeTextFormatter.formatDuration(this, 960000L, getResources().getColor(R.color.white_transparent_50)));
        snoreText.setText(TimeTextFormatter.formatCount(this, 35, getResources().getColor(R.color.white_transparent_50)));
        remText.setText(TimeTextFormatter.formatDuration(this, 1500000L, getResources().getColor(R.color.white_transparent_50)));
        // 选择按钮 box

        RelativeLayout yearBox = findViewById(R.id.year_layout);
        RelativeLayout monthBox = findViewById(R.id.month_layout);
        ImageView monthIcon = findViewById(R.id.month_select_image);
        ImageView yearIcon = findViewById(R.id.year_select_image);
        // The year box starts selected to match the default selectedSku; the check icons keep
        // their layout state until a box is tapped.
        yearBox.setSelected(true);
        yearBox.setOnClickListener(v -> selectYearPlan(yearBox, monthBox, yearIcon, monthIcon, v));
        monthBox.setOnClickListener(v -> selectMonthPlan(yearBox, monthBox, yearIcon, monthIcon, v));

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        List<SongItem> songs = new ArrayList<>();
        songs.add(new SongItem("https://static-cdn.example/1_2@3x.png", "https://music-cdn.example/sleep/Soothing_Sea.mp3"));
        songs.add(new SongItem("https://static-cdn.example/sm/Hanging_out@3x.png", "https://static-cdn.example/sub/sub_lullaby.mp3"));
        songs.add(new SongItem("https://static-cdn.example/sm/Natural_Sound2@3x.png", "https://static-cdn.example/sub/sub_water_drops.mp3"));

        VipMusicAdapter musicAdapter = new VipMusicAdapter(songs);
        // Stable ids from getItemId, together with turning off change animations, let
        // notifyItemChanged redraw a cell for a play or loading flag change without a crossfade.
        musicAdapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(musicAdapter);

        musicAdapter.setOnItemClickListener((adapter, view, position) -> toggleSong(musicAdapter, adapter, view, position));

        // 监听Music的状态
        MusicPlayerUtils.INSTANCE.registerListener(getClass(), new OnDefaultProgressListener() {
            @Override
            public void onClose() {
                if (selectedSong != null) {
                    selectedSong.playing = false;
                    selectedSong.loading = false;
                    // indexOf finds the cell by the item's own equals, which SongItem does not
                    // override, so it matches the exact object kept in selectedSong.
                    musicAdapter.notifyItemChanged(musicAdapter.getData().indexOf(selectedSong));
                }
            }

            @Override
            public void onCurrentSong(@Nullable SongInfo songInfo) {
                if (selectedSong != null) {
                    // loading stays true from the moment the player reports the current song until
                    // onStart, onError or onClose clears it.
                    selectedSong.loading = true;
                    musicAdapter.notifyItemChanged(musicAdapter.getData().indexOf(selectedSong));
                }
            }

            @Override
            public void onError() {
                if (selectedSong != null) {
                    selectedSong.playing = false;
                    selectedSong.loading = false;
                    musicAdapter.notifyItemChanged(musicAdapter.getData().indexOf(selectedSong));
                }
            }

            @Override
            public void onStart() {
                if (selectedSong != null) {
                    // playing copies the player's real state instead of assuming that starting
                    // means playing.
                    selectedSong.playing = MusicPlayerUtils.INSTANCE.isPlaying();
                    selectedSong.loading = false;
                    musicAdapter.notifyItemChanged(musicAdapter.getData().indexOf(selectedSong));
                }
            }
        });

        // 打鼾 和 梦话
        RecordVoiceProgress progressView1 = findViewById(R.id.progress_view1);
        RecordVoiceProgress progressView2 = findViewById(R.id.progress_view2);
        ImageView playerImage1 = findViewById(R.id.player_image1);
        ImageView playerImage2 = findViewById(R.id.player_image2);

        findViewById(R.id.audio_layout1).setOnClickListener(view -> onSnoreClick(playerImage1, progressView1, playerImage2, progressView2, view));
        findViewById(R.id.audio_layout2).setOnClickListener(view -> onDreamTalkClick(playerImage2, progressView2, playerImage1, progressView1, view));

        // The same listener object is removed in onDestroy before the manager is released.
        PlayerManager.getInstance().listeners.add(playbackListener);

    }



    private void selectYearPlan(RelativeLayout yearLayout, RelativeLayout monthLayout, ImageView yearSelect, ImageView monthSelect, View v) {
        yearLayout.setSelected(true);
        monthLayout.setSelected(false);
        yearSelect.setImageResource(R.drawable.vip5_select_icon);
        monthSelect.setImageResource(R.drawable.vip5_select_ino_icon);
        selectedSku = "christmas_19.99";
    }

    private void selectMonthPlan(RelativeLayout yearLayout, RelativeLayout monthLayout, ImageView yearSelect, ImageView monthSelect, View v) {
        yearLayout.setSelected(false);
        monthLayout.setSelected(true);
        yearSelect.setImageResource(R.drawable.vip5_select_ino_icon);
        monthSelect.setImageResource(R.drawable.vip5_select_icon);
        selectedSku = "monthly_v106_20191023";
    }

    /**
     * Tapping the selected song again (matched by mp3Url) toggles the music player, stops any
     * recording and returns with selectedSong unchanged, so the callbacks still update its cell.
     * Tapping another song clears the old cell's playing flag, selects the new item and plays it
     * as a one-item list from index 0. On the first tap selectedSong is null and the song is
     * played directly.
     */
    private void toggleSong(VipMusicAdapter musicAdapter, BaseQuickAdapter adapter, View view, int position) {
        if (selectedSong != null) {
            if (selectedSong.mp3Url.equals(musicAdapter.getItem(position).mp3Url)) {
                // stop
                MusicPlayerUtils.INSTANCE.togglePlayback();
                PlayerManager.getInstance().stop();
                return;
            } else {
                selectedSong.playing = false;
                musicAdapter.notifyItemChanged(musicAdapter.getData().indexOf(selectedSong));
            }
        }
        selectedSong = musicAdapter.getItem(position);
        // Stops any sample recording so it does not sound over the song.
        PlayerManager.getInstance().stop();
        List<SongInfo> list = new ArrayList<>();
        list.add(selectedSong);
        MusicPlayerUtils.INSTANCE.playList(list, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first means callbacks caused by the stop and the playlist reset no longer
        // reach this page's adapter.
        MusicPlayerUtils.INSTANCE.unregisterListener(getClass());
        MusicPlayerUtils.INSTANCE.stopPlayback();
        // The app's saved playlist is "music_new" (MusicSong, the player's items), as Sleeping restores it.
        String originalJosn = SPUtils.getString("music_new", getResources().getString(R.string.defaultMusic));
        // Replacing the one-song preview list with the stored list (or the defaultMusic resource
        // when nothing is stored) leaves the player with the user's own playlist after this page
        // closes.
        List<MusicSong> musicEntities = (List<MusicSong>) GsonUtils.gson.fromJson(originalJosn, new TypeToken<List<MusicSong>>() {}.getType());
        MusicPlayerUtils.INSTANCE.setPlaylist(musicEntities, 0);

        PlayerManager.getInstance().listeners.remove(playbackListener);
        PlayerManager.getInstance().release();
    }

    /**
     * Adapts a preview entry to SongInfo: title, name and extendInfo all return the fixed "music"
     * category, the duration is 0 and there is no mix list. playing and loading are display flags
     * that the activity changes and the adapter reads.
     */
    public static class SongItem implements SongInfo {
        public String imageUrl;
        private String category = "music";
        public String mp3Url;
        public boolean playing;
        public boolean loading;

        public SongItem(String imageUrl, String mp3Url) {
            this.imageUrl = imageUrl;
            this.mp3Url = mp3Url;
        }

        @NonNull
        @Override
        public String extendInfo() {
            return category;
        }

        @NonNull
        @Override
        public MusicType musicType() {
            return MusicType.MUSIC;
        }

        @Nullable
        @Override
        public List<MixEntity> mixList() {
            return null;
        }

        @NonNull
        @Override
        public String fileUrl() {
            return mp3Url;
        }

        @NonNull
        @Override
        public String songTitle() {
            return category;
        }

        @NonNull
        @Override
        public String songName() {
            return category;
        }

        @Override
        public long songDuration() {
            return 0;
        }

        @NonNull
        @Override
        public String coverUrl() {
            return imageUrl;
        }

        @NonNull
        @Override
        // The url names the song (toggleSong matches songs by it).
        public String songId() {
            return mp3Url;
        }
    }

    public class VipMusicAdapter extends BaseQuickAdapter<SongItem, BaseViewHolder> {

        public VipMusicAdapter( List<SongItem> data) {
            super(R.layout.vip_music_layout, data);
        }

        @Override
        public long getItemId(int position) {
            // Uses the item's identity hash code as its stable id, because SongItem does not
            // override hashCode.
            return getItem(position).hashCode();
        }

        @Override
        @android.annotation.SuppressLint("UseCompatLoadingForDrawables")
        protected void convert(@NonNull BaseViewHolder helper, SongItem item) {
            // The tag marks an image view that already has its cover loaded, so later redraws for
            // play or loading changes only update the icons and do not reload the image.
            if (helper.getView(R.id.image).getTag() == null) {
                try {
                    // Loads a center-cropped, blurred bitmap with a placeholder; if building or
                    // starting this request throws, the catch retries the same load without the
                    // placeholder.
                    RequestBuilder requestBuilder = (RequestBuilder) Glide.with(getContext())
                            .asBitmap()
                            .apply(RequestOptions.bitmapTransform(
                                    new MultiTransformation<Bitmap>(new CenterCrop(), new BlurTransformation(2))))
                            .placeholder(R.drawable.music_default_bg);
                    requestBuilder.load(item.imageUrl).into((ImageView) helper.getView(R.id.image));
                } catch (Exception e) {
                    Glide.with(getContext())
                            .asBitmap()
                            .apply(RequestOptions.bitmapTransform(
                                    new MultiTransformation<Bitmap>(new CenterCrop(), new BlurTransformation(2))))
                            .load(item.imageUrl).into((ImageView) helper.getView(R.id.image));
                    e.printStackTrace();
                }
                helper.getView(R.id.image).setTag(item.hashCode());
            }
            if (!item.playing) {
                helper.setImageResource(R.id.player, R.drawable.vip5_music_play);
            } else {
                helper.setImageResource(R.id.player, R.drawable.vip5_music_puase);
            }
            // The play/pause icon and the loading indicator mirror the item's flags, which the
            // player callbacks set.
            helper.setVisible(R.id.loading, item.loading);
        }
    }

    /**
     * Tapping the playing snore row stops PlayerManager and resets its bar. Otherwise it deselects
     * the dream-talk row, points the shared progressView and playIcon at this row, pauses the
     * music player and plays the snore sample.
     */
    private void onSnoreClick(ImageView playerImage1, RecordVoiceProgress progressView1, ImageView playerImage2, RecordVoiceProgress progressView2, View v) {
        if (playerImage1.isSelected()) {
            PlayerManager.getInstance().stop();
            playerImage1.setSelected(false);
            progressView1.setProgress(0);
        } else {
            playerImage1.setSelected(true);
            playerImage2.setSelected(false);
            progressView2.setProgress(0);
            progressView = progressView1;
            playIcon = playerImage1;
            MusicPlayerUtils.INSTANCE.pausePlayback();
            PlayerManager.getInstance().play(this, "snore.mp3");
        }
    }

    /**
     * Mirror of onSnoreClick for the dream-talk row and its sample.
     */
    private void onDreamTalkClick(ImageView playerImage2, RecordVoiceProgress progressView2, ImageView playerImage1, RecordVoiceProgress progressView1, View v) {
        if (playerImage2.isSelected()) {
            PlayerManager.getInstance().stop();
            playerImage2.setSelected(false);
            progressView2.setProgress(0);
        } else {
            playerImage1.setSelected(false);
            playerImage2.setSelected(true);
            progressView1.setProgress(0);
            progressView = progressView2;
            playIcon = playerImage2;
            MusicPlayerUtils.INSTANCE.pausePlayback();
            PlayerManager.getInstance().play(this, "dream_talk.mp3");
        }
    }

    /**
     * stop and onReset both reset the last chosen row; onProgress sets the maximum before the
     * progress, so the value is measured against the current track's total.
     */
    private final PlayerManager.PlayListener playbackListener = new PlayerManager.PlayListener() {

        @Override
        public void stop() {
            if (progressView != null) {
                progressView.setProgress(0f);
            }
            if (playIcon != null) {
                playIcon.setSelected(false);
            }
        }

        @Override
        public void onReset() {
            if (progressView != null) {
                progressView.setProgress(0f);
            }
            if (playIcon != null) {
                playIcon.setSelected(false);
            }
        }

        @Override
        public void onProgress(int current, int total) {
            if (progressView != null) {
                progressView.setMax(total);
                progressView.setProgress(current);
            }
        }
    };
}
