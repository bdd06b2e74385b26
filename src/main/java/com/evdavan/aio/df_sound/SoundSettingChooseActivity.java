/*
 * Lists the available sounds so the user can pick one. Sounds marked for VIP open a purchase
 * screen, sounds not yet installed are fetched as Play dynamic-feature modules, and installed
 * sounds are played and saved as the choice. Install progress reaches the screen through
 * installStateListener, which handles only updates whose session id matches the id stored by
 * sessionSuccessListener. When an install finishes, the handler posts a reload message and then a
 * play message, so the list refreshes before the clicked sound plays. The chosen index is kept in
 * shared preferences under the key that SoundSettingActivity reads.
 */
package com.evdavan.aio.df_sound;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.google.android.play.core.splitinstall.SplitInstallRequest;
import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.evdavan.aio.R;
import com.evdavan.aio.feature.DownloadDialog;
import com.evdavan.aio.feature.DynamicFeatures;
import com.evdavan.aio.vip.VipStatusStore;
import com.evdavan.aio.vip.main.MainMenuVip4Activity;
import com.evdavan.control.play.PlayerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.FirebaseEvent;
import util.common.ui.base.activity.BaseListActivity;
import util.ui.common.base.decoration.DividerDecorations;

public class SoundSettingChooseActivity extends BaseListActivity {

    /**
     * Cached on the first getSoundNames call and kept for the life of the process.
     */
    public static String[] soundNames;

    private final List<SoundItem> items = new ArrayList<>();

    private DownloadDialog downloadDialog;
    private SplitInstallManager splitInstallManager;
    private int sessionId = 0;
    /**
     * Remembered at click time so the INSTALLED branch knows which sound to play once the download
     * completes.
     */
    private int clickedPosition;

    /**
     * Message 1 rebuilds the list and message 2 plays the position in arg1. Messages posted in a
     * row run in posting order, which the INSTALLED branch relies on.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadSoundItems();
            } else if (msg.what == 2) {
                int position = msg.arg1;
                playSound(position);
            }
        }
    };

    /**
     * Rebuilds items from three parallel arrays: names, asset file names and module keys. It stops
     * at the shortest array, so a name with no matching file or key is left out. Index i > 2 marks
     * a sound as VIP-only, so the first three (0, 1, 2) are free and index 3 onward needs VIP.
     */
    private void loadSoundItems() {
        items.clear();
        int selectedSoundIndex = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("SoundSettingChooseActivity_key_int_sound", 0);
        String[] soundNames = getSoundNames(getContext());
        String[] fileNames = SleepTimerPresets.getSoundFileNames(getContext());
        String[] soundKeys = defaultSoundKeys;
        for(int i = 0; i < soundNames.length && i < fileNames.length && i < soundKeys.length; i++){
            SoundItem item = new SoundItem(soundNames[i]);
            item.selected = (i == selectedSoundIndex);
            item.soundKey = soundKeys[i];
            item.fileName = fileNames[i];
            item.requiresVip = i > 2;
            // The installed flag is read fresh on each rebuild, so reloading after an install
            // makes the new sound show as downloaded.
            item.downloaded = DynamicFeatures.isInstalled(getContext(), defaultSoundKeys[i]);
            items.add(item);
        }
        getAdapter().notifyDataSetChanged();
    }

