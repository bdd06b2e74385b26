/*
 * Full-screen player for the song MusicPlayerUtils currently holds. onCreate runs initViews, which
 * finds views, pushes the title bar below the status bar, registers a progress listener keyed by
 * this class and wires clicks, and then bindCurrentSong fills cover, titles, favourite state and
 * mode icon. Listener callbacks update the time labels, seek bar and play state, and a song change
 * rebinds everything. onDestroy unregisters the listener with the same class key. Favourite taps
 * flip the entity's flag and pass the new value to one of three view-model setters, chosen by list
 * id, type and title.
 */
package com.evdavan.aio.activity;

import android.content.res.ColorStateList;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.MusicEntity;
import com.evdavan.aio.music.MusicPlayerUtils;
import com.evdavan.aio.music.entity.MusicType;
import com.evdavan.aio.music.entity.PlaybackMode;
import com.evdavan.aio.music.entity.SongInfo;
import com.evdavan.aio.music.listenter.OnDefaultProgressListener;
import com.evdavan.aio.music.utils.ClockSongUtils;
import com.evdavan.aio.viewmodel.MusicListViewModel;
import com.evdavan.aio.viewmodel.MusicViewModelStoreOwner;
import com.evdavan.control.SleepSamplingService;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.ActivityMangerUtils;
import util.Constant;
import util.SleepStartUtils;
import util.android.support.CommonActivity;
import app.common.DensityUtils;
import com.evdavan.view.dialog.PlayerClockDialog;
import util.glide.BlurTransformation;
import util.glide.MaskTransformation;
import util.DurationFormatter;
import util.EventTracker;
import util.StatusBarUtils;

public class MusicPlayActivity extends CommonActivity implements View.OnClickListener {
    private View loadingView;

    private ImageView soundPlayView;
    private ImageView playView;
    private ImageView playerBgView;
    private ImageView modeView;
    private TextView titleView;
    private TextView soundNameView;
    private SeekBar progressBar;
    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Shows the sleep-timer text: set from the stored length in initViews, then replaced by each
     * clockTime callback.
     */
    TextView setTimeView;
    private View favoriteView;
    /**
     * Null until bindCurrentSong finds a current song; the favourite click returns early while it
     * is null.
     */
    MusicEntity currentEntity;

    private ImageView nextView;
    /**
     * Registered with this activity in initViews and used by the button container to start sleep
     * tracking.
     */
    private final SleepStartUtils trackHelper = new SleepStartUtils();
    private ImageView lastView;

