/*
 * Backs up the 30 most recent stored sections on a single-thread pool and reports the outcome.
 * start hands a SyncRunnable to the pool, and the runnable calls backupSections. That method sends
 * the sections through ApiHelper.syncSections, posts a BackupProgressEvent on the EventBus, logs
 * an analytics event, and shows a toast chosen from the returned counts. The running flag is set
 * around this work so that isRunning shows whether a backup is in progress.
 */
package com.evdavan.aio.sync;

import android.content.Context;
import android.content.res.Resources;


import com.sensorsdata.analytics.android.sdk.data.uPs.FcAuVjyzI;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.vip.ApiHelper;
import com.evdavan.model.SectionDatabase;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import util.FirebaseUtil;
import util.ThreadPoolUtil;
import util.android.widget.ToastUtils;

public class SyncTask {
	private static final String TAG = "SyncTask";
	
	private static volatile SyncTask instance;

	private boolean running;
	
	private SyncTask() {
	}
	
	private void backupSections(Context context) {
		running = true;
		try {
			List<SectionModel> sections = SectionDatabase.getInstance(context).getRecentSections(30);
			// failCount is the section count minus signs[0]; signs[1] becomes syncCount, which is
			// also posted as the progress value.
			int[] signs = ApiHelper.syncSections(context, sections);
			int syncCount = signs[1];
			int totalCount = sections.size();
			EventBus.getDefault().post(new BackupProgressEvent(syncCount));
			int failCount = totalCount - signs[0];
			// Worked cases with 30 sections: signs {30, 0} gives syncCount 0 and failCount 0, so
			// the success toast shows. Signs {28, 2} makes failCount 2 equal syncCount 2, so the
			// all-fail toast shows. Signs {25, 2} gives failCount 5, so the partial toast reports
			// 3.
			if (syncCount == 0) {
				if (failCount == 0) {
					FirebaseUtil.sendEvent(context, androidx.drawerlayout.widget.strings.DrawerWidgetStrings.backupAlreadyDone);
				} else {
					FirebaseUtil.sendEvent(context, "Backup_All_Success");
				}
				ToastUtils.postText(context, context.getResources().getString(R.string.record_toast_backup_all_success));
			} else if (syncCount == failCount) {
				FirebaseUtil.sendEvent(context, "Backup_All_Fail");
				ToastUtils.postText(context, context.getResources().getString(R.string.record_toast_backup_all_fail));
			} else {
				FirebaseUtil.sendEvent(context, FcAuVjyzI.nBBRJqMvIDkGxG);
				ToastUtils.postText(context, context.getResources().getString(R.string.record_toast_backup_fail, (failCount - syncCount)));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		running = false;
	}
	
	public static SyncTask getInstance() {
		if (instance == null) {
			synchronized (SyncTask.class) {
				if (instance == null) {
					instance = new SyncTask();
				}
			}
		}
		return instance;
	}

	/**
	 * Does nothing for a null context. Otherwise it queues the backup on the single-thread pool,
	 * passing ApiHelper.SYNC_REPORT_URL as the pool's first argument, and returns at once.
	 */
	public void start(final Context context) {
		if (context == null) {
			return;
		}
		ThreadPoolUtil.singleThreadPoolExecute(ApiHelper.SYNC_REPORT_URL, new SyncRunnable(this, context));
	}

	public boolean isRunning() {
		return this.running;
	}

	public static void runBackupTask(SyncTask task, Context context) {
		task.backupSections(context);
	}

	/**
	 * Carries syncCount from backupSections to EventBus subscribers.
	 */
	public static class BackupProgressEvent {
		public int resultCode;

		BackupProgressEvent(int res) {
			resultCode = res;
		}
	}
}
