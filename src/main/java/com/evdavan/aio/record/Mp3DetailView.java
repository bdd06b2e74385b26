/*
 * Lists the recorded noise clips of one sleep section and lets the user open, label, favourite or
 * delete each clip. initViews builds the RecyclerView and adapter over the view model's audio
 * list, and refreshList reloads that list from the repository or the demo provider on resume and
 * on section change. A tap goes through itemClickListener, which checks the section, the row tag
 * and the VIP gate, stores selectedAudio and calls playAudio. playAudio either fetches a missing
 * file or opens NoiseAudioDialog. The dialog callbacks write changes to the repository or view
 * model, redraw the row, post an UpdateEvent and reload the section.
 */
package com.evdavan.aio.record;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.evdavan.aio.App;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.ManageAudioEntity;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.bean.UpdateEvent;
import com.evdavan.aio.sync.ServerSyncManager;
import com.evdavan.aio.viewmodel.VipRecordDetailsViewModel;
import com.evdavan.aio.vip.VipPageLauncher;
import com.evdavan.aio.vip.VipStatus;
import com.evdavan.control.play.AudioPathUtil;
import com.evdavan.model.AudioRecordRepository;
import com.evdavan.view.dialog.NoiseAudioDialog;
import com.evdavan.view.widget.RecordVoiceProgress;

import common.FileUtils;
import common.MathUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.AnalyticsUtil;
import util.DemoSectionProvider;
import util.DeferredTaskRunner;
import util.DeviceInfoUtil;
import util.DurationFormatter;
import util.EventTracker;
import util.JsonUtil;
import util.LabelUtil;
import util.PrefKeys;
import util.PreferenceUtil;
import util.DateFormats;
import util.SpacesItemDecoration;
import util.android.view.DisplayUtil;
import util.android.widget.ToastUtil;

public class Mp3DetailView extends BaseRecordView {

    public static final String TAG = "Mp3DetailView";
    private ImageView lockIcon;
    private RecyclerView recycler;
    private RecyclerAdapter adapter;
    private View emptyContainer;
    private VipRecordDetailsViewModel viewModel;
    /**
     * Static entry point that forwards to the private server-side delete of the clip's file.
     */
    public static void onDeleteAudio(Mp3DetailView view, ManageAudioEntity.AudioEntity audio) {
        view.deleteAudioOnServer(audio);
    }

    /**
     * With footerView set, shows at most maxCount clips plus the footer row; without it, every
     * clip.
     */
    protected class RecyclerAdapter extends RecyclerView.Adapter{
        List<ManageAudioEntity.AudioEntity> items = new ArrayList<>();
        /**
         * Only whether this is null matters to the adapter; the footer row's view is inflated
         * fresh in onCreateViewHolder.
         */
        View footerView;
        /**
         * 3 is the collapsed size; moreClickListener raises it to the full clip count and sets it
         * back to 3.
         */
        int maxCount = 3;