    /**
     * 安装状态变化时回调。
     */
    private final SplitInstallStateUpdatedListener installStateListener = new SplitInstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(SplitInstallSessionState state) {
            Log.i("DynamicFeatureHelper", "mSplitInstallStateUpdatedListener, state = " + state);
            if(state == null){
                return;
            }
            // A failure is handled before the session check, so a failed update from any session
            // shows the failure text.
            if(state.status() == SplitInstallSessionStatus.FAILED){
                if(downloadDialog != null){
                    downloadDialog.contentText.setText(R.string.sound_setting_download_dlg_content_failed);
                }
                return;
            }
            // The confirmation prompt is also shown before the session filter, for whichever
            // session asks for it.
            if(state.status() == SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION){
                showConfirmDialog(state);
            }

            // Only updates of this activity's own session are handled.
            if(state.sessionId() == sessionId){

                switch (state.status()) {
                    case SplitInstallSessionStatus.DOWNLOADING: {
                        if(downloadDialog != null){
                            // Example: 5,000,000 of 20,000,000 bytes gives 5,000,000 * 100 /
                            // 20,000,000 = 25. The 100L makes the multiply run in long, and a zero
                            // total gives 0 instead of dividing by zero.
                            int totalSize = (int)state.totalBytesToDownload();
                            int downloadedSize = (int)state.bytesDownloaded();
                            int progress = totalSize > 0 ? (int) (downloadedSize * 100L / totalSize) : 0;

                            downloadDialog.progressBar.setMax(100);
                            // The lower bound of 3 keeps a little of the bar filled even at 0
                            // percent.
                            downloadDialog.progressBar.setProgress(MathUtils.clamp(3, progress, 100));
                        }
                        break;
                    }
                    case SplitInstallSessionStatus.INSTALLED: {
                        if(downloadDialog != null){
                            downloadDialog.dialog.dismiss();
                            // The reload is queued before the play message, so items carry the new
                            // downloaded flag before playSound reads the item at clickedPosition.
                            handler.obtainMessage(1).sendToTarget();
                            Message msg = handler.obtainMessage(2);
                            msg.arg1 = clickedPosition;
                            msg.sendToTarget();
                        }
                        break;
                    }
                    case SplitInstallSessionStatus.INSTALLING: {
                        break;
                    }
                    case SplitInstallSessionStatus.PENDING: {
                        break;
                    }
                    case SplitInstallSessionStatus.FAILED: {
                        break;
                    }
                }
            }
        }
    };

    private final OnSuccessListener<Integer> sessionSuccessListener = new OnSuccessListener<Integer>() {
        @Override
        public void onSuccess(Integer sessionId) {
            // Until this arrives, sessionId keeps its earlier value (0 at first), so progress for
            // the new session is ignored in the meantime.
            setSessionId(sessionId);
        }
    };

    private final OnFailureListener sessionFailureListener = new OnFailureListener() {
        @Override
        public void onFailure(Exception exception) {
            SoundSettingChooseActivity.this.onFailure(exception);
        }
    };


    /**
     * Reached when startInstall's task fails. It logs an analytics event with the exception
     * message and switches the dialog text to the failure message.
     */
    private void onFailure(Exception exception){
        Log.i("DynamicFeatureHelper", "addOnFailureListener, exception = " + exception);
        Bundle params = new Bundle();
        params.putString("err",exception.getMessage());
        FirebaseEvent.INSTANCE.send(getContext(), "Sound_Download_fail", params);
        if(downloadDialog != null){
            downloadDialog.contentText.setText(R.string.sound_setting_download_dlg_content_failed);
        }
    }

    private void setSessionId(Integer sessionId){
        this.sessionId = sessionId;
        Log.i("DynamicFeatureHelper", "addOnSuccessListener, sessionId = " + sessionId);
    }

    private int getColorCompat(int color) {
        return getContext().getResources().getColor(color);
    }

    /**
     * Marks only the given index as selected, rebinds the list and saves the index for
     * SoundSettingActivity. Any error is printed and otherwise ignored.
     */
    private void saveSelectedSound(int index){
        try{
            for(int i = 0; i < getAdapter().getItemCount(); i++){
                ((SoundItem) getAdapter().getItems().get(i)).selected = (i == index);
            }
            getAdapter().notifyDataSetChanged();
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt("SoundSettingChooseActivity_key_int_sound", index).apply();
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    private void showConfirmDialog(SplitInstallSessionState state){
        try {
            if(splitInstallManager != null)
            {
                getActivity();
                // Request code 1 is matched in onActivityResult, where a cancelled confirmation
                // also cancels the download dialog.
                splitInstallManager.startConfirmationDialogForResult(state, this, 1);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(R.string.df_sound_setting_choose_title);
        super.onCreate(savedInstanceState);

        RecyclerView.ItemDecoration dividerItemDecoration
                = DividerDecorations.create(getContext(), R.drawable.base_horizontal_line);
        getRecyclerView().addItemDecoration(dividerItemDecoration);

        // The list is built through the handler, in a later message-loop turn, not inline during
        // onCreate.
        handler.obtainMessage(1).sendToTarget();
    }

    @Override
    public void finish() {
        super.finish();
        // Playback is stopped whenever the screen finishes, so a preview does not keep playing
        // after leaving.
        PlayerManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if(downloadDialog != null){
                // Fields of the dialog are cleared so it no longer points at this activity after
                // destruction.
                downloadDialog.activity = null;
                downloadDialog.dialog = null;
            }
            if(splitInstallManager != null){
                // Undoes the registration made in startDownload, so install updates stop reaching
                // a destroyed activity.
                splitInstallManager.unregisterListener(installStateListener);
                splitInstallManager = null;
            }
            // Pairs with the registration in onPostCreate.
            PreferenceManager.getDefaultSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.df_sound_setting_choose_activity;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.df_sound_setting_choose_item;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler;
    }

    @Override
    protected LinearLayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected String getTag() {
        return "SoundSettingChoose";
    }

    @Override
    protected BaseListActivity.ItemAdapter createAdapter() {
        return new ChooseAdapter(items);
    }

    /**
     * Module names for the 17 sounds. A position here must line up with the same position in the
     * name and file-name arrays used by loadSoundItems.
     */
    public static String[] defaultSoundKeys = new String[]{
            "df_sound1", "df_sound2", "df_sound3", "df_sound4",
            "df_sound5", "df_sound6", "df_sound7", "df_sound8",
            "df_sound9",  "df_sound10",  "df_sound11", "df_sound12",
            "df_sound13", "df_sound14", "df_sound15", "df_sound16",
            "df_sound17"
    };

    /**
     * The first caller's resources fill the static cache, and later calls return that array
     * whatever context they pass.
     */
    public static String[] getSoundNames(Context context) {
        if (soundNames == null) {
            soundNames = context.getResources().getStringArray(R.array.df_sound_setting_choose_sound_names);
        }
        return soundNames;
    }

    /**
     * Saves the choice before playing, so the selection is stored even if opening the asset fails.
     */
    private void playSound(int position){
        Log.i("DynamicFeatureHelper", "chooseItem, position = " + position);
        saveSelectedSound(position);
        try {
            SoundItem item = (SoundItem) getAdapter().getItems().get(position);
            // Opening the descriptor fails with IOException when the file is not among the assets,
            // and that skips the play call.
            AssetFileDescriptor afd = getContext().getAssets().openFd(item.fileName);
            PlayerManager.getInstance().play(getContext(), item.fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set on every path, so SoundSettingActivity refreshes its sound text when this screen
        // returns.
        setResult(RESULT_OK);
    }

    /**
     * Each call makes a new manager and registers the state listener on it. The dialog is created
     * after the install request is sent.
     */
    private void startDownload(SoundItem item){
        try {
            Log.i("DynamicFeatureHelper", "downloadDynamicFeature");
            splitInstallManager = SplitInstallManagerFactory.create(getContext());
            // 注册状态监听器
            splitInstallManager.registerListener(installStateListener);
            // 创建请求
            SplitInstallRequest.Builder builder = SplitInstallRequest.newBuilder();
            // 添加需要下载的模块名称到请求中
            builder.addModule(item.soundKey);
            SplitInstallRequest request = builder.build();
            // 发起安装下载请求
            Task<Integer> task = splitInstallManager.startInstall(request);
            task.addOnSuccessListener(sessionSuccessListener);
            task.addOnFailureListener(sessionFailureListener);

            if(downloadDialog != null){
                // A dialog left from an earlier download is dismissed before it is replaced.
                downloadDialog.dialog.dismiss();
            }
            getActivity();
            downloadDialog = new DownloadDialog(this);
            downloadDialog.closeButton.setOnClickListener(downloadCloseClickListener);
            downloadDialog.dialog.setOnCancelListener(downloadCancelListener);
            downloadDialog.dialog.setOnDismissListener(downloadDismissListener);
            downloadDialog.show();

            Bundle params = new Bundle();
            params.putString("file_name",item.fileName);
            FirebaseEvent.INSTANCE.send(getContext(),"Sound_Download_popup",params);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    protected boolean onItemLongClick(View view, int position) {
        Log.i("DynamicFeatureHelper", "onRecyclerViewItemLongClick, position = " + position);
        return false;
    }

    private final DialogInterface.OnCancelListener downloadCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            Log.i("DynamicFeatureHelper", "mDownloadDialogOnCancel, mySessionId = " + sessionId);
            if(splitInstallManager != null){
                // Cancels the session whose id was last stored; if the id has not arrived yet,
                // this is the earlier value.
                splitInstallManager.cancelInstall(sessionId);
            }
        }
    };

    private final DialogInterface.OnDismissListener downloadDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {

        }
    };

    private final View.OnClickListener downloadCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(downloadDialog != null && downloadDialog.closeButton == v && downloadDialog.dialog != null){
                // Uses cancel rather than dismiss so downloadCancelListener runs and the install
                // session is cancelled too.
                downloadDialog.dialog.cancel();
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "Sound_Download_Close");
            }
        }
    };

    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only a change to the VIP key rebinds the list, which updates the pro badges and buy
            // rows.
            if ("key_int_is_vip".equals(key)) {
                getAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onItemClick(View view, int position) {
        // Rules are checked in order: a VIP-only sound for a non-VIP user opens the purchase
        // screen, then a missing sound is downloaded, and only otherwise is it played.
        clickedPosition = position;
        SoundItem item = (SoundItem) getAdapter().getItems().get(position);
        boolean downloaded = DynamicFeatures.isInstalled(getContext(), item.soundKey);
        Log.i("SoundSettingChoose", "onRecyclerViewItemClick, " + item.soundKey + ", " + downloaded);
        if (!VipStatusStore.isVip() && item.requiresVip) {
            try {
                Intent intent = new Intent(getContext(), MainMenuVip4Activity.class);
                intent.putExtra("extra_activity_from", "SoundSettingChoose");
                intent.putExtra("extra_pager_index", 0);
                getActivity();
                // Request code 1002 is matched in onActivityResult to rebind the list if the user
                // became VIP.
                startActivityForResult(intent, 1002);
                FirebaseEvent.INSTANCE.sendDefault(getContext(), "SoundScape_Choose_Pro");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (!downloaded) {
            startDownload(item);
        } else {
            playSound(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            Log.i("DynamicFeatureHelper", "onActivityResult, result = " + resultCode);
            // 用户取消了安装确认弹窗
            if(resultCode == RESULT_CANCELED){
                if(downloadDialog != null){
                    downloadDialog.dialog.cancel();
                }
            }
        } else if (requestCode == 1002) {
            Log.i("SoundSettingChoose", "onActivityResult, isVip = " + VipStatusStore.isVip());
            // Rebinding re-reads VipStatusStore, so paid sounds lose their buy row after a
            // purchase.
            if (VipStatusStore.isVip()) {
                for (int i = 0; i < getAdapter().getItemCount(); i++) {
                    SoundItem item = (SoundItem) getAdapter().getItems().get(i);
                }
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    private class ChooseItemHolder extends BaseListActivity.ItemHolder {

        TextView nameText;
        ImageView checkImage;
        ImageView proImage;
        View buyContainer;

        ChooseItemHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name_text);
            checkImage = view.findViewById(R.id.check_image);
            proImage = view.findViewById(R.id.pro_image);
            buyContainer = view.findViewById(R.id.buy_container);
        }
    }

    private class SoundItem extends BaseListActivity.Item {

        String name;
        boolean selected;
        boolean requiresVip;
        boolean downloaded;
        String soundKey;
        String fileName;

        SoundItem(String name) {
            this.name = name;
        }
    }

    private class ChooseAdapter extends BaseListActivity.ItemAdapter {

        private ChooseAdapter(List<? extends BaseListActivity.Item> mItemList) {
            super(mItemList);
        }

        @Override
        protected BaseListActivity.ItemHolder onCreateItemHolder(View itemView) {
            return new ChooseItemHolder(itemView);
        }

        @Override
        protected void onBindItem(int position, BaseListActivity.Item item, BaseListActivity.ItemHolder holder) {

        }

        @Override
        public int getItemCount() {
            return getItems().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            SoundItem item = (SoundItem) getItems().get(position);
            synchronized (item) {
                ChooseItemHolder h = (ChooseItemHolder) holder;
                h.nameText.setText(item.name);
                h.nameText.setTextColor(getColorCompat(item.selected ? R.color.ic_blue_light : R.color.white));
                // An installed sound shows the radio image and any other sound shows the download
                // image.
                h.checkImage.setImageResource(item.downloaded ? R.drawable.common_radio_button_selector : R.drawable.sound_setting_choose_download);
                h.checkImage.setSelected(item.selected);
                h.proImage.setVisibility(item.requiresVip ? View.VISIBLE : View.GONE);
                boolean isVip = VipStatusStore.isVip();

                // The buy row shows only for a non-VIP user on a VIP-only sound. For example,
                // index 5 for a non-VIP user shows the buy row and hides the check image, while a
                // VIP user sees the check image.
                h.buyContainer.setVisibility(isVip ? View.GONE : (item.requiresVip ? View.VISIBLE : View.GONE));
                // The check image and the buy row are never both visible.
                h.checkImage.setVisibility(h.buyContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }

    }
}
