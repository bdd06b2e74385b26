/*
 * Shows one recorded noise clip in a fixed-width dialog. From it the user can play, pause and seek
 * the clip, set the playback volume, tag it with one of thirteen labels, mark it as a favorite,
 * save it to shared storage, share it or delete it. The constructor creates two PlayerManager
 * listeners and inflates the layout, then initViews binds the controls, registers those listeners
 * with the PlayerManager singleton and can start playback at once; onDismiss removes the listeners
 * and releases the player. Changes are written into the passed AudioEntity and reported through
 * NoiseAudioListener, and label changes also go to Mp3DbHelper. Labeling and saving require noise
 * VIP status, and save and share run through the view model, which hands a file id back to
 * onSaveResult or onShareResult.
 */
package com.evdavan.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.AboutActivity;
import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.aio.music.utils.TimeFormatUtils;
import com.evdavan.aio.record.VipResultActivity;
import com.evdavan.aio.viewmodel.AudioItemViewModel;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.play.AudioFileHelper;
import com.evdavan.control.play.PlayerManager;
import com.evdavan.model.Mp3DbHelper;
import com.evdavan.view.widget.AudioBarView;

import java.util.ArrayList;

import kotlin.Unit;

import app.common.DensityUtils;
import app.common.LocaleUtil;

import util.FirebaseUtil;
import util.GsonUtils;
import util.ManagerAudioLabelUtils;

import app.fileutil.FileUtil;


public class NoiseAudioDialog extends Dialog {

    /**
     * Requested together by onSaveClick when write permission is missing and the SDK is Q or
     * lower.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code for that permission request; ActivityCompat reports the result to the activity,
     * not to this dialog.
     */
    public static final int PERMISSION_REQUEST_CODE = 0x20F;

    /**
     * Used by openSaveFolder with activity.startActivityForResult, so the picker's result also
     * goes to the activity.
     */
    public static final int OPEN_DOCUMENT_REQUEST_CODE = 0x3EB;
    private Activity activity;
    private NoiseAudioListener listener;
    /**
     * The clip shown here, changed in place (isSaved, isPlaying, labelIndex, isFavorite, reals),
     * so any holder of the same object sees these updates.
     */
    ManageAudioEntity.AudioEntity audioEntity;

    private View contentView;
    ProgressBar progressBar;
    SeekBar seekBar;
    ImageView playerImage;
    TextView dateText;
    /**
     * Bars filled in initViews; they pulse while playing, are restored on pause, share or any
     * non-playing status, and are stopped on dismiss.
     */
    private ArrayList<AudioBarView> audioBars = new ArrayList<>();
    AppCompatSeekBar volumeSeekBar;

    AudioItemViewModel viewModel;

    /**
     * Pulse durations in milliseconds, picked per bar position by animateBars.
     */
    long[] barDurations = {400, 0, 100, 250, 200, 50, 300, 10, 150, 450};
    /**
     * Kept as one instance so that onDismiss removes exactly the object that initViews added to
     * statusListeners.
     */
    private final com.evdavan.control.play.PlayerManager.PlaybackStatusListener statusListener;

    /**
     * Both listener fields are assigned first because initViews, called later in this constructor,
     * registers them with PlayerManager; isFromSavedRecordScreen makes initViews start playback
     * immediately.
     */
    public NoiseAudioDialog(Context context, Activity activity, ManageAudioEntity.AudioEntity audioEntity, boolean isFromSavedRecordScreen) {
        super(context, R.style.join_dialog);
        // The method reference is created once and stored, because a second reference would be a
        // different object and remove() would not match it.
        statusListener = this::onPlaybackStatusChanged;
        playListener = new PlayerManager.PlayListener() {
            @Override
            public void onComplete() {
                // On completion the clip is marked stopped and the seek bar returns to zero, so
                // the play button loses its selected state.
                NoiseAudioDialog.this.audioEntity.isPlaying = false;
                seekBar.setProgress(0);
                playerImage.setSelected(NoiseAudioDialog.this.audioEntity.isPlaying);
            }

            @Override
            public void onProgress(int pos, int max) {
                // The max is reset on every tick from the value the player reports, replacing the
                // audioEntity.max set in initViews; the position is shown as elapsed time.
                seekBar.setMax(max);
                seekBar.setProgress(pos);
                dateText.setText(TimeFormatUtils.INSTANCE.formatTime(pos));
            }

            @Override
            public void stop() {

            }
        };
        this.activity = activity;
        this.audioEntity = audioEntity;
        viewModel = new AudioItemViewModel();
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent; the 320dp width and full height come from the LayoutParams
        // given to setContentView.
        contentView = inflater.inflate(R.layout.audio_item_layout, null, false);
        setContentView(contentView, new ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 320f),
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        volumeSeekBar = contentView.findViewById(R.id.volume_gain);

        // isSaved is decided before initViews so updateSaveIcon shows the right icon. On Q and
        // later, a MediaStore audio row with the same display name counts as saved; earlier
        // versions check for the file under SLEEP_NOISES_DIR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = findAudioUri(audioEntity.fileName);
            audioEntity.isSaved = uri != null;
        } else {
            audioEntity.isSaved = FileUtil.existsSafely(VipResultActivity.SLEEP_NOISES_DIR + audioEntity.fileName);
        }
        initViews(isFromSavedRecordScreen);
        // Touches outside do not close the dialog, so the close button and the delete confirmation
        // are the dismiss paths in this code, and both run onDismiss.
        setCanceledOnTouchOutside(false);