    private void bindCurrentSong() {

        // The spinner is shown first and is hidden only inside the branch below, so with no
        // current song it stays visible and only the mode icon is refreshed.
        loadingView.setVisibility(View.VISIBLE);
        if (MusicPlayerUtils.INSTANCE.getCurrentSong() != null) {
            // The cast requires the player's current song to be a MusicEntity; any other SongInfo
            // type throws ClassCastException here.
            currentEntity = (MusicEntity) MusicPlayerUtils.INSTANCE.getCurrentSong();

            // The same cover is loaded twice: a centre-cropped, blurred copy for soundPlayView
            // with a 28 dp radius converted to pixels, and a masked copy below for playerBgView
            // that shows music_mask_bg until it loads.
            Glide.with(this).asBitmap()
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new BlurTransformation(DensityUtils.dpToPx(getContext(), 28.0F)))))
                    .load(currentEntity.getCover())
                    .into(soundPlayView);

            Glide.with(this).asBitmap()
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new MaskTransformation())))
                    .load(currentEntity.getCover())
                    .placeholder(R.drawable.music_mask_bg)
                    .into(playerBgView);

            // Entries with a list id hide the favourite button, yet its selected state is still
            // synced so it is correct if shown again.
            if (!TextUtils.isEmpty(currentEntity.getListId())) {
                favoriteView.setVisibility(View.GONE);
            } else {
                favoriteView.setVisibility(View.VISIBLE);
            }
            favoriteView.setSelected(currentEntity.isFavorite());

            titleView.setText(currentEntity.getTitle());
            soundNameView.setText(currentEntity.getSoundName());
            // While the service is bound but still loading, the spinner stays, the start label
            // resets to 00:00 and the end label comes from the entity's duration; otherwise the
            // spinner hides and the play button's selected state mirrors isPlaying.
            if (MusicPlayerUtils.INSTANCE.isServiceLoading() && MusicPlayerUtils.INSTANCE.isServiceBound()) {
                loadingView.setVisibility(View.VISIBLE);
                startTimeView.setText("00:00");
                int duration = currentEntity.getDuration();
                endTimeView.setText(DurationFormatter.format(getContext(), duration));
            } else {
                loadingView.setVisibility(View.GONE);
                playView.setSelected(MusicPlayerUtils.INSTANCE.isPlaying());
            }
        }
        updateModeIcon();
    }

    private void updateModeIcon() {
        // Only SINGLE_SONG gets the single-song icon; every other mode shows the list-loop icon.
        if (PlaybackMode.SINGLE_SONG == MusicPlayerUtils.INSTANCE.getMode()) {
            modeView.setImageResource(R.mipmap.sing_song_icon);
        } else {
            modeView.setImageResource(R.mipmap.list_loop_icon);
        }
    }

    /**
     * Called once from onCreate, because the title bar's top padding grows by the status-bar
     * height on each call. The sleep-timer label starts from the stored length: 30 minutes gives
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private void initViews() {
        StatusBarUtils.INSTANCE.enableEdgeToEdgeForMIUI(getWindow());
        ActivityMangerUtils.getInstance().add(this);
        int statusBarHeight = StatusBarUtils.INSTANCE.getStatusBarHeight(getWindow().getDecorView());

        loadingView = findViewById(R.id.sound_loading);
        soundPlayView = findViewById(R.id.sound_play_iv);
        View buttonContainerView = findViewById(R.id.button_container);
        playView = findViewById(R.id.play_iv);
        playerBgView = findViewById(R.id.player_bg);
        modeView = findViewById(R.id.mode);
        titleView = findViewById(R.id.title_text);
        soundNameView = findViewById(R.id.sound_name);
        progressBar = findViewById(R.id.progress_view);
        startTimeView = findViewById(R.id.play_start_time);
        endTimeView = findViewById(R.id.play_end_time);
        setTimeView = findViewById(R.id.set_time);
        favoriteView = findViewById(R.id.favorite_iv);
        ImageView backView = findViewById(R.id.back_image);
        backView.setImageResource(R.drawable.ic_arrow_down);
        View titleBarView = findViewById(R.id.title_bar_container);
        int padding = titleBarView.getPaddingTop();
        // Adds the status-bar height to the existing top padding while keeping the other three
        // sides.
        titleBarView.setPadding(titleBarView.getPaddingLeft(), padding + statusBarHeight, titleBarView.getPaddingRight(), titleBarView.getPaddingBottom());

        trackHelper.register(this);

        // Keyed by this class object, which onDestroy passes back to unregisterListener.
        MusicPlayerUtils.INSTANCE.registerListener(getClass(), new OnDefaultProgressListener() {
            @Override
            public void clockTime(@NonNull String time) {
                setTimeView.setText(time);
            }

            @Override
            public void onError() {
                // On error the spinner is hidden and the play button re-syncs with the player, the
                // same as onStart.
                loadingView.setVisibility(View.GONE);
                playView.setSelected(MusicPlayerUtils.INSTANCE.isPlaying());
            }

            @Override
            public void onStringProgress(@NonNull String sumTime, @NonNull String curTime) {
                startTimeView.setText(curTime);
                endTimeView.setText(sumTime);
            }

            @Override
            public void onLongProgress(long sumTime, long curTime) {
                // Both values are cast from long to int, so a length above Integer.MAX_VALUE would
                // wrap.
                progressBar.setMax((int) sumTime);
                progressBar.setProgress((int) curTime);
            }

            @Override
            public void onStart() {
                loadingView.setVisibility(View.GONE);
                playView.setSelected(MusicPlayerUtils.INSTANCE.isPlaying());
            }

            @Override
            public void onCurrentSong(@Nullable SongInfo songInfo) {
                // Any song change re-runs the full binding, including both Glide loads and the
                // favourite visibility.
                bindCurrentSong();
            }
        });

        // the stored timer length is in minutes
        setTimeView.setText(ClockSongUtils.INSTANCE.formatTime(Constant.musicConfig.getTime() * 60 * 1000L));

        playView.setOnClickListener(this);
        setTimeView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        modeView.setOnClickListener(this);
        buttonContainerView.setOnClickListener(this);
        nextView = findViewById(R.id.next);
        nextView.setOnClickListener(this);
        lastView = findViewById(R.id.last);
        lastView.setOnClickListener(this);
        // While SleepSamplingService reports sampling, the button that starts sleep tracking is
        // hidden.
        if (SleepSamplingService.isSampling) {
            buttonContainerView.setVisibility(View.GONE);
        }

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The setProgress calls in onLongProgress also fire this callback with fromUser
                // false; without the check, each progress update would be sent back to the player
                // as a seek.
                if (fromUser) {
                    MusicPlayerUtils.INSTANCE.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected boolean enableImmersiveMode() {
        return false;
    }

    @RequiresApi(api = VERSION_CODES.M)
    private void applyTint(int color) {

        ColorStateList colorStateList = ColorStateList.valueOf(color);
        progressBar.setProgressTintList(colorStateList);
        progressBar.setThumbTintList(colorStateList);
        setTimeView.setTextColor(color);
        setTimeView.setCompoundDrawableTintList(colorStateList);
        nextView.setImageTintList(colorStateList);
        lastView.setImageTintList(colorStateList);
        modeView.setImageTintList(colorStateList);
        playView.setImageTintList(colorStateList);
        ImageView backView = findViewById(R.id.back_image);
        backView.setImageTintList(colorStateList);
        titleView.setTextColor(color);
        soundNameView.setTextColor(color);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_music_play;
    }

    @Override
    protected String getTag() {
        return "MusicPlayActivity";
    }

    @Override
    public void onClick(View view) {

        // Dispatches by view id; a click on a view whose id is not listed does nothing.
        if (view.getId() == R.id.play_iv) {

            EventTracker.logEvent(getContext(), "SoundScape_playbar_play");
            MusicPlayerUtils.INSTANCE.togglePlayback();
        } else if (view.getId() == R.id.set_time) {

            new PlayerClockDialog(this).show();
            EventTracker.logEvent(getContext(), "Sleep_Sounds_Inside_Length");
        } else if (view.getId() == R.id.favorite_iv) {
            if (currentEntity == null) {
                return;
            }
            // The event is chosen from the flag before it flips: an entity that was already a
            // favourite logs the cancel event.
            if (currentEntity.isFavorite()) {
                EventTracker.logEvent(getContext(), "Sleep_Sounds_Inside_favourite_cancel");
            } else {
                EventTracker.logEvent(getContext(), "Sleep_Sounds_Inside_favourite");
            }
            // The flag flips first, so the button state and whichever setter runs below both
            // receive the new value.
            currentEntity.setFavorite(!currentEntity.isFavorite());

            favoriteView.setSelected(currentEntity.isFavorite());
            // Obtained from the MusicViewModelStoreOwner singleton instead of this activity, so
            // the view model's lifetime is not tied to this screen.
            MusicListViewModel viewModel = new ViewModelProvider(MusicViewModelStoreOwner.getInstance()).get(MusicListViewModel.class);
            // With no list id, a MUSIC entity whose title differs from the mix_title string goes
            // to setMusicFavorite with its title, while any other entity, such as a MUSIC entity
            // titled with mix_title, goes to setFavorite by music id. An entity with a list id
            // goes to setListFavorite.
            if (TextUtils.isEmpty(currentEntity.getListId())) {
                if (currentEntity.getType() == MusicType.MUSIC && !currentEntity.getTitle().equals(getString(R.string.mix_title))) {
                    viewModel.setMusicFavorite(currentEntity.getMusicId(), currentEntity.getTitle(), currentEntity.isFavorite());
                } else {
                    viewModel.setFavorite(currentEntity.getMusicId(), currentEntity.isFavorite());
                }
            } else {
                viewModel.setListFavorite(currentEntity.getListId(), currentEntity.isFavorite());
            }
        } else if (view.getId() == R.id.button_container) {
            trackHelper.startSleep(this, false);

            EventTracker.logEvent(MusicPlayActivity.this, "Sleep_Sounds_Inside_Track");
        } else if (view.getId() == R.id.mode) {
            MusicPlayerUtils.INSTANCE.togglePlaybackMode();
            // Redraws the icon right after the toggle so it shows the new mode.
            updateModeIcon();
        } else if (view.getId() == R.id.last) {
            MusicPlayerUtils.INSTANCE.playPrevious();
        } else if (view.getId() == R.id.next) {
            MusicPlayerUtils.INSTANCE.playNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before bindCurrentSong, which uses the views and listeners it sets
        // up.
        initViews();
        bindCurrentSong();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the same class key used in initViews, so later player callbacks no
        // longer touch this activity's views.
        MusicPlayerUtils.INSTANCE.unregisterListener(this.getClass());
    }
}