        protected RecyclerAdapter(List<ManageAudioEntity.AudioEntity> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // -1 is the footer type returned by getItemViewType; every other type gets a clip row.
            if(viewType == -1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_record_detail_activity_mp3_more, null);
                return new MoreViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_result_activity_audio_item, null);
                return new AudioViewHolder(view);
            }
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            notifyDataSetChanged();
        }

        /**
         * Rows are the clip count limited to maxCount when there is a footer, plus one for the
         * footer; without a footer every clip gets a row. With 5 clips that
         * is 4 rows collapsed and 6 once maxCount becomes 5. An exception leaves 0.
         */
        @Override
        public int getItemCount() {
            int count = 0;
            try {
                count += footerView != null ? MathUtils.clamp(items.size(), 0, maxCount) : items.size();
                if (footerView != null)
                    count ++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is always the last row, so with 5 clips collapsed the rows are 4 and
            // position 3 is the footer.
            if (footerView != null && position == getItemCount() - 1)
                return -1;
            return 1;
        }

        public List<ManageAudioEntity.AudioEntity> getList() {
            return items;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Clip rows come before the footer, so the adapter position is also the index into
            // items.
            if (holder instanceof AudioViewHolder) {
                ManageAudioEntity.AudioEntity audio = items.get(position);
                synchronized (audio) {
                    ((ViewHolder)holder).rootView.setTag(position);
                    if (holder instanceof AudioViewHolder) {
                        ((AudioViewHolder)holder).bind(audio, position);
                    }
                }

            } else if (holder instanceof MoreViewHolder) {
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                moreViewHolder.root.setOnClickListener(moreClickListener);
                // The label counts the hidden clips: 5 clips with maxCount 3 gives the suffix
                // "(2)".
                if(items.size() > maxCount) {
                    moreViewHolder.moreText.setText(activity.getString(R.string.vip_record_detail_activity_mp3_more) + "(" + (items.size() - maxCount) + ")");
                }
                // With three or fewer clips nothing is hidden, so the footer is collapsed out of
                // sight with GONE and a large negative top padding.
                if(items.size() <= 3) {
                    moreViewHolder.root.setPadding(0, -1000, 0, 0);
                    moreViewHolder.root.setVisibility(View.GONE);
                } else if(items.size() == maxCount) {
                    moreViewHolder.root.setPadding(0, 0, 0, 0);
                    moreViewHolder.moreText.setVisibility(View.GONE);
                    moreViewHolder.moreImage.setSelected(true);
                } else {
                    moreViewHolder.root.setPadding(0, 0, 0, 0);
                    moreViewHolder.root.setVisibility(View.VISIBLE);
                    moreViewHolder.moreText.setVisibility(View.VISIBLE);
                    moreViewHolder.moreImage.setSelected(false);
                }
            }
        }


        /**
         * Does not notify the adapter; refreshList calls notifyDataSetChanged after setting the
         * list.
         */
        public void setList(List<ManageAudioEntity.AudioEntity> items) {
            this.items = items;
        }
    }

    /**
     * Set to the loaded list's size each time refreshList runs.
     */
    public long itemCount;
    public long lastClickedId;

    private final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Any size other than 3 counts as expanded, so a tap collapses it. Otherwise the list
            // expands to every clip and an analytics event is tracked, named after the host
            // activity.
            if(adapter.maxCount != 3) {
                adapter.setMaxCount(3);
            } else {
                adapter.setMaxCount(adapter.items.size());
                AnalyticsUtil.track(context, activity instanceof VipRecordDetailsActivity ? "Re_Dtls_Pro_Noise_More" : "Result_Pro_Noise_More");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Sections with id -1 and demo sections ignore taps. Each early return still reports
            // the click to the analytics helper.
            if(section.section_id == -1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if(section.demo) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // bind tags both click targets with the row position; a view without an Integer tag is
            // ignored.
            if (!(v.getTag() instanceof Integer)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int position = (int) v.getTag();
            // Guards against a position left over from a list that has since shrunk.
            if(adapter.getList() == null || position >= adapter.getList().size()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if(context == null || adapter == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // playAudio reads the clip from this field, so it must be set before that call.
            selectedAudio = adapter.getList().get(position);
            if (selectedAudio == null)
            {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            EventTracker.track(activity, "Records_Details_Show", "records_detail", "records_play_c");

            // Russian-locale users skip the VIP check
            if(isRussianLocale()) {
                playAudio(v, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Non-VIP users are sent to the VIP page when the RECO_PROMPT preference is 1;
            // refreshList uses the same condition to show the lock icon.
            if(!VipStatus.isVip() && PreferenceUtil.getInt(PrefKeys.RECO_PROMPT, 0) == 1) {
                openVip("reco");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            playAudio(v, position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    public ManageAudioEntity.AudioEntity selectedAudio;


    Mp3DetailView(FragmentActivity activity, SectionModel section) {
        super(activity, section);
    }

    private void playAudio(View v, int position) {
        String audioPath = AudioPathUtil.getPath(activity, selectedAudio.fileName);
        // The clip file is not stored locally.
        if (!new File(audioPath).exists()){
            // With no download URL the clip cannot be recovered, so the user sees a toast and its
            // database row is deleted; the list itself is not reloaded here.
            if (TextUtils.isEmpty(selectedAudio.fileUrl)) {
                ToastUtil.show(activity, R.string.no_audio_title, Toast.LENGTH_SHORT);
                AudioRecordRepository.getInstance(context)
                        .deleteById(selectedAudio.mp3Id);
            } else {
                // Only a VipRecordDetailsActivity host can download the file; any other host does
                // nothing.
                if(activity instanceof VipRecordDetailsActivity) {
                    ((VipRecordDetailsActivity)activity).downloadAudio(selectedAudio.fileUrl, selectedAudio.fileName);
                    return;
                }
                return;
            }
        } else {
            // Only the progress area and the player image open the menu.
            if (v.getId() == R.id.progress_container || v.getId() == R.id.player_image){
                // The first open marks the clip as clicked, stores clickCount + 1 (for example 4
                // becomes 5) and redraws the row, which hides the red dot.
                if (!selectedAudio.isClicked){
                    selectedAudio.isClicked = true;
                    AudioRecordRepository.getInstance(context)
                            .updateClickCount(selectedAudio.mp3Id, selectedAudio.clickCount + 1L);
                    adapter.notifyItemChanged(position);
                }
                // isPlay is true only when the tap was on the player image.
                showAudioMenu(position, v.getId() == R.id.player_image, selectedAudio);
            }
        }

    }

    private void deleteAudio(ManageAudioEntity.AudioEntity audio, int position) {

        // The database row is removed first; the file and the list row are touched only if that
        // delete succeeded.
        if (AudioRecordRepository.getInstance(context)
                .deleteById(audio.mp3Id)){
            String audioPath = AudioPathUtil.getPath(activity, audio.fileName);
            // An absent file counts as deleted. The position check skips the list removal when the
            // position is past the end of the list.
            if ((!FileUtils.exists(audioPath) || new java.io.File(audioPath).delete())
                    && position < adapter.getList().size()) {
                adapter.getList().remove(position);
                adapter.notifyDataSetChanged();
                setListVisible(viewModel.audios.size() > 0);
            }
            // Queued whenever the database delete succeeds, even if the file or list-row removal
            // was skipped.
            DeferredTaskRunner.run("deleteMp3", new DeleteMp3Task(this, audio));
        }

    }

    private void refreshList(SectionModel section) {
        // The lock icon uses the same VIP and RECO_PROMPT gate as itemClickListener.
        if (!VipStatus.isVip() && PreferenceUtil.getInt(PrefKeys.RECO_PROMPT, 0) == 1){
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
        }
        // The demo check reads the field while the query uses the parameter; the callers shown
        // pass the field itself.
        if(this.section.demo) {
            lockIcon.setVisibility(View.GONE);
            viewModel.audios = DemoSectionProvider.instance.getDemoAudios();
        } else {
            AudioRecordRepository repository = AudioRecordRepository.getInstance(context);
            viewModel.audios = repository.getAudios(section.section_id, true, section.appVcode);
        }
        // itemCount is reset and then set to the new list's size.
        itemCount = 0;
        adapter.setList(viewModel.audios);
        itemCount = adapter.getList().size();
        setListVisible(viewModel.audios.size() > 0);
        adapter.notifyDataSetChanged();
    }

    private void deleteAudioOnServer(ManageAudioEntity.AudioEntity audio) {
        if (context == null) {
            return;
        }
        AnalyticsUtil.track(context, "Server_Noise_Delete_Request");
        // The success event is tracked only when ServerSyncManager reports true.
        if (ServerSyncManager.deleteAudio(context, audio.fileName)){
            AnalyticsUtil.track(context, "Server_Noise_Delete_Success");
        }
    }

    private boolean isRussianLocale() {
        // The check reads the app-wide configuration locale; an empty language gives false.
        String language = App.context.getResources().getConfiguration().locale.getLanguage();
        if(!TextUtils.isEmpty(language)) {
            return language.contains("ru");
        }
        return false;
    }

    private void openVip(String from) {
        VipPageLauncher.instance.open(activity, from);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.vip_record_detail_activity_mp3;
    }

    @Override
    public void initViews() {
        // viewModel is obtained only for an AppCompatActivity host, and the adapter below is built
        // from viewModel.audios, so the host must be one.
        if (activity instanceof AppCompatActivity)
            viewModel = new ViewModelProvider((AppCompatActivity)activity).get(VipRecordDetailsViewModel.class);
        lockIcon = (ImageView) findView(R.id.noise_lock);
        recycler = (RecyclerView) findView(R.id.recycler);
        int column = context.getResources().getInteger(R.integer.vip_note_detail_recycler_column);
        // The grid never scrolls and nested scrolling is off, so its height follows its content.
        recycler.setLayoutManager(new GridLayoutManager(context, column){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycler.setHasFixedSize(false);
        recycler.setNestedScrollingEnabled(false);
        recycler.setItemAnimator(null);
        adapter = new RecyclerAdapter(viewModel.audios);
        // A single-column layout gets the footer and so the capped list with a "more" row; wider
        // grids show every clip with 9 dp spacing.
        if (column == 1){
            adapter.footerView = activity.getLayoutInflater().inflate(R.layout.vip_record_detail_activity_mp3_more, null);
        } else {
            int space = DisplayUtil.dpToPx(context, 9);
            recycler.addItemDecoration(new SpacesItemDecoration(space));
        }

        recycler.setAdapter(adapter);
        disableChangeAnimation(recycler);

        emptyContainer = findView(R.id.mp3_empty_container);
    }

    @Override
    public void onDestroyView() {
        // Clears the container that holds this view's inflated layout.
        container.removeAllViews();
    }

    @Override
    public void onSectionChanged() {
        // refreshList dereferences the section, so a null section is skipped.
        if (section != null)
        refreshList(section);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while another screen was in front.
        refreshList(section);
    }

    /**
     * 关闭局部刷新动画（实时改变数据时，不用每次都显示动画）
     */
    protected void disableChangeAnimation(RecyclerView recyclerView) {
        try {
            SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            if (animator != null) {
                animator.setSupportsChangeAnimations(false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private class AudioViewHolder extends ViewHolder {
        TextView dateText;
        ImageView favoriteIcon;
        ImageView playerImage;
        RecordVoiceProgress voiceProgress;
        TextView durationText;
        ViewGroup redDotContainer;
        RelativeLayout progressContainer;
        TextView labelText;
        ImageView labelIcon;

        AudioViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.date_text);
            favoriteIcon = itemView.findViewById(R.id.favorite_iv);
            playerImage = itemView.findViewById(R.id.player_image);
            voiceProgress = itemView.findViewById(R.id.progress_view);
            durationText = itemView.findViewById(R.id.dur_text);
            redDotContainer = itemView.findViewById(R.id.reddot_container);
            progressContainer = itemView.findViewById(R.id.progress_container);
            labelText = itemView.findViewById(R.id.label);
            labelIcon = itemView.findViewById(R.id.label_icon);
        }

        public void bind(ManageAudioEntity.AudioEntity audio, int position) {
            favoriteIcon.setVisibility(audio.isFavorite ? View.VISIBLE : View.GONE);
            dateText.setText(DateFormats.format(audio.createDate));
            durationText.setText(DurationFormatter.format(audio.totalDur));

            // Both click targets carry the row position that itemClickListener reads back as its
            // tag.
            progressContainer.setTag(position);
            progressContainer.setOnClickListener(itemClickListener);
            playerImage.setTag(position);
            playerImage.setOnClickListener(itemClickListener);
            // The red dot stays until the clip is opened for the first time.
            redDotContainer.setVisibility(audio.isClicked ? View.GONE : View.VISIBLE);

            // Labels start at 1; 0 means unlabelled and hides both label views.
            if(audio.labelIndex > 0) {
                labelText.setVisibility(View.VISIBLE);
                labelIcon.setVisibility(View.VISIBLE);
                labelText.setText(LabelUtil.getLabel(context, audio.labelIndex));
                labelIcon.setImageResource(LabelUtil.getIcon(audio.labelIndex));
                // The icon is shown only for labels 11, 1, 5 and 3
                switch (audio.labelIndex) {
                    case 11:
                        break;
                    case 1:
                        break;
                    case 5:
                        break;
                    case 3:
                        break;
                    default:
                        labelIcon.setVisibility(View.GONE);
                        break;
                }
            } else {
                labelText.setVisibility(View.GONE);
                labelIcon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(audio.realTimeNoise)) {
                // The JSON float array is parsed once and cached in audio.reals, so later binds
                // reuse it; for example "[1.0,2.5]" becomes a float[2].
                if (audio.reals == null) {
                    List<Float> floats = JsonUtil.gson.fromJson(audio.realTimeNoise, new TypeToken<ArrayList<Float>>() {}.getType());
                    float[] reals = new float[floats.size()];
                    for (int i = 0; i < floats.size(); i++) {
                        reals[i] = floats.get(i);
                    }
                    audio.reals = reals;
                }
                voiceProgress.setVoice(audio.reals);
            }
            voiceProgress.setMax(audio.max);
            voiceProgress.setProgress(audio.progress);
        }
    }

    private class MoreViewHolder extends ViewHolder {
        View root;
        ImageView moreImage;
        TextView moreText;

        public MoreViewHolder(View view) {
            super(view);
            root = view;
            moreImage = view.findViewById(R.id.more_image);
            moreText = view.findViewById(R.id.more_text);
        }
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }

        /**
         * Looks up views inside this holder's own root.
         */
        public final <T extends View> T findViewById(int id) {
            return rootView.findViewById(id);
        }
    }

    public void showAudioMenu(int position, boolean isPlay, ManageAudioEntity.AudioEntity audio) {
        new NoiseAudioDialog(activity, activity, audio, isPlay)
                .setListener(new NoiseAudioDialog.NoiseAudioListener() {
                    @Override
                    public void onLabelChanged(int label) {
                        //update label
                        final String audioPath = AudioPathUtil.getPath(activity, audio.fileName);
                        // Label 0 sends an empty path; any other label sends the clip's local
                        // path.
                        viewModel.updateAudioRecord(label == 0 ? "" : audioPath, audio.fileName, audio.labelIndex, audio.avgDb, audio.totalDur, DeviceInfoUtil.getDeviceInfo(activity));
                        adapter.notifyItemChanged(position);
                        UpdateEvent event = new UpdateEvent();
                        event.setUpdated(true);
                        EventBus.getDefault().post(event);
                        // After the event is posted, the section is reloaded from the same fields
                        // that identify it.
                        viewModel.reloadSection(context, section.section_id, section.appVcode, section.volumeBars, section.sectionStartDate);
                    }

                    @Override
                    public void onFavoriteChanged(ManageAudioEntity.AudioEntity audio) {
                        // The audio passed in by the dialog carries the new favourite flag, which
                        // is written to the repository.
                        AudioRecordRepository.getInstance(context)
                                .updateFavorite(audio.mp3Id, audio.isFavorite);
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onDeleted(ManageAudioEntity.AudioEntity audio) {
                        // deleteAudio removes the clip from the database, the disk and the list
                        // before the event and the reload.
                        deleteAudio(audio, position);

                        UpdateEvent event = new UpdateEvent();
                        event.setUpdated(true);
                        EventBus.getDefault().post(event);
                        viewModel.reloadSection(context, section.section_id, section.appVcode, section.volumeBars, section.sectionStartDate);
                    }
                }).show();
    }

    /**
     * Needs the recycler and the empty container from initViews, so it must run after that.
     */
    public void setListVisible(boolean visible) {
        if (visible) {
            recycler.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
        } else {
            recycler.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }
}
