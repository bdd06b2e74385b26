/*
 * A paywall for new users that shows a yearly and a monthly plan and starts a purchase of the
 * chosen one through the base class's billing methods. It also previews sound. Three streamed
 * clips play in a grid through MusicPlayerUtils, and two bundled samples (snore, dream talk) play
 * through Mp3Player. Starting a sample pauses MusicPlayerUtils, and tapping a grid clip stops
 * Mp3Player. selectedItem ties the MusicPlayerUtils callbacks to one grid row. currentProgress and
 * currentPlayerImage send Mp3Player progress to the last started sample. Closing, back and skip
 * each open MainActivity and finish, and onDestroy undoes the player changes.
 */
package com.evdavan.aio.vip;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.bean.MusicEntity;
import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.aio.mp3.Mp3Player;
import com.evdavan.aio.music.entity.MixEntity;
import com.evdavan.aio.music.entity.MusicType;
import com.evdavan.aio.music.entity.SongInfo;
import com.evdavan.aio.music.listenter.OnDefaultProgressListener;
import com.evdavan.control.play.SoundPlayerService;
import com.evdavan.view.RecordVoiceProgress;
import util.activity.launch.ActivityLauncher;
import util.FirebaseEvent;
import util.DurationFormatter;
import util.SpanUtils;
import util.glide.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

public class GuideVip5Activity extends OlderVipActivity implements View.OnClickListener {

