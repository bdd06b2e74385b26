/*
 * Produces CrashlyticsReport ProcessDetails records that describe a process by name, pid,
 * importance and whether it is the app's default process. The three createFor overloads all
 * delegate to createProcessInfo, which passes every field to the builder.
 * getRunningProcessesForApp queries ActivityManager afresh on each call. getCurrentProcess
 * searches that result for the calling pid and, if it finds none, builds a record locally. No
 * state is kept between calls.
 */
package com.google.firebase.crashlytics.internal

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport

/**
 * Builds process details for the processes of this app.
 */
object ProcessDetailsProvider {
    fun createForProcess(processName: String): CrashlyticsReport.Session.Event.Application.ProcessDetails {
        return createProcessInfo(processName = processName)
    }

    fun createForProcessWithPid(processName: String, pid: Int): CrashlyticsReport.Session.Event.Application.ProcessDetails {
        return createProcessInfo(
            processName = processName,
            pid = pid
        )
    }

    fun createForProcessWithPidAndImportance(
        processName: String,
        pid: Int,
        importance: Int
    ): CrashlyticsReport.Session.Event.Application.ProcessDetails {
        return createProcessInfo(
            processName = processName,
            pid = pid,
            importance = importance
        )
    }

    /**
     * When pid and importance are omitted they become 0, and defaultProcess becomes false.
     */
    fun createProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        defaultProcess: Boolean = false
    ): CrashlyticsReport.Session.Event.Application.ProcessDetails =
        CrashlyticsReport.Session.Event.Application.ProcessDetails
            .builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setDefaultProcess(defaultProcess)
            .build()

    /**
     * Lists the running processes that share this app's uid, using
     * [ActivityManager.getRunningAppProcesses].
     */
    fun getRunningProcessesForApp(context: Context): List<CrashlyticsReport.Session.Event.Application.ProcessDetails> {
        val uid = context.applicationInfo.uid
        val currentProcessName = context.applicationInfo.processName

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing ActivityManager or a null process list yields an empty list instead of an
        // exception. defaultProcess is true only for the entry whose name equals
        // applicationInfo.processName, so a secondary process such as name:remote is marked false.
        return activityManager
            ?.runningAppProcesses
            .orEmpty()
            .filterNotNull()
            .filter { it.uid == uid }
            .map { process ->
                CrashlyticsReport.Session.Event.Application.ProcessDetails
                    .builder()
                    .setProcessName(process.processName)
                    .setPid(process.pid)
                    .setImportance(process.importance)
                    .setDefaultProcess(process.processName == currentProcessName)
                    .build()
            }
    }

    fun getCurrentProcess(context: Context): CrashlyticsReport.Session.Event.Application.ProcessDetails {
        val myPid = Process.myPid()
        // If no running entry has this pid, for instance when the list came back empty, the
        // fallback record has importance 0 and defaultProcess false.
        return getRunningProcessesForApp(context).firstOrNull { it.pid == myPid }
            ?: createProcessInfo(
                processName = getCurrentProcessName(),
                pid = myPid
            )
    }

    private fun getCurrentProcessName(): String = when {
        // The test is strictly greater than TIRAMISU, so API 33 devices take the
        // Application.getProcessName branch, where a null result becomes an empty string.
        Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> Process.myProcessName()
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName().orEmpty()
        else -> "" // Empty below P.
    }
}
