/*
 * Shows recorded noise clips from the local database as date-grouped rows, and lets the user
 * filter them by label, reverse the order, play, download, relabel and delete them. Clips load on
 * an I/O thread into allAudios. applyLabelFilter narrows them into filteredAudios, groupByDate
 * turns that into header nodes in displayItems, and the adapter is then handed displayItems.
 * Deletion and download each run as an Observable whose work happens on an I/O thread, while
 * progress, errors and completion update the overlay on the main thread. The select-all box and
 * delete bar are recomputed from the check flags of filteredAudios after changes.
 */
package com.evdavan.aio.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.aio.adapter.ManageAudioAdapter;
import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.aio.bean.Result;
import com.evdavan.aio.bean.UpdateEvent;
import com.evdavan.aio.network.ApiClient;
import com.evdavan.aio.viewmodel.VipRecordDetailsViewModel;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.play.AudioFileHelper;
import com.evdavan.control.play.PlayerManager;
import com.evdavan.model.Mp3DbHelper;
import com.evdavan.view.dialog.GeneralTipsDialog;
import com.evdavan.view.dialog.NoiseAudioDialog;

import com.chad.library.adapter.base.entity.node.BaseNode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import app.common.DensityUtils;
import app.fileutil.FileUtil;
import util.FirebaseUtil;
import util.SettingsUtil;
import util.StatusBarUtils;
import util.android.support.CommonActivity;
import util.android.widget.ToastUtils;
import util.okhttp3.FileDownloader;

public class ManageAudioActivity extends CommonActivity {
    public static final String TAG = "ManageAudioActivity";
    RelativeLayout progressContainer;
    AppCompatCheckBox selectAllBox;
    ImageView sortImage;
    TextView progressText;
    CheckBox allLabelBox;
    LinearLayout deleteLayout;
    TextView deleteText;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    ManageAudioAdapter adapter;
    /**
     * Every clip read from the database; loadAudios replaces it wholesale and successful deletions
     * shrink it.
     */
    List<ManageAudioEntity.AudioEntity> allAudios = new ArrayList<>();
    /**
     * Subset of allAudios matching the chosen labels; select-all, the delete bar and confirmed
     * deletion work only over this list.
     */
    List<ManageAudioEntity.AudioEntity> filteredAudios = new ArrayList<>();
    /**
     * Scratch list handed to deleteAudios; requestServerDelete clears it when the request
     * finishes.
     */
    List<ManageAudioEntity.AudioEntity> selectedAudios = new ArrayList<>();
    /**
     * Header nodes built by groupByDate, each holding its clips. groupByDate swaps in a new list
     * each time, so the adapter must be given it again through setList.
     */
    List<BaseNode> displayItems = new ArrayList<>();
    private Disposable loadDisposable;
    private Disposable taskDisposable;
    /**
     * Read from the "time" extra, 0 when absent, and reset to 0 by every groupByDate.
     */
    long targetTime;
    /**
     * True after an odd number of sort taps; groupByDate reads it so a regroup keeps the order the
     * user chose.
     */
    private boolean sortReversed = false;
    /**
     * Chosen label codes: 1 to 13 for labels and -1 for favorites. Empty means no filter.
     */
    private final ArrayList<Integer> selectedLabelIds = new ArrayList<Integer>();

    VipRecordDetailsViewModel viewModel;

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.activity_manage_audio;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(VipRecordDetailsViewModel.class);

