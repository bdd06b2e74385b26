/*
 * Shows the user's recorded nights in a list, with backup and calendar buttons, upgrade prompts
 * that follow the VIP state, and a native ad row for non-VIP users. createView registers the
 * fragment on EventBus and calls init, which wires the views, registers a shared-preference
 * listener and observes the view model's sections; onRecordsLoaded then shows either the real rows
 * or placeholder rows, tracked in the static isListEmpty. Deletions, backup progress, calendar
 * dates and reload requests arrive as EventBus events on the main thread, and onDestroyView undoes
 * both registrations. The static members at the end hold a night's data and formatting helpers for
 * the older result and record-detail screens.
 */
package com.evdavan.aio.record;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.nativead.NativeAd;
import com.evdavan.aio.R;
import com.evdavan.aio.activity.MainActivity;
import com.evdavan.aio.adapter.RecordAdapter;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.bean.SleepVolume;
import com.evdavan.aio.bean.UpdateEvent;
import com.evdavan.aio.fragment.CommonFragment;
import com.evdavan.aio.sync.SyncTask;
import com.evdavan.aio.viewmodel.RecordViewModel;
import com.evdavan.aio.vip.VipNavigator;
import com.evdavan.aio.vip.VipActivity;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.control.admob.AdHelper;
import com.evdavan.model.VolumeHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.DateUtils;
import util.DialogHelper;
import util.RecordDataSource;
import util.FirebaseEvent;
import util.SPUtils;
import util.android.widget.BarChartView;
import util.android.widget.ToastUtils;

public class RecordFragment extends CommonFragment {

    /**
     * TAG, BACKUP_SOURCE and CALENDAR_SOURCE are passed as the source when the VIP page is opened
     * from the view-more button, the backup button and the calendar button.
     */
    public static final String TAG = "RecordFragment";
    public static final String BACKUP_SOURCE  = "RecordFragment2";
    public static final String CALENDAR_SOURCE  = "RecordFragment_Calendar";
    /**
     * Request code used when a row tap opens the record screen.
     */
    public static final int REQUEST_RECORD_DETAILS = 1030;

    private RecyclerView recyclerView;
    private Animation rotateAnimation;
    RecordViewModel recordViewModel;

    private ImageView backupIcon;
    private ImageView backupStateIcon;

    private View viewMoreContainer;

    private boolean isVip;
    private RecordAdapter recordAdapter;
    private ConstraintLayout emptyMaskContainer;

    /**
     * True while the adapter holds placeholder rows instead of real nights. Backup, row clicks and
     * ad insertion all check it. It is static, so its value is shared by every instance of this
     * class and outlives any one of them.
     */
    public static boolean isListEmpty;
    /**
     * The adapter's initial list. Later content arrives through setList and getData, so rows are
     * read with recordAdapter.getData() rather than this field.
     */
    private final List<SectionModel> sections = new ArrayList<>();

    /**
     * Set from CalendarEvent and replaced by an empty list whenever a row is deleted;
     * showCalendarDialog swaps in an empty list if it is still null.
     */
    private List<Long> calendarDates;
    private View calendarContainer;
    private CalendarDialog calendarDialog;
    private View backupContainer;
    /**
     * Read once in init from key_int_vip_type, with 0 as the default. The values -3 and -4 send
     * upgrade clicks to the manage-subscription dialog instead of the VIP page; prefListener does
     * not refresh it.
     */
    private int vipType;

    @Override
    protected int getContentViewLayoutRes() {
        // record_fragment is the current Records tab's layout (fragment.RecordFragment); this older list has its own
        return R.layout.record_list_fragment;
    }

    /**
     * Written only in onAdLoaded; onResume uses these two fields to space out ad requests.
     */
    private boolean adLoaded = false;
    private long lastAdLoadTime = 0;

