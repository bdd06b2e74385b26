/*
 * Runnable that lets a pool thread call SyncTask.runBackupTask with the task and context captured
 * at construction.
 */
package com.evdavan.aio.sync;

import android.content.Context;

public final class SyncRunnable implements Runnable {
  public final Context context;

  public final SyncTask task;

  public SyncRunnable(SyncTask task, Context context) {
    this.task = task;
    this.context = context;
  }

  @Override
  public final void run() {
    SyncTask.runBackupTask(task, context);
  }
}
