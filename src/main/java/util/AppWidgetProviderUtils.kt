package util

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/** Asks every placed sleep widget to redraw (after a sleep starts or ends, or a record changes). */
object AppWidgetProviderUtils {
    private const val PROVIDER = "com.evdavan.view.widget.provider.SleepWidgetProvider"

    @JvmStatic
    fun appWidgetUpdate(context: Context) {
        val manager = AppWidgetManager.getInstance(context) ?: return
        val ids = manager.getAppWidgetIds(ComponentName(context, PROVIDER))
        if (ids.isEmpty()) return
        val intent = Intent().setClassName(context, PROVIDER)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        context.sendBroadcast(intent)
    }
}
