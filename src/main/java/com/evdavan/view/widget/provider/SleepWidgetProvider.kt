/*
 * Renders the home-screen sleep widget: each update picks a duration to show and pushes one
 * RemoteViews per widget id, with a start button and a whole-widget tap target. The
 * SleepSamplingService sampling flag is read when computing the duration and read again when
 * choosing the styling. A running session gets the moon styling and the time-in-bed title.
 * Otherwise the widget gets the sun styling and the sleep-duration title.
 */
package com.evdavan.view.widget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.evdavan.aio.R
import com.evdavan.control.AppWidgetRouterActivity
import com.evdavan.control.NotifierRouterActivity
import com.evdavan.control.SleepSamplingService
import com.evdavan.model.SectionDatabase
import kotlinx.coroutines.runBlocking
import util.FirebaseUtil
import util.Util

class SleepWidgetProvider : AppWidgetProvider() {

    /**
     * Runs when the first instance of this widget is placed and only logs an analytics event; the
     * context is nullable in this signature, so the event is skipped when none is given.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        context?.let {
            FirebaseUtil.sendEvent(it, "Add_Sleep_Widget")
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {

        // Elapsed time of the running session, otherwise the last recorded duration
        val duration = runBlocking {
            if (!SleepSamplingService.isSampling) {
                // runBlocking holds the calling thread until this database read returns, so the
                // loop below always has a value.
                return@runBlocking SectionDatabase.getInstance(context).latestSectionDuration
            } else {
                val endTime = System.currentTimeMillis()
                // The start time is treated as epoch milliseconds: a start of 1,000,000 with now
                // at 4,600,000 gives 3,600,000 ms, one hour.
                val startTime = SleepSamplingService.sessionStartTime.toLong()
                return@runBlocking (endTime - startTime)
            }
        }

        for (appWidgetId in appWidgetIds ) {
            val intent = Intent(context, AppWidgetRouterActivity::class.java)
            // Both PendingIntents use request code 0 but target different activities, so they stay
            // distinct; FLAG_UPDATE_CURRENT refreshes the extras of an existing match, and
            // FLAG_IMMUTABLE stops receivers from altering the intent.
            val immutable = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, immutable)

            val notifierIntent = Intent(context, NotifierRouterActivity::class.java).putExtra("AppWidget", 2)
            val rootPendingIntent = PendingIntent.getActivity(context, 0, notifierIntent, immutable)

            val views = RemoteViews(context.packageName, R.layout.sleep_widget_layout)
            // The start button opens the router activity, while a tap elsewhere on the root opens
            // the notifier router with the AppWidget extra.
            views.setOnClickPendingIntent(R.id.start, pendingIntent)
            views.setOnClickPendingIntent(R.id.root, rootPendingIntent)

            // Zero or negative values show the dashes, for example when no section has a duration
            // yet or the clock is earlier than the session start.
            if (duration > 0) {
                views.setTextViewText(R.id.duration, Util.formatDurationNoXhYmin(duration))
            } else {
                views.setTextViewText(R.id.duration, "--")
            }

            if (SleepSamplingService.isSampling) {
                views.setTextViewText(R.id.start, context.getString(R.string.end_sleep_widget))
                views.setImageViewResource(R.id.app_widget_bg, R.mipmap.app_widget_moon_bg)
                views.setImageViewResource(R.id.app_widget_icon, R.mipmap.app_widget_top_moon_icon)
                views.setTextViewText(R.id.title, context.getString(R.string.time_in_bed))
                views.setTextColor(R.id.title, context.getColor(R.color.white_transparent_60))
            } else {
                views.setTextViewText(R.id.start, context.getString(R.string.sleep_button))
                views.setImageViewResource(R.id.app_widget_bg, R.mipmap.app_widget_sun_bg)
                views.setImageViewResource(R.id.app_widget_icon, R.mipmap.app_widget_top_sun_icon)
                views.setTextViewText(R.id.title, context.getString(R.string.history_chart_sleep_duration))
                views.setTextColor(R.id.title, context.getColor(R.color.white))
            }

            // Every id receives identical content; only the target widget differs.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