        // The slider starts from the shared player's current volume.
        int currentVolume = PlayerManager.getInstance().volume;
        volumeSeekBar.setProgress(currentVolume);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the volume; the setProgress call above reaches here with
                // fromUser false and is ignored.
                if (fromUser) {
                    PlayerManager.getInstance().setVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    /**
     * Only asks for confirmation: confirmDelete notifies the listener and dismisses, and
     * cancelDelete only logs an event.
     */
    private void onDeleteClick(View v) {
        FirebaseUtil.sendEvent(getContext(), "Re_Dtls_Noise_btndelete");
        new GeneralTipsDialog(activity)
                .setContentRes(R.string.result_activity_mp3_delete_content)
                .setOkButton(R.string.result_activity_mp3_delete_pos, this::confirmDelete)
                .setCancelButton(R.string.sleeping_time_dlg_cancel, this::cancelDelete)
                .show();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Removes the two listeners added in initViews so the singleton player stops calling into this
     * dialog's views, then releases the player, which ends this clip's playback.
     */
    private void onDismiss(DialogInterface dialog) {
        viewModel.onCleared();
        audioBars.forEach(AudioBarView::stopAnimations);
        audioEntity.isPlaying = false;
        PlayerManager.getInstance().statusListeners.remove(statusListener);
        PlayerManager.getInstance().listeners.remove(playListener);
        PlayerManager.getInstance().release();
    }

    /**
     * Returns this for chaining; the listener may stay null, and every use below checks it first.
     */
    public NoiseAudioDialog setListener(NoiseAudioListener listener) {
        this.listener = listener;
        return this;
    }

    private void onVolumeFaqClick(View v) {
        // Information only: the OK action does nothing and returns null where the dialog expects a
        // Kotlin Unit.
        new GeneralTipsDialog(activity).setTitleRes(R.string.question_dialog_volume_faq_title).setContentRes(R.string.question_dialog_volume_faq_content).setOkButton(R.string.sleeping_activity_low_battery_button, () -> null).show();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * playAtOnce is the constructor's isFromSavedRecordScreen flag.
     */
    private void initViews(boolean playAtOnce) {
        CheckBox dreamTalk = contentView.findViewById(R.id.dream_talk);
        CheckBox snoring = contentView.findViewById(R.id.snoring);
        CheckBox flatulence = contentView.findViewById(R.id.flatulence);
        CheckBox bruxism = contentView.findViewById(R.id.bruxism);
        CheckBox coughing = contentView.findViewById(R.id.coughing);
        CheckBox animals = contentView.findViewById(R.id.animals);
        CheckBox environment = contentView.findViewById(R.id.environment);
        CheckBox footsteps = contentView.findViewById(R.id.footsteps);
        CheckBox other = contentView.findViewById(R.id.other);
        CheckBox babyCrying = contentView.findViewById(R.id.baby_crying);
        CheckBox laughter = contentView.findViewById(R.id.laughter);
        CheckBox sigh = contentView.findViewById(R.id.sigh);
        CheckBox breathing = contentView.findViewById(R.id.breathing);
        // The order defines the labels: position i stands for labelIndex i + 1, and 0 means no
        // label. For example, labelIndex 2 checks snoring.
        CheckBox[] checkBoxes = new CheckBox[]{dreamTalk, snoring, flatulence, bruxism, coughing, animals,
                environment, footsteps, other, babyCrying, laughter, sigh, breathing};
        audioBars.add(contentView.findViewById(R.id.audio_bar1));
        audioBars.add(contentView.findViewById(R.id.audio_bar2));
        audioBars.add(contentView.findViewById(R.id.audio_bar3));
        audioBars.add(contentView.findViewById(R.id.audio_bar4));
        audioBars.add(contentView.findViewById(R.id.audio_bar5));
        audioBars.add(contentView.findViewById(R.id.audio_bar6));
        audioBars.add(contentView.findViewById(R.id.audio_bar7));
        audioBars.add(contentView.findViewById(R.id.audio_bar8));
        audioBars.add(contentView.findViewById(R.id.audio_bar9));
        audioBars.add(contentView.findViewById(R.id.audio_bar10));
        audioBars.add(contentView.findViewById(R.id.audio_bar10));

        dateText = contentView.findViewById(R.id.date_text);
        progressBar = contentView.findViewById(R.id.progress);
        seekBar = contentView.findViewById(R.id.progress_view);
        playerImage = contentView.findViewById(R.id.player_image);
        playerImage.setSelected(audioEntity.isPlaying);
        ImageView favoriteImage = contentView.findViewById(R.id.favorite_image);
        favoriteImage.setSelected(audioEntity.isFavorite);
        TextView durText = contentView.findViewById(R.id.dur_text);
        durText.setText(TimeFormatUtils.INSTANCE.formatTime(audioEntity.totalDur));
        int labelIndex = audioEntity.labelIndex;
        // A labelIndex of 0, a negative one or one above 13 leaves every box unchecked. Because
        // the change listeners are attached further down, this setChecked call does not run
        // onLabelChecked.
        if (labelIndex > 0 && labelIndex <= checkBoxes.length) {
            checkBoxes[labelIndex - 1].setChecked(true);
        }
        updateSaveIcon();

        // Non-VIP users keep the VIP badge visible.
        if (VipStatusStore.isNoiseVip()) {
            View view = contentView.findViewById(R.id.vip_image);
            view.setVisibility(View.GONE);
        }

        // Turns the realTimeNoise JSON array into a float array once per entity, and skips it when
        // the text is empty or reals is already set. For example, "[0.5,1.2]" becomes {0.5f,
        // 1.2f}.
        if (!TextUtils.isEmpty(audioEntity.realTimeNoise) &&
                audioEntity.reals == null) {
            Gson gson = GsonUtils.gson;
            ArrayList<Float> floats = gson.fromJson(audioEntity.realTimeNoise, new TypeToken<ArrayList<Float>>() {
            }.getType());
            float[] fArray = new float[floats.size()];
            for (int i = 0; i < floats.size(); i++) {
                fArray[i] = floats.get(i);
            }
            audioEntity.reals = fArray;
        }
        // The entity's max is used until the first onProgress call replaces it with the player's
        // value.
        seekBar.setMax(audioEntity.max);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags seek the player; the programmatic progress updates from
                    // onProgress come in with fromUser false.
                    PlayerManager.getInstance().seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        for (int i = 0; i < checkBoxes.length; i++) {
            // An effectively final copy of i for the lambda to capture.
            int index = i;
            checkBoxes[i].setOnCheckedChangeListener((buttonView, isChecked) -> {
                onLabelChecked(checkBoxes, index, buttonView, isChecked);
            });
        }

        contentView.findViewById(R.id.del_image).setOnClickListener(
                this::onDeleteClick);
        contentView.findViewById(R.id.volume_image).setOnClickListener(
                this::toggleVolumeBar);
        favoriteImage.setOnClickListener(v -> onFavoriteClick(favoriteImage, v));
        playerImage.setOnClickListener(this::onPlayClick);
        contentView.findViewById(R.id.save_container).setOnClickListener(
                this::onSaveClick);
        contentView.findViewById(R.id.share_container).setOnClickListener(
                this::onShareClick);
        // Registered here and removed in onDismiss; both use the same listener instances.
        PlayerManager.getInstance().statusListeners.add(statusListener);
        PlayerManager.getInstance().listeners.add(playListener);
        setOnDismissListener(this::onDismiss);

        // Sent every time the dialog is built, whether or not playback starts.
        FirebaseUtil.sendEvent(getContext(), "Re_Dtls_Noise_btnplay");
        // isPlaying is set before play() so the entity already reads as playing when the player
        // starts reporting.
        if (playAtOnce) {
            animateBars();
            String filePath = AudioFileHelper.getFilePath(getContext(), audioEntity.fileName);
            audioEntity.isPlaying = true;
            PlayerManager.getInstance().play(getContext(), filePath);
            FirebaseUtil.sendEvent(getContext(), "Noise_auto_play");
        }
        contentView.findViewById(R.id.volume_faq).setOnClickListener(v -> onVolumeFaqClick(v));
    }

    /**
     * Keeps at most one label checked and stores it on the entity, in the database and with the
     * listener. Non-VIP taps open the VIP screen and undo the check.
     */
    private void onLabelChecked(CheckBox[] checkBoxes, int selectIndex, CompoundButton buttonView, boolean isChecked) {
        // Changes not made by pressing this box, such as the sibling unchecking done below, end
        // here without touching the entity or the database.
        if (!buttonView.isPressed()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        }
        if (!VipStatusStore.isNoiseVip()) {
            showVipDialog(app.constants.StringConstants.recoTag);
            buttonView.setChecked(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            return;
        }
        // Unchecking the current label clears it to 0 in the entity, the database and the
        // listener.
        if (!isChecked) {
            audioEntity.labelIndex = 0;
            Mp3DbHelper.getInstance(getContext()).updateLabelIndex(audioEntity.mp3Id, 0);
            if (listener != null) {
                listener.onLabelChanged(audioEntity.labelIndex);
            }
        } else {
            // Single selection: every other box is unchecked, and their callbacks return at the
            // isPressed check.
            for (CheckBox checkBox : checkBoxes) {
                if (checkBox != checkBoxes[selectIndex]) {
                    checkBox.setChecked(false);
                }
            }
            // For example, tapping the fourth box (bruxism, index 3) stores 4.
            audioEntity.labelIndex = selectIndex + 1;
            if (listener != null) {
                listener.onLabelChanged(selectIndex + 1);
            }
            Mp3DbHelper.getInstance(getContext()).updateLabelIndex(audioEntity.mp3Id, audioEntity.labelIndex);
            // The event name ends with the label text for the stored index.
            FirebaseUtil.sendEvent(getContext(), "sound_label_" + ManagerAudioLabelUtils.getLabel(selectIndex + 1));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * An empty or null fid counts as a failed export; the progress spinner is hidden in both
     * cases.
     */
    private void onShareResult(String fid) {
        if (!TextUtils.isEmpty(fid)) {
            FirebaseUtil.sendEvent(getContext(), "Re_Dtls_Noise_Share_Success");
            shareAudio(getContext(), audioEntity, fid);
        } else {
            FirebaseUtil.sendEvent(getContext(), "Re_Dtls_Noise_Share_Fail");
            Toast.makeText(getContext(), R.string.result_activity_share_fail, Toast.LENGTH_LONG).show();
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Pauses playback and resets the bars before the export; the spinner stays visible until
     * onShareResult.
     */
    private void onShareClick(View v) {
        FirebaseUtil.sendEvent(getContext(), "Re_Dtls_Noise_btnShare");
        progressBar.setVisibility(View.VISIBLE);
        PlayerManager.getInstance().pause();
        audioBars.forEach(AudioBarView::restoreLevel);
        viewModel.exportAudioInBackground(audioEntity, getContext(), this::onShareResult);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /** Also the snoring part's share (BreatheDetailView), which uploads a clip the same way. */
    public static void shareAudio(Context context, ManageAudioEntity.AudioEntity entity, String fid) {
        // Builds the share text from the title, the body and a formatted line that holds the fid,
        // the duration in whole seconds and the first two letters of the language in lower case.
        // For example, totalDur 95400 gives "95".
        AboutActivity.shareText(context, "", context.getString(R.string.result_activity_mp3_share_title) + "\n" + context.getString(R.string.result_activity_mp3_share_content) + "\n" + String.format(context.getString(R.string.result_activity_mp3_share), fid, (String.valueOf(entity.totalDur / 1000)), LocaleUtil.getLanguage(context).substring(0, 2).toLowerCase()));
    }

    /**
     * Sets isSaved so the next save tap opens the folder instead of saving again; the success
     * toast ends with the returned fid.
     */
    private void onSaveResult(String fid) {
        String content = "";
        if (TextUtils.isEmpty(fid)) {
            audioEntity.isSaved = false;
            content = getContext().getResources().getString(R.string.result_activity_toast_save_fail);
            FirebaseUtil.sendEvent(getContext(), "Re_Dtls_Noise_btnSave_Fail");
        } else {
            audioEntity.isSaved = true;
            content = getContext().getResources().getString(R.string.result_activity_toast_save_succ) + fid;
            FirebaseUtil.sendEvent(getContext(), "Re_Dtls_Noise_btnSave_Success");
        }
        updateSaveIcon();
        Toast.makeText(getContext(), content, Toast.LENGTH_LONG).show();
    }

    /**
     * For VIP users, a saved clip opens its folder. An unsaved one is saved when write permission
     * is granted or the SDK is above Q, so Q itself still needs the permission; otherwise the
     * permission is requested and this tap saves nothing.
     */
    private void onSaveClick(View v) {
        if (VipStatusStore.isNoiseVip()) {
            if (audioEntity.isSaved) {
                openSaveFolder(audioEntity);
            } else {
                if (hasStoragePermission(getContext()) || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    viewModel.saveAudioInBackground(audioEntity, getContext(), this::onSaveResult);
                } else {
                    ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, PERMISSION_REQUEST_CODE);
                }
            }
        } else {
            showVipDialog("reco");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Checks only the write permission, not read.
     */
    private boolean hasStoragePermission(Context context) {
        return PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Opens the system picker at the folder holding the saved clip. It uses Music when the
     * MediaStore path contains "Music", and the evdavan folder otherwise. Any failure,
     * including one from queryFilePath, is caught here and only printed.
     */
    private void openSaveFolder(ManageAudioEntity.AudioEntity entity) {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            Uri uri = null;
            // queryFilePath does not catch its own errors; anything it throws ends up in the catch
            // below.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                String filePath = queryFilePath(entity.fileName);
                if (!TextUtils.isEmpty(filePath) && filePath.contains("Music")) {
                    uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:Music");
                } else {
                    uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:evdavan");
                }
            } else {
                uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:evdavan");
            }
            // From O on, the folder is passed as EXTRA_INITIAL_URI with any MIME type; before O it
            // is set as the intent data with an audio type.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                intent.setType("*/*");
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
            } else {
                intent.setDataAndType(uri, "audio/*");
            }
            activity.startActivityForResult(intent, OPEN_DOCUMENT_REQUEST_CODE);
            FirebaseUtil.sendEvent(getContext(), "Re_Dtls_Noise_btnOpen");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Returns the content URI of the first MediaStore audio row whose DISPLAY_NAME equals
     * audioName, or null when nothing matches or the query throws. For example, a row with _ID 42
     * gives EXTERNAL_CONTENT_URI/42.
     */
    private Uri findAudioUri(String audioName) {
        Uri uri = null;
        try {
            Uri queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {MediaStore.Audio.Media._ID};
            String selection = MediaStore.Audio.Media.DISPLAY_NAME + "=?";
            String[] selectionArgs = {audioName};
            ContentResolver resolver = activity.getContentResolver();
            Cursor cursor = resolver.query(queryUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(queryUri, cursor.getLong(0));
                Logger.d("selectSingle 查询成功，Uri路径 : " + uri);
                cursor.close();
            } else {
                Logger.d("selectSingle 查询失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Returns the DATA column of the first row with a matching display name, or null when none.
     * Unlike findAudioUri, any exception reaches the caller.
     */
    private String queryFilePath(String audioName) {
        Uri queryUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.Media.DISPLAY_NAME + "=?";
        String[] selectionArgs = new String[]{audioName};
        String[] projection = {MediaStore.Audio.Media.DATA};
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = resolver.query(queryUri, projection, selection, selectionArgs, null);
        String filePath = null;
        if (cursor != null && cursor.moveToFirst()) {
            filePath = cursor.getString(0);
            cursor.close();
        } else {
            Logger.d("queryPath 查询失败");
        }
        return filePath;
    }

    /**
     * Shows the folder icon only when the user is a noise VIP and the clip is saved; otherwise it
     * shows the save icon.
     */
    private void updateSaveIcon() {
        try {
            if (contentView != null) {
                ImageView saveImage = contentView.findViewById(R.id.save_image);
                saveImage.setImageResource(VipStatusStore.isNoiseVip() && audioEntity.isSaved ? R.mipmap.vip_result_activity_ic_folder : R.mipmap.vip_result_activity_mp3_save);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showVipDialog(String source) {
        // Opens the noise VIP screen from the dialog's activity, tagged with the given source.
        VipNavigator.INSTANCE.showNoiseVip((android.app.Activity)activity, source);
    }

    private void onCloseClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Pauses when playing. Otherwise it starts the bars, then resumes if the shared player is
     * paused or plays this clip's file from the start, and finally matches the button state to
     * isPlaying.
     */
    private void onPlayClick(View v) {
        if (audioEntity.isPlaying) {
            PlayerManager.getInstance().pause();
            audioEntity.isPlaying = false;
            audioBars.forEach(AudioBarView::restoreLevel);
        } else {
            animateBars();
            if (PlayerManager.getInstance().status == PlayerManager.PlaybackStatus.Paused) {
                PlayerManager.getInstance().resume();
                audioEntity.isPlaying = true;
            } else {
                String filePath = AudioFileHelper.getFilePath(getContext(), audioEntity.fileName);
                audioEntity.isPlaying = true;
                PlayerManager.getInstance().play(getContext(), filePath);
                FirebaseUtil.sendEvent(getContext(), "Re_Dtls_Noise_btnplay");
            }
        }
        playerImage.setSelected(audioEntity.isPlaying);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Bar i pulses for barDurations[i % 9] ms. For example, bar 9 maps back to 400 and bar 10 to
     * 0.
     */
    private void animateBars() {
        for (int i = 0; i < audioBars.size(); i++) {
            AudioBarView bar = audioBars.get(i);
            long duration = barDurations[i % 9];
            bar.startPulse(duration);
        }
    }

    /**
     * Any status other than Playing resets the seek bar, the time text and the bars. Throwables
     * from these view updates are printed, not rethrown.
     */
    private void onPlaybackStatusChanged(final PlayerManager.PlaybackStatus status) {
        try {
            if (status == PlayerManager.PlaybackStatus.Playing) {
                audioEntity.isPlaying = true;
            } else {
                audioEntity.isPlaying = false;
                seekBar.setProgress(0);
                dateText.setText("00:00");
                audioBars.forEach(AudioBarView::restoreLevel);
            }
            playerImage.setSelected(audioEntity.isPlaying);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the favorite flag and the icon, then hands the entity to the listener; unlike labels,
     * nothing is written to Mp3DbHelper here.
     */
    private void onFavoriteClick(ImageView favoriteImage, View v) {
        audioEntity.isFavorite = !audioEntity.isFavorite;
        favoriteImage.setSelected(audioEntity.isFavorite);
        if (listener != null) {
            listener.onFavoriteChanged(audioEntity);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows or hides the volume slider on each tap of the volume icon.
     */
    private void toggleVolumeBar(View view) {
        if (volumeSeekBar.getVisibility() == View.VISIBLE) {
            volumeSeekBar.setVisibility(View.GONE);
        } else {
            volumeSeekBar.setVisibility(View.VISIBLE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns null where the tips dialog's callback expects a Kotlin Unit.
     */
    private Unit cancelDelete() {
        FirebaseUtil.sendEvent(getContext(), "Re_Dtls_Noise_Popup_btnCancel");
        return null;
    }

    /**
     * The listener is told before dismiss(), which then runs onDismiss to remove the listeners and
     * release the player.
     */
    private Unit confirmDelete() {
        FirebaseUtil.sendEvent(getContext(), "Re_Dtls_Noise_Popup_btnDelete");
        if (listener != null) {
            listener.onDeleted(audioEntity);
        }
        dismiss();
        return null;
    }

    /**
     * Callbacks for label, favorite and delete changes made in the dialog; the entity passed is
     * the same object given to the constructor.
     */
    public interface NoiseAudioListener {
        void onLabelChanged(int labelIndex);

        void onFavoriteChanged(ManageAudioEntity.AudioEntity audioEntity);

        void onDeleted(ManageAudioEntity.AudioEntity audioEntity);
    }

    /**
     * Assigned in the constructor before initViews registers it, and final so that onDismiss
     * removes the same instance.
     */
    private final PlayerManager.PlayListener playListener;
}