    /**
     * SKU that launchBillingFlow receives when the buy area is tapped. It starts as the yearly
     * plan, matching the plan shown selected first, and only selectYearPlan and selectMonthPlan
     * change it.
     */
    private String selectedSku = "year_29.99_country_0401";

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_guide_vip5;
    }

    // The purchase source the older base reported (set in onCreate).
    private String sourceTag = "";

    /**
     * Returns "" while super.onCreate and the rest of onCreate run, because sourceTag is assigned
     * only on onCreate's last line.
     */
    @Override
    protected String getReportName() {
        return sourceTag;
    }

    TextView discountPrice;
    TextView originalPrice;
    TextView monthExplainText;
    TextView explainText;

    TextView monthDiscountPrice;

    /**
     * The grid clip tapped last. The player callbacks change only this row's flags and find the
     * row with indexOf, so it must be the same object that sits in the adapter's data.
     */
    MusicItem selectedItem;

    /**
     * The sample row Mp3Player callbacks draw into. It is null until the first sample tap, so the
     * listener's null checks skip updates until then, and each toggle method assigns it before it
     * starts playback.
     */
    RecordVoiceProgress currentProgress;
    ImageView currentPlayerImage;
    /**
     * Added to Mp3Player in onCreate and removed in onDestroy. It keeps the current sample's
     * progress bar and play button in step with playback, resetting both on start and stop.
     */
    private final SoundPlayerService.PlaybackListener progressListener = new SoundPlayerService.PlaybackListener() {

        @Override
        public void onProgress(int pro, int max) {
            if (currentProgress != null) {
                // Max is set before progress so the progress value is drawn against the new
                // maximum.
                currentProgress.setMax(max);
                currentProgress.setProgress(pro);
            }

        }

        @Override
        public void onStarted() {
            if (currentProgress != null) {
                currentProgress.setProgress(0f);
            }
            if (currentPlayerImage != null) {
                currentPlayerImage.setSelected(true);
            }
        }

        @Override
        public void stop() {
            if (currentProgress != null) {
                currentProgress.setProgress(0f);
            }
            if (currentPlayerImage != null) {
                currentPlayerImage.setSelected(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        discountPrice = findViewById(R.id.discount);
        monthDiscountPrice = findViewById(R.id.month_discount);
        explainText = findViewById(R.id.explain);
        originalPrice = findViewById(R.id.original);
        monthExplainText = findViewById(R.id.month_explain);

        String resourceSkuYear = getString(R.string.vip_sku_year);
        String resourceSkuMonth = getString(R.string.vip_sku_month);
        // Yearly price shown per month. String concatenation prints the float as "2.5", giving "$
        // 2.5" followed by the month suffix from resources.
        float yearPrice = 2.5f;
        String price = "$ " + yearPrice + resourceSkuMonth;

        discountPrice.setText(price);
        originalPrice.setText("$29.99" + resourceSkuYear);
        monthDiscountPrice.setText("$9.99" + resourceSkuMonth);
        monthExplainText.setText("$14.99" + resourceSkuMonth);
        // Both crossed-out prices copy originalPrice's paint flags and add strike-through, so
        // other flags set on originalPrice carry over to them as well.
        explainText.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        monthExplainText.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        findViewById(R.id.close_image).setOnClickListener(this);
        findViewById(R.id.restore_text).setOnClickListener(this);
        findViewById(R.id.buy_container).setOnClickListener(this);

        Typeface black = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Black.ttf");
        Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

        discountPrice.setTypeface(black);
        originalPrice.setTypeface(bold);

        monthDiscountPrice.setTypeface(bold);

        TextView title = findViewById(R.id.title);
        TextView buyTv = findViewById(R.id.buy_tv);
        TextView title1 = findViewById(R.id.title1);
        TextView title2 = findViewById(R.id.title2);
        TextView title3 = findViewById(R.id.title3);
        TextView title4 = findViewById(R.id.title4);

        title.setTypeface(bold);
        title1.setTypeface(bold);
        title2.setTypeface(bold);
        title3.setTypeface(bold);
        title4.setTypeface(bold);
        buyTv.setTypeface(bold);

        TextView sleepText = findViewById(R.id.sleep_duration_text);
        TextView afterText = findViewById(R.id.sleep_after_text);
        TextView lowestText = findViewById(R.id.noise_text);
        TextView remText = findViewById(R.id.rem_text);


        // Fixed sample sleep statistics, not measured data. Each duration is formatted by
        // DurationFormatter with half-transparent white and 14 as its last argument. The noise
        // line passes "35dB" with "dB" as the part to style.
        SpannableStringBuilder duration = new SpannableStringBuilder(DurationFormatter.formatStyled(this, 26640000L, this.getResources().getColor(R.color.white_transparent_50), 14));
        SpannableStringBuilder after = new SpannableStringBuilder(DurationFormatter.formatStyled(this, 960000L, this.getResources().getColor(R.color.white_transparent_50), 14));
        SpannableStringBuilder sleepLowest = SpanUtils.highlight(35 + "dB", this.getResources().getColor(R.color.white_transparent_50), "dB");
        SpannableStringBuilder rem = new SpannableStringBuilder(DurationFormatter.formatStyled(this, 1500000L, this.getResources().getColor(R.color.white_transparent_50), 14));

        sleepText.setText(duration);
        afterText.setText(after);
        lowestText.setText(sleepLowest);
        remText.setText(rem);

        RelativeLayout yearLayout = findViewById(R.id.year_layout);
        RelativeLayout monthLayout = findViewById(R.id.month_layout);
        ImageView monthImage = findViewById(R.id.month_select_image);
        ImageView yearImage = findViewById(R.id.year_select_image);

        // Each plan listener gets all four views, so one call swaps the backgrounds and check
        // icons of both plans together.
        yearLayout.setOnClickListener(v -> selectYearPlan(yearLayout, monthLayout, yearImage, monthImage, v));
        monthLayout.setOnClickListener(v -> selectMonthPlan(yearLayout, monthLayout, yearImage, monthImage, v));

        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // Three preview clips, each a cover URL and an mp3 URL. MusicItem overrides neither equals
        // nor hashCode, so indexOf and the stable ids compare by object identity.
        List<MusicItem> items = new ArrayList<>();
        items.add(new MusicItem("https://cdn.example/1_2@3x.png", "https://media.example/sleep/Soothing_Sea.mp3"));
        items.add(new MusicItem("https://cdn.example/sm/Hanging_out@3x.png", "https://cdn.example/sub/sub_lullaby.mp3"));
        items.add(new MusicItem("https://cdn.example/sm/Natural_Sound2@3x.png", "https://cdn.example/sub/sub_water_drops.mp3"));

        VipMusicAdapter adapter = new VipMusicAdapter(items);
        // Stable ids come from getItemId. Turning off change animations keeps a row from
        // cross-fading each time notifyItemChanged redraws its play or loading state.
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);

        // A tap on the clip already selected stops both players and returns without clearing
        // selectedItem. Its flags are then reset by the onClose or onError callback. A tap on a
        // different clip clears the old row's playing flag and redraws it, stops any sample, and
        // plays the new clip as a one-item list.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (selectedItem != null) {
                // Clips are told apart by mp3Url, the same value songId and fileUrl return.
                if (selectedItem.mp3Url.equals(adapter.getItem(position).mp3Url)) {
                    MusicPlayerUtils.INSTANCE.stopPlayback();
                    Mp3Player.get().stop();
                    return;
                } else {
                    selectedItem.playing = false;
                    adapter.notifyItemChanged(adapter.getData().indexOf(selectedItem));
                }
            }
            selectedItem = adapter.getItem(position);
            Mp3Player.get().stop();
            ArrayList<SongInfo> musicEntities = new ArrayList<>();
            musicEntities.add(selectedItem);
            MusicPlayerUtils.INSTANCE.playList(musicEntities);
        });

        // Registered under this class, the same key onDestroy unregisters. onCurrentSong shows the
        // row's spinner, onStart sets playing from the player's real state and hides the spinner,
        // and onClose and onError clear both flags.
        MusicPlayerUtils.INSTANCE.registerListener(getClass(), new OnDefaultProgressListener() {
            @Override
            public void onCurrentSong(@Nullable SongInfo currentSong) {
                if (selectedItem != null) {
                    selectedItem.loading = true;
                    adapter.notifyItemChanged(adapter.getData().indexOf(selectedItem));
                }
            }

            @Override
            public void onStart() {
                if (selectedItem != null) {
                    selectedItem.playing = MusicPlayerUtils.INSTANCE.isPlaying();
                    selectedItem.loading = false;
                    adapter.notifyItemChanged(adapter.getData().indexOf(selectedItem));
                }
            }

            @Override
            public void onClose() {
                if (selectedItem != null) {
                    selectedItem.playing = false;
                    selectedItem.loading = false;
                    adapter.notifyItemChanged(adapter.getData().indexOf(selectedItem));
                }
            }

            @Override
            public void onError() {
                if (selectedItem != null) {
                    selectedItem.playing = false;
                    selectedItem.loading = false;
                    adapter.notifyItemChanged(adapter.getData().indexOf(selectedItem));
                }
            }
        });

        // The two sample rows each have a progress ring and a play button.
        RecordVoiceProgress progressView1 = findViewById(R.id.progress_view1);
        RecordVoiceProgress progressView2 = findViewById(R.id.progress_view2);
        ImageView playerImage1 = findViewById(R.id.player_image1);
        ImageView playerImage2 = findViewById(R.id.player_image2);

        // Each row toggles its own clip and gets the other row's views, so starting one resets the
        // other's button and ring.
        findViewById(R.id.audio_layout1).setOnClickListener(v -> toggleSnore(playerImage1, progressView1, playerImage2, progressView2, v));
        findViewById(R.id.audio_layout2).setOnClickListener(v -> toggleDreamTalk(playerImage2, progressView2, playerImage1, progressView1, v));
        // Must be matched by the remove in onDestroy, as Mp3Player is reached through get() and
        // the listener list is kept there.
        Mp3Player.get().sProgressListener.add(progressListener);

        sourceTag = "guide_newuser_test7";
    }

    @Override
    protected void onDestroy() {
        // Restores the app's normal player state. The grid listener is removed and playback
        // stopped. The playlist saved under "music" in default preferences, or
        // R.string.defaultMusic when none is saved, is parsed by Gson and set with 0 as second
        // argument. Then the Mp3Player listener is removed and the player destroyed.
        super.onDestroy();
        MusicPlayerUtils player = MusicPlayerUtils.INSTANCE;
        player.unregisterListener(getClass());
        player.stopPlayback();
        // Restore the music list saved in preferences
        String musicJson = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString("music", getResources().getString(R.string.defaultMusic));
        player.setPlaylist(new Gson().fromJson(musicJson, new TypeToken<List<MusicEntity>>() {}.getType()), 0);
        Mp3Player.get().sProgressListener.remove(progressListener);
        Mp3Player.get().destroy();
    }

    /**
     * A tap on a selected snore button stops Mp3Player and resets this row. Otherwise it selects
     * this row, resets the dream-talk row, and points the Mp3Player listener at this row. It then
     * pauses MusicPlayerUtils and plays the "snore.mp3" asset. The targets are set before
     * playAsset, so onStarted and onProgress reach this row.
     */
    private void toggleSnore(ImageView playerImage1, RecordVoiceProgress progressView1, ImageView playerImage2, RecordVoiceProgress progressView2, View v) {
        if (playerImage1.isSelected()) {
            Mp3Player.get().stop();
            playerImage1.setSelected(false);
            progressView1.setProgress(0f);
        } else {
            playerImage1.setSelected(true);
            playerImage2.setSelected(false);
            progressView2.setProgress(0f);
            currentProgress = progressView1;
            currentPlayerImage = playerImage1;
            MusicPlayerUtils.INSTANCE.pausePlayback();
            Mp3Player.get().playAsset(this, "snore.mp3");
        }
    }

    /**
     * Same steps as toggleSnore for "dream_talk.mp3", with the parameters ordered own views first,
     * then the snore row's.
     */
    private void toggleDreamTalk(ImageView playerImage2, RecordVoiceProgress progressView2, ImageView imageView1, RecordVoiceProgress progressView1, View v) {
        if (playerImage2.isSelected()) {
            Mp3Player.get().stop();
            playerImage2.setSelected(false);
            progressView2.setProgress(0f);
        } else {
            playerImage2.setSelected(true);
            imageView1.setSelected(false);
            progressView1.setProgress(0f);
            currentProgress = progressView2;
            currentPlayerImage = playerImage2;
            MusicPlayerUtils.INSTANCE.pausePlayback();
            Mp3Player.get().playAsset(this, "dream_talk.mp3");
        }
    }


    /**
     * Moves the highlighted background and check icon to the monthly row and makes the monthly SKU
     * the one bought.
     */
    private void selectMonthPlan(RelativeLayout yearLayout, RelativeLayout monthLayout, ImageView yearImage, ImageView monthImage, View v) {
        yearLayout.setBackgroundResource(R.drawable.vip5_year_no_bg);
        monthLayout.setBackgroundResource(R.drawable.vip5_year_bg);
        yearImage.setImageResource(R.drawable.vip5_select_ino_icon);
        monthImage.setImageResource(R.drawable.vip5_select_icon);
        selectedSku = "month_9.99_country_0401";
    }

    /**
     * Mirror of selectMonthPlan, moving the highlight and the SKU back to the yearly plan.
     */
    private void selectYearPlan(RelativeLayout yearLayout, RelativeLayout monthLayout, ImageView yearImage, ImageView monthImage, View v) {
        yearLayout.setBackgroundResource(R.drawable.vip5_year_bg);
        monthLayout.setBackgroundResource(R.drawable.vip5_year_no_bg);
        yearImage.setImageResource(R.drawable.vip5_select_icon);
        monthImage.setImageResource(R.drawable.vip5_select_ino_icon);
        selectedSku = "year_29.99_country_0401";
    }

    /**
     * Passes getFromActivity() on as "extra_activity_from" only when it is non-empty. Otherwise
     * the extras stay null.
     */
    private void openMainActivity() {
        Bundle extras = null;
        if (!TextUtils.isEmpty(getFromActivity())) {
            extras = new Bundle();
            extras.putString("extra_activity_from", getFromActivity());
        }
        ActivityLauncher.start(getContext(), MainActivity.class, extras);
    }

    /**
     * Back does not simply close the guide. It opens MainActivity first and then finishes, so the
     * guide leaves the back stack.
     */
    @Override
    public void onBackPressed() {
        openMainActivity();
        finish();
    }

    /**
     * Same exit as back, but it first records through SecondVipActivity that the offer has been
     * shown.
     */
    public void onSkip() {
        SecondVipActivity.setActivityShowed(getContext(), true);
        openMainActivity();
        finish();
    }

    /**
     * This listener is set on close_image, restore_text and buy_container only, so the final else
     * handles the buy area.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_image) {
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Proshow_guide_newuser_close");
            openMainActivity();
            finish();
        } else if (v.getId() == R.id.restore_text) {
            restorePurchase();
        } else {
            // A purchase starts only when VipManager is ready and reports a non-empty purchases
            // list. In every other case the user gets a long toast saying billing is not
            // supported.
            if (VipManager.INSTANCE.isReady() && VipManager.INSTANCE.getPurchases() != null && VipManager.INSTANCE.getPurchases().size() > 0) {
                launchBillingFlow(selectedSku, "");
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Purchase_guide_newuser_year");
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "PurchasePro_YearlyClick");

            } else {
                String notSupport = getContext().getResources().getString(R.string.vip_activity_not_support_billing);
                Toast.makeText(getContext(), notSupport, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preview clip given to the music player as a SongInfo. playing and loading are mutable flags
     * that the grid callbacks set and convert reads. The SongInfo values are constants apart from
     * the two URLs: title and subtitle "music", type MUSIC, id 0, duration 0, no tags and empty
     * extend info.
     */
    public static class MusicItem implements SongInfo {

        public String imageUrl;
        public String mp3Url;
        public boolean playing;
        public boolean loading;

        public MusicItem(String image, String mp3) {
            this.imageUrl = image;
            this.mp3Url = mp3;
        }

        private String category = "music";

        @NonNull
        public String getTitle() {
            return category;
        }

        @NonNull
        public String getSubtitle() {
            return category;
        }

        @NonNull
        public String getImageUrl() {
            return imageUrl;
        }

        @NonNull
        public MusicType getType() {
            return MusicType.MUSIC;
        }

        @NonNull
        public String getMp3Url() {
            return mp3Url;
        }

        @Nullable
        public List<MixEntity> getTags() {
            return null;
        }

        public int getId() {
            return 0;
        }

        // The player's names for the same fields. A clip is told apart by its file, as every
        // item's id is 0.
        @NonNull
        @Override
        public String songTitle() {
            return getTitle();
        }

        @NonNull
        @Override
        public MusicType musicType() {
            return getType();
        }

        @Override
        public long songDuration() {
            return 0L;
        }

        @Nullable
        @Override
        public List<MixEntity> mixList() {
            return getTags();
        }

        @NonNull
        @Override
        public String songId() {
            return getMp3Url();
        }

        @NonNull
        @Override
        public String songName() {
            return getSubtitle();
        }

        @NonNull
        @Override
        public String coverUrl() {
            return getImageUrl();
        }

        @NonNull
        @Override
        public String fileUrl() {
            return getMp3Url();
        }

        @NonNull
        @Override
        public String extendInfo() {
            return "";
        }
    }

    /**
     * Non-static, so it lives inside the activity. Binds each clip to vip_music_layout with a
     * rounded cover, a play or pause icon, and a loading spinner.
     */
    public class VipMusicAdapter extends BaseQuickAdapter<MusicItem, BaseViewHolder> {


        public VipMusicAdapter(List<MusicItem> mDataList) {
            super(R.layout.vip_music_layout, mDataList);
        }

        @Override
        @SuppressLint("UseCompatLoadingForDrawables")
        protected void convert(@NonNull BaseViewHolder holder, MusicItem item) {
            // The cover is loaded only when the image view has no tag. After the first load the
            // view is tagged with the item's hash code, so redraws from notifyItemChanged refresh
            // only the icon and spinner and do not reload the image.
            if (holder.getView(R.id.image).getTag() == null) {
                try {
                    RequestBuilder create = Glide.with(getContext()).asBitmap()
                            .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransform(2))))
                            .placeholder(R.drawable.music_default_bg);
                    create.load(item.imageUrl)
                            .into((ImageView) holder.getView(R.id.image));
                } catch (Exception e) {
                    // If building or starting the request throws, the same load is retried without
                    // the placeholder and the exception is printed.
                    Glide.with(getContext()).asBitmap()
                            .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransform(2))))
                            .load(item.imageUrl)
                            .into((ImageView) holder.getView(R.id.image));
                    e.printStackTrace();
                }
                holder.getView(R.id.image).setTag(item.hashCode());
            }
            // Shows the pause icon while the clip plays and the play icon otherwise.
            if (!item.playing) {
                holder.setImageResource(R.id.player, R.drawable.vip5_music_play);
            } else {
                holder.setImageResource(R.id.player, R.drawable.vip5_music_puase);
            }
            holder.setVisible(R.id.loading, item.loading);
        }

        /**
         * The identity hash code serves as the stable id. Each item object keeps it for its
         * lifetime, and the int widens to long.
         */
        @Override
        public long getItemId(int position) {
            return getData().get(position).hashCode();
        }
    }
}