    /**
     * Serves both the view-more container and button_container. The tab switch casts the host to
     * MainActivity outside the try block, so any other host activity throws here.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.button_container) {
                ((MainActivity) requireActivity()).selectTab(1);

            } else {
                try {
                    // Clicks from VIP users do nothing; the view-more container is hidden for them
                    // anyway.
                    if (getContext() != null && !VipStatusStore.isVip()) {
                        if(vipType == -3) {
                            VipActivity.showManageSubscriptionDialog(getActivity(), R.string.google_suspension_period_content);
                        } else if (vipType == -4) {
                            VipActivity.showManageSubscriptionDialog(getActivity(), R.string.google_retention_period_content);
                        } else {
                            VipNavigator.INSTANCE.startVipFromFragment(getFragment(), RecordFragment.TAG, false);
                            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Records_btnViewMore_FreeUser");
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    };

    /**
     * Reacts only to key_int_is_vip and rereads the status from VipStatusStore instead of reading
     * the preference value. An upgrade hides the upgrade prompts and drops the ad row; a downgrade
     * shows the prompts again, but an ad row returns only with the next onAdLoaded.
     * notifyDataSetChanged then rebinds every row.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener prefListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences pref, String key) {
            if("key_int_is_vip".equals(key)) {
                isVip = VipStatusStore.isVip();
                if(isVip) {
                    viewMoreContainer.setVisibility(View.GONE);
                    findViewById(R.id.vip_backup).setVisibility(View.GONE);
                    findViewById(R.id.vip_calendar).setVisibility(View.GONE);
                    removeAdItem();
                } else {
                    viewMoreContainer.setVisibility(View.VISIBLE);
                    findViewById(R.id.vip_backup).setVisibility(View.VISIBLE);
                    findViewById(R.id.vip_calendar).setVisibility(View.VISIBLE);
                }
                if(recordAdapter != null) {
                    recordAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered once per created view and unregistered in onDestroyView, so the handlers
        // below run only while the views they touch exist.
        EventBus.getDefault().register(this);

        init();
    }

    /**
     * If any lookup inside the try block throws, the rest of that block is skipped but the list is
     * still set up. backupStateIcon can then stay null, which updateBackupState checks for.
     */
    private void init() {

        viewMoreContainer = findViewById(R.id.view_more_container);
        emptyMaskContainer = findViewById(R.id.empty_mask_container);

        viewMoreContainer.setOnClickListener(clickListener);
        findViewById(R.id.button_container).setOnClickListener(clickListener);

        isVip = VipStatusStore.isVip();
        try {
            backupContainer = findViewById(R.id.backup_container);
            backupStateIcon = backupContainer.findViewById(R.id.backup_state);
            backupIcon = backupContainer.findViewById(R.id.backup);

            findViewById(R.id.vip_backup).setVisibility(isVip ? View.GONE : View.VISIBLE);
            findViewById(R.id.vip_calendar).setVisibility(isVip ? View.GONE : View.VISIBLE);

            viewMoreContainer.setVisibility(isVip ? View.GONE : View.VISIBLE);

            rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
            backupContainer.setOnClickListener(this::onBackupClick);
            // A sync that started before this view was created keeps its spinning icon when the
            // view is rebuilt.
            if (SyncTask.getInstance().isRunning()) {
                backupStateIcon.clearAnimation();
                backupStateIcon.setImageResource(R.drawable.main_activity_backup_loading);
                backupStateIcon.startAnimation(rotateAnimation);
            }

            calendarContainer = findViewById(R.id.calendar_container);
            calendarContainer.setOnClickListener(this::onCalendarClick);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unregistered in onDestroyView.
        SPUtils.registerSpListener(prefListener);
        vipType = SPUtils.getInt("key_int_vip_type", 0);

        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        recordAdapter = new RecordAdapter(sections);
        recyclerView.setAdapter(recordAdapter);

        // The model is scoped to the fragment, so it outlives a view rebuild. Its LiveData is
        // observed with the view's lifecycle owner, so delivery stops when the view is destroyed.
        recordViewModel = new ViewModelProvider(this).get(RecordViewModel.class);
        recordViewModel.loadSections(requireContext()).observe(getViewLifecycleOwner(), this::onRecordsLoaded);

        // Only taps on the delete button and on a row's root view reach onItemChildClick.
        recordAdapter.addChildClickViewIds(R.id.delete, R.id.root_view);
        recordAdapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    /**
     * An empty result makes loadDefaultRecords fill the list with placeholder rows and hide the
     * loading layout. A non-empty result shows the real rows and recomputes the backup icon from
     * their pushed flags.
     */
    private void onRecordsLoaded(List<SectionModel> list) {
        if (list.size() == 0) {
            isListEmpty = true;
            emptyMaskContainer.setVisibility(View.VISIBLE);
            loadDefaultRecords();
        } else {
            isListEmpty = false;
            emptyMaskContainer.setVisibility(View.GONE);
            recordAdapter.setList(list);
            updateBackupState();
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
        }
    }

    private void onBackupClick(View view) {
        // The preference defaults to true, so the explanation dialog keeps appearing until its
        // "never" checkbox is left ticked when it closes (see onBackupDialogDismissed).
        if (SPUtils.getBoolean("key_backup_dialog_show", Boolean.TRUE)) {
            showBackupDialog();
        } else {
            startBackup();
        }
    }

    /**
     * For VIP users, it returns silently while a sync is running or while only placeholders are
     * shown. Otherwise it starts the spinner and starts SyncTask with the application context,
     * which outlives this fragment. The result comes back as a BackupProgressEvent, which stops
     * the spinner.
     */
    private void startBackup() {
        if (VipStatusStore.isVip()) {
            if (SyncTask.getInstance().isRunning()) {
                return;
            }
            if (isListEmpty) {
                return;
            }
            backupStateIcon.setImageResource(R.drawable.main_activity_backup_loading);
            backupStateIcon.startAnimation(rotateAnimation);
            SyncTask.getInstance().start(getContext().getApplicationContext());
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Backup_Click_Pro");
        } else {
            openVipPage(BACKUP_SOURCE, "backup", 2);
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Backup_Click_Free");
        }
    }

    private void onCalendarClick(View view) {
        if(VipStatusStore.isVip()) {
            showCalendarDialog();
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Calendar_Click_Pro");
        } else {
            openVipPage(CALENDAR_SOURCE, "calendar", 2);
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Calendar_Click_Free");
        }
    }

    /**
     * Uses the same subscription-state routing as the view-more click: -3 and -4 each show the
     * manage-subscription dialog with their own text, and any other value opens the VIP page with
     * the given source.
     */
    private void openVipPage(String source, String title, int index) {
        if (vipType == -3) {
            VipActivity.showManageSubscriptionDialog(getActivity(), R.string.google_suspension_period_content);
        } else if (vipType == -4) {
            VipActivity.showManageSubscriptionDialog(getActivity(), R.string.google_retention_period_content);
        } else {
            VipNavigator.INSTANCE.startVipFromFragment(getFragment(), source, false);
        }
    }

    /**
     * Every row must have a nonzero pushed flag, so an empty data list counts as all pushed. When
     * all rows are pushed, the backup container stops taking clicks; a single unpushed row makes
     * it clickable again.
     */
    private void updateBackupState() {
        if(backupStateIcon == null) {
            return;
        }

        boolean allPushed = true;
        List<SectionModel> records = recordAdapter.getData();

        for (SectionModel record : records) {
            if (record.pushed == 0) {
                allPushed = false;
                break;
            }
        }

        backupStateIcon.setImageResource(allPushed ?
                R.drawable.main_activity_backup_complete:
                R.drawable.main_activity_backup);

        backupIcon.setImageResource(allPushed ?
                R.drawable.main_activity_backup_success:
                R.drawable.main_activity_backup_frame);

        if(allPushed) {
            backupContainer.setClickable(false);
        } else {
            backupContainer.setClickable(true);
        }
    }

    /**
     * Removes only the first row of type 1. onAdLoaded removes any existing ad row before it
     * inserts one.
     */
    private void removeAdItem() {
        if(recordAdapter != null) {
            SectionModel item = null;
            for(SectionModel m : recordAdapter.getData()) {
                if(m.type == 1) {
                    item = m;
                    break;
                }
            }
            if(item != null) {
                recordAdapter.remove(item);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK with code 1002 only hides the upgrade prompts; unlike prefListener, it
        // neither updates isVip nor removes the ad row.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                viewMoreContainer.setVisibility(View.GONE);
                findViewById(R.id.vip_backup).setVisibility(View.GONE);
                findViewById(R.id.vip_calendar).setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SectionEvent event) {
        // -1 is what this class posts after it has already removed the row by position, so that
        // event is ignored here. Any other id removes the row whose section_id matches.
        if(event.sectionId == -1) {
            return;
        }
        boolean removed = false;

        if (recordAdapter != null) {
            SectionModel item = null;

            for (SectionModel section : recordAdapter.getData()) {
                if (section.section_id == event.sectionId) {
                    item = section;
                    break;
                }
            }

            if (item != null) {
                recordAdapter.remove(item);
                removed = true;
            }

            // Only an actual removal rechecks the empty state and drops the cached calendar dates.
            if(removed) {
                checkEmptyState();
                calendarDates = new ArrayList<>();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if(backupStateIcon != null) {
            backupStateIcon.clearAnimation();
        }

        SPUtils.unregisterSpListener(prefListener);
    }

    /**
     * Carries the id of a deleted night; -1 marks a deletion this fragment has already applied to
     * its list.
     */
    public static class SectionEvent {
        public SectionEvent(long section_id) {
            sectionId = section_id;
        }
        public long sectionId;
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Placeholder rows ignore taps.
        if(isListEmpty) {
            return;
        }
        if(view.getId() == R.id.delete) {
            try {
                // Deleting is refused, with a toast, while a sync is running.
                if (SyncTask.getInstance().isRunning()) {
                    ToastUtils.show(getContext(), R.string.record_backing_up, 0);
                    return;
                }

                // The row is read when the delete button is tapped; the dialog's positive button
                // then removes the row at that same position.
                SectionModel record = (SectionModel) recordAdapter.getData().get(position);

                DialogHelper.showDialog(getActivity(), -1,
                        R.string.record_fragment_delete_dlg_content,
                        R.string.record_fragment_delete_dlg_yes,
                        R.string.record_fragment_delete_dlg_no,
                        new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                super.onNegative(dialog);
                                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Records_Delete_btnNo");
                            }
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                // Observed with the activity as owner, so the result still arrives
                                // if this fragment's view is gone by then. The row is removed
                                // right away without waiting; a failed delete shows a toast but
                                // does not put the row back.
                                recordViewModel.deleteRecord(requireContext(), record)
                                        .observe(requireActivity(), this::onDeleteResult);

                                recordAdapter.removeAt(position);
                                // Tells other subscribers that a night was deleted; this
                                // fragment's own handler skips -1.
                                EventBus.getDefault().post(new SectionEvent(-1L));
                                updateBackupState();
                                checkEmptyState();
                                calendarDates = new ArrayList<>();
                            }

                            private void onDeleteResult(Boolean aBoolean) {
                                if(aBoolean) {
                                    FirebaseEvent.INSTANCE.sendDefault(getContext(), "Records_Delete_btnYes");
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.sync_no_server),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Records_btnDelete");
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Logged on every delete tap, whether the dialog opened or the try block threw.
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Records_btnSettings");
        } else {
            // A tap on the row's root view opens the record screen for that night's section_id.
            SectionModel record = (SectionModel) recordAdapter.getData().get(position);
            Intent intent = new Intent(getContext(), VipResultActivity.class);
            intent.putExtra(VipResultActivity.EXTRA_SECTION_END_ID, record.section_id);
            startActivityForResult(intent, REQUEST_RECORD_DETAILS);
        }
    }

    /**
     * Carries the dates sent to this fragment; the handler stores this list itself as
     * calendarDates.
     */
    public static class CalendarEvent  {
        public CalendarEvent(List<Long> dates) {
            this.dates = dates;
        }
        public List<Long> dates;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Request a new native ad at most once every two minutes
        if(!adLoaded) {
            requestAd();
        } else if(System.currentTimeMillis() - lastAdLoadTime >= 2 * 60 * 1000) {
            requestAd();
        }
    }

    /**
     * Passed to AdHelper as a Kotlin callback, so it returns Unit, written here as null. The load
     * time is recorded even when the ad is then not shown to VIP users or over placeholders.
     */
    private Unit onAdLoaded(NativeAd mAdModel) {
        adLoaded = true;
        lastAdLoadTime = System.currentTimeMillis();
        if(VipStatusStore.isVip()) {
            return null;
        }
        if(isListEmpty) {
            return null;
        }

        boolean isCurrentAd = false;

        // Row 1 is the ad slot; if it already holds this same ad, judged by hashCode, nothing is
        // reinserted.
        if(recordAdapter.getData().size() >= 2) {

            SectionModel model = (SectionModel) recordAdapter.getData().get(1);

            if(model.mAdModel != null && mAdModel.hashCode() == model.mAdModel.hashCode()) {
                isCurrentAd = true;
            }
        }
        if(!isCurrentAd) {
            removeAdItem();
            SectionModel model = new SectionModel();
            model.mAdModel = mAdModel;
            model.type = 1;
            // The ad goes below the first night. For example, rows [A, B, C] become [A, ad, B, C],
            // and an older ad is removed first, so there is one ad row at a time. With no rows,
            // nothing is added.
            if(recordAdapter.getData().size() >= 1) {
                try {
                    recordAdapter.addData(1, model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Ad_Records_Show");
        }
        return null;
    }

    private void requestAd() {
        // Only non-VIP users request ads; loaded ads go to onAdLoaded and clicks to onAdClicked.
        if(!VipStatusStore.isVip()) {
            AdHelper.INSTANCE.loadNativeAd(requireActivity(), this::onAdLoaded, this::onAdClicked);
            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Ad_Records_Request");
        }
    }

    private Unit onAdClicked() {
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Ad_Records_Click");
        // After a click, a replacement ad is requested, and onAdLoaded swaps it into row 1.
        if(!VipStatusStore.isVip()) {
            requestAd();
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateEvent event) {
        // Reloads the sections and clears the empty state at once, before any result. If the
        // reload comes back empty, onRecordsLoaded sets the empty state again.
        if(recordViewModel != null) {
            recordViewModel.loadSections(requireContext());
            isListEmpty = false;
            emptyMaskContainer.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEvent event) {
        Log.e(TAG, "SCORE::onEventMainThread, CalendarEvent");
        calendarDates = event.dates;
    }

    private void showBackupDialog() {
        // The "never" checkbox starts ticked, so closing the dialog without unticking it turns the
        // dialog off for later backup taps.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .backgroundColorRes(R.color.base_dlg_bg)
                .title(R.string.record_backup_title)
                .titleColorRes(R.color.white_transparent_80)
                .content(R.string.record_backup_dialog_content)
                .contentColorRes(R.color.white_transparent_50)
                .positiveText(R.string.record_backup_dialog_ok)
                .positiveColorRes(R.color.status_light)
                .negativeText(R.string.sleeping_time_dlg_cancel)
                .negativeColorRes(R.color.white_transparent_50)
                .checkBoxPromptRes(R.string.sleeping_never, true, null)
                .widgetColorRes(R.color.ic_blue_light)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Backup_Dialog_btnCancel");
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // startBackup repeats its own VIP check, so a free user is sent to the VIP
                        // page from here.
                        startBackup();
                        dialog.dismiss();
                        if(VipStatusStore.isVip()) {
                            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Backup_Dialog_btnBackup_Pro");
                        } else {
                            FirebaseEvent.INSTANCE.sendDefault(getContext(), "Backup_Dialog_btnBackup_Free");
                        }

                    }
                }).build();
        dialog.show();
        // Set after show() and runs on any dismissal, including cancel, so the checkbox is read
        // however the dialog closes.
        dialog.setOnDismissListener(di -> onBackupDialogDismissed(dialog, di));
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Backup_Dialog_Show");
    }

    // Stop showing the backup dialog once its checkbox prompt was ticked
    private static void onBackupDialogDismissed(MaterialDialog dialog, DialogInterface dialogInterface) {
        if(dialog.isPromptCheckBoxChecked()) {
            SPUtils.putBoolean("key_backup_dialog_show", Boolean.FALSE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncTask.BackupProgressEvent event) {
        Log.e(TAG, "SCORE::onEventMainThread, SyncEvent");
        backupStateIcon.clearAnimation();
        // A resultCode of 0 means success. On failure, the icons revert to the backup state and
        // the container keeps taking clicks, so the user can retry.
        boolean success = event.resultCode == 0;
        backupStateIcon.setImageResource(success ?
                R.drawable.main_activity_backup_complete:
                R.drawable.main_activity_backup);
        backupIcon.setImageResource(success ?
                R.drawable.main_activity_backup_success:
                R.drawable.main_activity_backup_frame);

        if(success) {
            backupContainer.setClickable(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void showCalendarDialog() {
        // Returns if a dialog is already open, so taps do not stack dialogs.
        if (calendarDialog != null && calendarDialog.isDialogShowing()) {
            return;
        }

        if (calendarDates == null) {
            calendarDates = new ArrayList<>();
        }
        calendarDialog = new CalendarDialog(requireActivity(), calendarDates);
        calendarDialog.showDialog();

        FirebaseEvent.INSTANCE.sendDefault(getContext(),"Calendar_Dialog_Show");
    }

    private void checkEmptyState() {

        // An empty list gets placeholder rows.
        if(recordAdapter.getData().size() == 0) {
            isListEmpty = true;
            loadDefaultRecords();
            emptyMaskContainer.setVisibility(View.VISIBLE);
        }

        // A single remaining row of type 1 is the ad alone. For example, deleting A from [A, ad]
        // leaves [ad], which is cleared and replaced by placeholders.
        if (recordAdapter.getData().size() == 1) {
            SectionModel sectionModel = (SectionModel) recordAdapter.getData().get(0);
            if (sectionModel.type == 1) {
                isListEmpty = true;
                recordAdapter.getData().clear();
                loadDefaultRecords();
                emptyMaskContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both the empty path and the first-load path go through here, so it also hides the loading
     * layout.
     */
    private void loadDefaultRecords() {
        recordAdapter.getData().clear();
        List<SectionModel> sections = RecordDataSource.getDefaultSections();
        recordAdapter.setList(sections);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
    }

    // <editor-fold desc="The older record data the result and record-detail screens show">

    /** The stage tips of the older result and record-detail screens (a nap, a night that could not be measured). */
    public static final int STATUS_NORMAL = 0;
    /**
     * STATUS_SHORT_NAP and STATUS_ABNORMAL are returned by statusOf and updateStatusView and
     * stored in SectionRecord.state.
     */
    public static final int STATUS_SHORT_NAP = 1;
    public static final int STATUS_ABNORMAL = 2;

    /** Set by the older result and record-detail screens when they open. */
    public static VolumeHelper sVolumeHelper;

    /**
     * One night as the older result and record-detail screens show it (model.SleepDbHelper reads it
     * from the sections table): times, stage counts (one a minute), their shares of the chart,
     * goal, rating, factors and score; prepareSection fills chartData and state.
     */
    public static class SectionRecord {
        public long sectionId;
        public long startTime;
        public long endTime;
        public int appCode;
        /**
         * The divisor for statusOf's stage percentages; a value of 0 makes the night abnormal.
         */
        public int totalCount;
        public int deepCount;
        public int lightCount;
        public int awakeCount;
        public int fourthStageCount;
        public int fifthStageCount;
        public long deepShare;
        public long lightShare;
        public long awakeShare;
        public long fourthStageShare;
        public long fifthStageShare;
        /** Time to fall asleep, in ms. */
        public float forthValue;
        public long durGoal;
        public long ratings;
        public String factors;
        public float score;
        public float percent;
        /**
         * One of the STATUS_ values, filled by prepareSection.
         */
        public int state;
        /**
         * The source of chartData; prepareSection rebuilds the chart from these bars.
         */
        public List<SleepVolume> volumeBars = new ArrayList<>();
        public List<BarChartView.BarModel> chartData = new ArrayList<>();

        public long getRealDuration() {
            // Milliseconds; this is negative if endTime is before startTime.
            return endTime - startTime;
        }

        /** The night's length as a percentage of the sleep goal (0 without a goal). */
        public long getDurGoalPercent() {
            // Integer division truncates. For example, a 7 h night against an 8 h goal gives
            // 25,200,000 × 100 / 28,800,000 = 87.
            return durGoal > 0 ? getRealDuration() * 100 / durGoal : 0;
        }
    }

    /** A clock time as the user's clock shows it (24-hour or am/pm). */
    public static String formatTime(long time) {
        return DateUtils.buildHourFormatText(time);
    }

    /** Hours and minutes, such as "7h 30m", the unit letters in unitColor. */
    public static SpannableStringBuilder formatDuration(Context context, long duration, int unitColor) {
        // Negative lengths count as 0, and seconds are dropped. For example, 27,000,000 ms is 450
        // min, which gives "7" + "h " + "30" + "m"; 15 minutes gives "15m" with no hour part.
        long minutes = Math.max(0, duration) / 60000L;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (minutes >= 60) {
            appendValue(builder, String.valueOf(minutes / 60), "h ", unitColor);
        }
        appendValue(builder, String.valueOf(minutes % 60), "m", unitColor);
        return builder;
    }

    /** A short length in minutes, such as "15m" (the time to fall asleep). */
    public static SpannableStringBuilder formatValue(Context context, long duration, int unitColor) {
        // 900,000 ms gives "15m"; seconds are truncated and negative values become 0.
        return appendValue(new SpannableStringBuilder(), String.valueOf(Math.max(0, duration) / 60000L), "m", unitColor);
    }

    /** A score and its scale, such as "8.5/10", the scale smaller. */
    public static SpannableStringBuilder formatScore(Context context, String score, String suffix) {
        // The score text keeps the default style, and only the suffix is drawn at half size.
        SpannableStringBuilder builder = new SpannableStringBuilder(score);
        int start = builder.length();
        builder.append(suffix);
        builder.setSpan(new RelativeSizeSpan(0.5f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * The spans cover only the unit, so the number keeps the default style.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as the minutes after "h ", from
     * taking on the unit style.
     */
    private static SpannableStringBuilder appendValue(SpannableStringBuilder builder, String value, String unit, int unitColor) {
        builder.append(value);
        int start = builder.length();
        builder.append(unit);
        builder.setSpan(new ForegroundColorSpan(unitColor), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.6f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Argument order is min, value, max. If min is greater than max, the result is min.
     */
    public static float clamp(float min, float value, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Fills what the screens draw from the stored night: the chart's bars and the stage tip. */
    public static void prepareSection(Context context, SectionRecord record) {
        // A new list each call, so the chart is replaced rather than appended to. Each bar gets
        // its stage colour and keeps its SleepVolume as its data.
        record.chartData = new ArrayList<>();
        for (SleepVolume bar : record.volumeBars) {
            record.chartData.add(BarChartView.BarModel.createWithData(bar.count, bar.getVolume(), stageColor(bar.getStateValue()), bar));
        }
        record.state = statusOf(record);
    }

    /**
     * Shows the night's tip, as the Records tab's quality section words it: under an hour a short nap;
     * no measured stage, or one stage the whole night, abnormal; otherwise no tip. Returns the tip.
     */
    public static int updateStatusView(SectionRecord record, ViewGroup container, TextView text) {
        // Either view may be null. The text is set only for a tip, so a normal night keeps its old
        // text but hides the container.
        int status = statusOf(record);
        if (container != null) {
            container.setVisibility(status == STATUS_NORMAL ? View.GONE : View.VISIBLE);
        }
        if (text != null && status != STATUS_NORMAL) {
            text.setText(status == STATUS_SHORT_NAP ? R.string.record_fragment_status_short_nap : R.string.record_fragment_status_abnormal);
        }
        return status;
    }

    /** The Records tab's stage colours (SleepStateReportView): deep, light, awake, REM; grey without a stage. */
    private static int stageColor(int stage) {
        switch (stage) {
            case 1: return 0xFF1B2D7B;
            case 2: return 0xFF496BFF;
            case 3: return 0xFFAEBDFF;
            case 4: return 0xFFB300B3;
            default: return 0xFFCDD4D5;
        }
    }

    private static int statusOf(SectionRecord record) {
        // The zero check comes first, so the divisions below never divide by zero.
        if (record.totalCount == 0) {
            return STATUS_ABNORMAL;
        }
        // Under 3,600,000 ms is a short nap, even when a single stage filled it.
        if (record.getRealDuration() < 60 * 60 * 1000L) {
            return STATUS_SHORT_NAP;
        }
        // The integer share reaches 100 only when a stage's count is at least totalCount. For
        // example, light 480 of 480 gives 100 and is abnormal, while 479 of 480 gives 47,900 / 480
        // = 99. Only the light, deep and awake counts are compared.
        if (record.lightCount * 100 / record.totalCount >= 100 || record.deepCount * 100 / record.totalCount >= 100
                || record.awakeCount * 100 / record.totalCount >= 100) {
            return STATUS_ABNORMAL;
        }
        return STATUS_NORMAL;
    }
    // </editor-fold>
}