        TextView textView = findViewById(R.id.title_text);
        textView.setText(R.string.manage_audios_activity_title);
        findViewById(R.id.back_image).setOnClickListener(view -> onBackClick(view));
        recyclerView = findViewById(R.id.recycler);
        //解决在刷新item时闪烁的问题
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        recyclerView.setAnimation(null);
        progressContainer = findViewById(R.id.progress_container);
        progressText = findViewById(R.id.progress_text);
        sortImage = findViewById(R.id.sort);
        deleteText = findViewById(R.id.delete);
        deleteLayout = findViewById(R.id.delete_layout);
        selectAllBox = findViewById(R.id.all_check);
        layoutManager = new LinearLayoutManager(ManageAudioActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ManageAudioAdapter(displayItems);
        adapter.setAnimationEnable(false);
        recyclerView.setAdapter(adapter);

        final Mp3DbHelper db = Mp3DbHelper.getInstance(this);
        targetTime = getIntent().getLongExtra("time", 0);

        // subscribeOn decides where create runs wherever it sits in the chain, so loading happens
        // on an I/O thread. observeOn delivers the count or the error on the main thread.
        loadDisposable = Observable.<Integer>create(emitter -> loadAudios(db, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(count -> onAudiosLoaded(count), throwable -> onLoadError(throwable));
        // Only taps on the play icon and the progress area reach onAudioItemClick; which one was
        // tapped decides how the dialog opens.
        adapter.addChildClickViewIds(R.id.player_image, R.id.mp3_progress_container);
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> onAudioItemClick(db, baseQuickAdapter, view, position));
        sortImage.setOnClickListener(view -> onSortClick(view));
        selectAllBox.setOnCheckedChangeListener((button, on) -> this.onAllCheckChanged(button, on));

        //单个item选中或者取消选中的监听
        adapter.setChildCheckListener((checked, position) -> scrollAfterRefresh(checked, position));
        adapter.setHeaderToggleListener(position -> ensureItemVisible(position));

        CheckBox checkBox0 = findViewById(R.id.dream_talk);
        CheckBox checkBox1 = findViewById(R.id.snoring);
        CheckBox checkBox2 = findViewById(R.id.flatulence);
        CheckBox checkBox3 = findViewById(R.id.bruxism);
        CheckBox checkBox4 = findViewById(R.id.coughing);
        CheckBox checkBox5 = findViewById(R.id.animals);
        CheckBox checkBox6 = findViewById(R.id.environment);
        CheckBox checkBox7 = findViewById(R.id.footsteps);
        CheckBox checkBox8 = findViewById(R.id.other);
        CheckBox checkBox9 = findViewById(R.id.favorite);

        CheckBox checkBox10 = findViewById(R.id.baby_crying);
        CheckBox checkBox11 = findViewById(R.id.laughter);
        CheckBox checkBox12 = findViewById(R.id.sigh);
        CheckBox checkBox13 = findViewById(R.id.breathing);

        // Array order fixes each box's index: 0 to 8 are labels, 9 is favorites, and 10 to 13 are
        // further labels. onLabelChecked maps these indexes to codes.
        CheckBox[] checkBoxes = new CheckBox[]{checkBox0, checkBox1, checkBox2, checkBox3, checkBox4,
                checkBox5, checkBox6, checkBox7, checkBox8, checkBox9,checkBox10, checkBox11, checkBox12, checkBox13};
        allLabelBox = findViewById(R.id.all);
        allLabelBox.setOnCheckedChangeListener(
                (button, isChecked) -> onAllLabelChanged(checkBoxes, button, isChecked));

        for (int i = 0; i < 14; i++) {
            final CheckBox checkBox = checkBoxes[i];
            // Each listener captures its own index so it knows which box fired.
            final int index = i;
            checkBox.setOnCheckedChangeListener((button, isChecked) -> onLabelChecked(index, button, isChecked));
        }

        deleteText.setOnClickListener(view -> showDeleteDialog(view));
    }

    /**
     * Reverses only the header order in place; clips inside each header keep their order. The flag
     * lets groupByDate rebuild later in the same direction.
     */
    private void onSortClick(View view) {
        // 切换排序状态
        sortReversed = !sortReversed;

        // 更新排序图标
        sortImage.setImageResource(sortReversed ? R.drawable.manage_audio_sort_up_icon : R.drawable.manage_audio_sort_down_icon);
        Collections.reverse(displayItems);
        adapter.setList(displayItems);
        FirebaseUtil.sendEvent(getContext(), "sound_ma_sort_click");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * isPressed is true only for a user touch, so the setChecked calls in updateSelectionState
     * don't mark every clip. Only clips in filteredAudios change, and the delete bar follows the
     * box.
     */
    private void onAllCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            for (ManageAudioEntity.AudioEntity audioEntity : filteredAudios) {
                audioEntity.check = isChecked;
            }
            if (isChecked) {
                deleteLayout.setVisibility(View.VISIBLE);
            } else {
                deleteLayout.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Reuses selectedAudios for a single clip, dropping any earlier selection.
     */
    void deleteOne(ManageAudioEntity.AudioEntity audio) {
        selectedAudios.clear();
        selectedAudios.add(audio);
        deleteAudios(selectedAudios);
    }

    /**
     * Shows the overlay as "1 of n" before work starts, then runs requestServerDelete off the main
     * thread. Each emitted index updates the counter, and both the error and completion paths
     * rebuild the list.
     */
    private void deleteAudios(List<ManageAudioEntity.AudioEntity> deleteAudio) {
        PlayerManager.getInstance().stop();

        progressText.setText(String.format(getString(R.string.manager_audio_deleting_title), "1", deleteAudio.size() + ""));
        progressContainer.setVisibility(View.VISIBLE);
        taskDisposable = Observable.<Integer>create(emitter -> requestServerDelete(deleteAudio, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        position -> updateDeleteProgress(deleteAudio, position),
                        throwable -> onDeleteError(throwable),
                        () -> onDeleteComplete());
    }

    /**
     * Runs on an I/O thread and sends one request naming every file. The local file, the database
     * record and the list entries are removed only when the body's code is 200. A record is kept
     * if its file exists but can't be deleted, yet the clip leaves both lists either way. On any
     * other reply nothing is removed, but the list is still cleared and completion emitted.
     */
    private void requestServerDelete(List list, ObservableEmitter<Integer> emitter) throws Exception {
        try {
            FirebaseUtil.sendEvent(getContext(), "Server_Noise_Delete_Request");
            JsonArray filename = new JsonArray();
            for (Object objAudio : list) {
                ManageAudioEntity.AudioEntity audio= (ManageAudioEntity.AudioEntity) objAudio;
                filename.add(audio.fileName);
            }

            JsonObject object = new JsonObject();
            // Request body shape: {"aid": base64 device id, "filename": [file names]}.
            object.addProperty("aid", SettingsUtil.getAndroidIdBase64(this));
            object.add("filename", filename);
            // execute() blocks until the reply arrives. A thrown network error leaves create and
            // reaches onDeleteError through the emitter.
            Response<Result<Object>> response = ApiClient.getInstance().getService().deleteFiles(object).execute();
            if (response.body() != null && response.body().getCode() == 200) {
                FirebaseUtil.sendEvent(getContext(), "Server_Noise_Delete_Success");
                int i = 0;
                for (Object filesObj : list) {
                    ManageAudioEntity.AudioEntity audio= (ManageAudioEntity.AudioEntity) filesObj;
                    // The zero-based index is emitted before this clip's work, so the counter
                    // shows the clip in progress.
                    emitter.onNext(i++);
                    String path = AudioFileHelper.getFilePath(getContext(), audio.fileName);
                    boolean del = FileUtil.exists2(path) ? new File(path).delete() : true;
                    if (del) {
                        Mp3DbHelper.getInstance(getContext()).deleteAudioAndMappings(audio.mp3Id,false);
                    }
                    filteredAudios.remove(audio);
                    allAudios.remove(audio);

                }
            }
            list.clear();
            emitter.onComplete();
        } finally {
            // The database is closed whether the request succeeded, was refused or threw.
            Mp3DbHelper.getInstance(getContext()).closeDatabase();
        }
    }

    private void updateDeleteProgress(List list, Integer val) throws Exception {
        // val is zero-based: index 0 of a 3-clip list shows "1" of "3".
        progressText.setText(String.format(getString(R.string.manager_audio_deleting_title), "" + (val + 1), "" + list.size()));

    }

    /**
     * Rebuilds from filteredAudios as it now stands, so clips removed before the failure disappear
     * and the rest stay. Subscribers are told audio data changed.
     */
    private void onDeleteError(Throwable throwable) throws Exception {
        throwable.getMessage();
        groupByDate(filteredAudios);
        updateSelectionState();
        adapter.setList(displayItems);
        adapter.notifyDataSetChanged();
        progressContainer.setVisibility(View.GONE);
        UpdateEvent event = new UpdateEvent();
        event.setAudio(true);
        EventBus.getDefault().post(event);
    }

    private void onDeleteComplete() throws Exception {
        // groupByDate must run before setList because it replaces displayItems with a new list.
        groupByDate(filteredAudios);
        updateSelectionState();
        adapter.setList(displayItems);
        adapter.notifyDataSetChanged();
        progressContainer.setVisibility(View.GONE);
        UpdateEvent event = new UpdateEvent();
        event.setAudio(true);
        EventBus.getDefault().post(event);
    }


    private void downloadAudio(String url, String filename) {
        // The overlay starts at 0%; the callback's progress values then become percentages until
        // either end hides it.
        progressText.setText(String.format(getString(R.string.downloading_title), "0%"));
        progressContainer.setVisibility(View.VISIBLE);
        taskDisposable = Observable.<Integer>create(emitter -> downloadFile(url, filename, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        progress -> updateDownloadProgress(progress),
                        throwable -> onDownloadFail(throwable),
                        () -> this.onDownloadComplete());
    }

    /**
     * Rebuilds filteredAudios and displayItems from allAudios; callers then pass displayItems to
     * the adapter. With no clips it only refreshes the selection controls and leaves both lists as
     * they were.
     */
    private void applyLabelFilter() {
        if (allAudios.size() == 0) {
            updateSelectionState();
            return;
        }

        filteredAudios.clear();
        // No chosen label means everything is shown and the all box is ticked.
        if (selectedLabelIds.size() == 0) {
            allLabelBox.setChecked(true);
            filteredAudios.addAll(allAudios);
        } else {
            for (ManageAudioEntity.AudioEntity audio : allAudios) {
                // Whenever a label filter applies, any playing clip is stopped, whether or not it
                // stays visible.
                if (audio.isPlaying) {
                    audio.isPlaying = false;
                    PlayerManager.getInstance().stop();
                }

                if (selectedLabelIds.contains(audio.labelIndex)) {
                    filteredAudios.add(audio);
                } else if (selectedLabelIds.contains(-1) && audio.isFavorite) {
                    //特殊处理，存储到字段收藏里面，这里用-1来表示
                    filteredAudios.add(audio);
                } else {
                    // Clips hidden by the filter lose their check mark, so they are not selected
                    // when shown again.
                    audio.check = false;
                }
            }
        }

        groupByDate(filteredAudios);
        updateSelectionState();
    }

    private void downloadFile(String url, String filename, ObservableEmitter<Integer> emitter) throws Exception {
        // The callback turns the downloader's events into this emitter's progress, completion or
        // error.
        FileDownloader.getInstance().download(url, AudioFileHelper.getAudioDir(this), filename,
                new AudioDownloadCallback(this,emitter,filename));
    }

    private void updateDownloadProgress(Integer progress) throws Exception {
        progressText.setText(String.format(getString(R.string.downloading_title), progress + "%"));
    }

    private void onDownloadFail(Throwable throwable) throws Exception {
        ToastUtils.showToastRes(getApplicationContext(), R.string.downloading_fail_title, 0);
        progressContainer.setVisibility(View.GONE);
    }

    private void onDownloadComplete() throws Exception {
        progressContainer.setVisibility(View.GONE);
    }

    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Runs on an I/O thread; replaces allAudios with the database result and emits its size once.
     */
    private void loadAudios(Mp3DbHelper db, ObservableEmitter<Integer> emitter) throws Exception {
        allAudios = db.getAllAudios();
        emitter.onNext(allAudios.size());
        emitter.onComplete();
    }

    /**
     * Toggles one label code in selectedLabelIds and refilters. The box index maps to a code as
     * index+1, except that box 9 (favorites) becomes -1 and later boxes shift down by one. For
     * example, box 10 gives 11, then 10; box 13 gives 13.
     */
    private void onLabelChecked(int index, CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            // Picking any label unticks the all box.
            allLabelBox.setChecked(false);
            int labelIndex = index + 1;
            if (labelIndex == 10) labelIndex = -1;//转换fav字段的特殊处理
            if (labelIndex > 10) labelIndex--; //转换标签到新位置

            // Removing the code first means a checked box adds it exactly once and an unchecked
            // box leaves it out, so duplicates never build up.
            for (Iterator<Integer> iterator = selectedLabelIds.iterator(); iterator.hasNext(); ) {
                int id = iterator.next();
                if (labelIndex == id) {
                    iterator.remove();
                    break;
                }
            }
            if (isChecked) {
                selectedLabelIds.add(labelIndex);
            }
            applyLabelFilter();
            adapter.setList(displayItems);
            adapter.notifyDataSetChanged();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Collects only checked clips from filteredAudios, then deletes them.
     */
    private Unit onDeleteConfirmed() {
        selectedAudios.clear();
        FirebaseUtil.sendEvent(getContext(), "sound_ma_delete_btnOk");
        for (ManageAudioEntity.AudioEntity audioEntity : filteredAudios) {
            if (audioEntity.check) {
                selectedAudios.add(audioEntity);
            }
        }
        deleteAudios(selectedAudios);
        return null;
    }

    private Unit onDeleteCancelled() {
        FirebaseUtil.sendEvent(getContext(), "sound_ma_delete_btnCancel");
        return null;
    }

    private void showDeleteDialog(View view) {
        FirebaseUtil.sendEvent(getContext(), "sound_ma_delete");
        new GeneralTipsDialog(this)
                .setContentRes(R.string.result_activity_mp3_delete_content)
                .setOkButton(
                        R.string.result_activity_mp3_delete_pos,
                        () -> onDeleteConfirmed())
                .setCancelButton(
                        R.string.sleeping_time_dlg_cancel,
                        () -> onDeleteCancelled())
                .show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A count of 0 shows the page-level empty container instead of the list. Otherwise the filter
     * builds displayItems, with an empty view for a filter that matches nothing and a footer below
     * the rows.
     */
    private void onAudiosLoaded(Integer count) throws Exception {
        progressContainer.setVisibility(View.GONE);
        if (count > 0) {
            applyLabelFilter();
            View emptyView = LayoutInflater.from(getContext())
                    .inflate(R.layout.music_fav_empty_layout, null, false);
            adapter.setEmptyView(emptyView);
            View bottomView = LayoutInflater.from(getContext())
                    .inflate(R.layout.adapter_seize_layout, null, false);
            adapter.addFooterView(bottomView);
            adapter.setList(displayItems);
            adapter.notifyDataSetChanged();
        } else {
            findViewById(R.id.mp3_empty_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs the error and hides the overlay; the list is left unfilled.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        Logger.e(throwable.getMessage());
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * When the remote setting equals 1, users who aren't VIP go to the VIP screen instead. Taps on
     * header rows do nothing.
     */
    private void onAudioItemClick(Mp3DbHelper db, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (displayItems.size() != 0) {
            if (FirebaseUtil.getFirebaseRemoteConfig(FirebaseUtil.noise) == 1L && !VipStatusStore.isVip()) {
                VipNavigator.INSTANCE.showNoiseVip(this, "mang");
                return;
            }
            // The adapter data mixes headers and clips, so the type is checked before use.
            Object item = baseQuickAdapter.getData().get(position);
            if (item instanceof ManageAudioEntity.AudioEntity) {
                ManageAudioEntity.AudioEntity audio = (ManageAudioEntity.AudioEntity) item;
                String path = AudioFileHelper.getFilePath(getContext(), audio.fileName);
                if (!new File(path).exists()) {
                    // not on the device: fetch it from the server, or drop the stale record
                    if (!TextUtils.isEmpty(audio.fileUrl)) {
                        downloadAudio(audio.fileUrl, audio.fileName);
                        return;
                    }
                    ToastUtils.showToastRes(getApplicationContext(), R.string.no_audio_title, 0);
                    // Only the database record is removed here; the in-memory lists are left as
                    // they are.
                    Mp3DbHelper.getInstance(getContext()).deleteAudio(audio.mp3Id);
                    return;
                }
                // isClicked lets the stored count rise by one per clip while this screen's data
                // lives, however often the clip is tapped.
                if (!audio.isClicked) {
                    audio.isClicked = true;
                    Mp3DbHelper.getInstance(getContext()).updateClickCount(audio.mp3Id, audio.clickCount + 1L);
                    adapter.notifyItemChanged(position);
                }
                // The last argument is true when the play icon was tapped rather than the progress
                // area.
                new NoiseAudioDialog(this, this, audio, view.getId() == R.id.player_image)
                        .setListener(new AudioItemActionListener(this, audio, position, db))
                        .show();
            }
        }
    }

    /**
     * Hides the delete bar, then shows it again if any visible clip is checked. Select-all is
     * ticked only when every visible clip is checked, and disabled when none are shown. Example: 3
     * visible clips with 2 checked show the bar and leave the box clear.
     */
    private void updateSelectionState() {
        if (deleteLayout.getVisibility() == View.VISIBLE) {
            deleteLayout.setVisibility(View.GONE);
        }
        if (filteredAudios.size() == 0) {
            selectAllBox.setChecked(false);
            selectAllBox.setEnabled(false);
        } else {
            selectAllBox.setEnabled(true);
            boolean allChecked = true;
            for (ManageAudioEntity.AudioEntity audioEntity : filteredAudios) {
                if (!audioEntity.check) {
                    allChecked = false;
                    break;
                }
            }
            for (ManageAudioEntity.AudioEntity audioEntity : filteredAudios) {
                if (audioEntity.check) {
                    deleteLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
            selectAllBox.setChecked(allChecked);
        }
    }

    /**
     * If the toggled row is the last or second-last visible one, it is scrolled into view; the
     * selection controls then follow the change.
     */
    private void scrollAfterRefresh(boolean shouldScroll, int scrollPos) {
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        getTag();
        if (scrollPos == lastVisiblePos - 1 || scrollPos == lastVisiblePos)
            recyclerView.scrollToPosition(scrollPos);
        updateSelectionState();
    }

    /**
     * For a header among the last two visible rows, scrolls by 100dp when its date view's top lies
     * within 50dp of the screen bottom. For example, on a 2000px screen at density 3, a top below
     * 1850px scrolls by 300px.
     */
    private void ensureItemVisible(int pos) {
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        getTag();
        if (pos == lastVisiblePos - 1 || pos == lastVisiblePos) {
            int[] loc = new int[2];
            View dateView = adapter.getViewByPosition(pos, R.id.date);
            dateView.getLocationInWindow(loc);
            if (loc[1] > StatusBarUtils.INSTANCE.getScreenHeight(getContext()) - DensityUtils.dpToPx(getContext(), 50.0F)) {
                int offset = DensityUtils.dpToPx(getContext(), 100.0F);
                recyclerView.scrollBy(0, offset);
            }
        }
    }

    /**
     * The user can't untick the all box; it is set back to ticked. Ticking it clears every label
     * box and code. Those programmatic setChecked calls don't refilter, because isPressed is false
     * for them.
     */
    private void onAllLabelChanged(CheckBox[] checkBoxes, CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            if (isChecked) {
                // With no label chosen there is nothing to clear, so the list is left alone.
                if (selectedLabelIds.size() != 0) {
                    for (int i = 0; i < checkBoxes.length; i++) {
                        checkBoxes[i].setChecked(false);
                    }
                    selectedLabelIds.clear();
                    applyLabelFilter();
                    adapter.setList(displayItems);
                    adapter.notifyDataSetChanged();
                }
            } else {
                buttonView.setChecked(true);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * Starts a new header whenever a clip's time differs from the previous clip's, so only
     * adjacent clips share a header. Each header takes secId and createDate from its first clip.
     * Example: times A, A, B, A give headers A(2), B(1), A(1). Header order is then reversed
     * unless sortReversed is set, matching what onSortClick did.
     */
    private void groupByDate(List<ManageAudioEntity.AudioEntity> audios) {
        List<BaseNode> items = new ArrayList<>();
        List<BaseNode> entries = new ArrayList<>();
        int i = 0;
        while (i < audios.size()) {
            if (i == 0) {
                ManageAudioEntity headerItem = new ManageAudioEntity();
                headerItem.secId = audios.get(i).secId;
                headerItem.date = audios.get(i).createDate;
                headerItem.setHeader(true);  // 设置标记为 header
                items.add(headerItem);
                headerItem.data = entries;
            } else {
                // Each clip after the first must have a non-null time for this comparison.
                if (!audios.get(i).time.equals(audios.get(i - 1).time)) {
                    ManageAudioEntity headerItem = new ManageAudioEntity();
                    headerItem.secId = audios.get(i).secId;
                    headerItem.date = audios.get(i).createDate;
                    headerItem.setHeader(true);
                    items.add(headerItem);
                    entries = new ArrayList<>();
                    headerItem.data = entries;
                }
            }
            entries.add(audios.get(i));
            i++;
        }
        if (!sortReversed) Collections.reverse(items);
        // displayItems now points at a new list; the adapter keeps the old one until setList is
        // called.
        displayItems = items;
        targetTime = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }

        if (taskDisposable != null && !taskDisposable.isDisposed()) {
            taskDisposable.dispose();
        }
    }

}
