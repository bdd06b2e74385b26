package com.evdavan.aio.records

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.evdavan.aio.R
import com.evdavan.aio.activity.EditAudioActivity
import com.evdavan.aio.bean.UpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import util.ManagerAudioLabelUtils
import util.SPUtils

/** The clip labels page shows the kept labels and saves the new choice to select_audio. */
@RunWith(RobolectricTestRunner::class)
class EditAudioActivityTest {
    private var event: UpdateEvent? = null

    @Subscribe
    fun onEvent(e: UpdateEvent) {
        event = e
    }

    @Test
    fun togglesLabelsAndSavesThem() {
        SPUtils.putString("select_audio", "[1,11]")
        val intent = Intent(RuntimeEnvironment.getApplication(), EditAudioActivity::class.java)
            .putExtra("secId", "s42")
        val activity = Robolectric.buildActivity(EditAudioActivity::class.java, intent).setup().get()
        // id 1 is the second row, id 11 the seventh
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.item2).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.item7).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.item1).visibility)
        // each row reads the name the app gives its sound id elsewhere
        val rows = listOf(R.id.select1, R.id.select2, R.id.select3, R.id.select4, R.id.select5, R.id.select6, R.id.select7)
        assertEquals(listOf(2, 1, 3, 4, 6, 5, 11).map { ManagerAudioLabelUtils.getLabel(activity, it) },
            rows.map { (activity.findViewById<ViewGroup>(it).getChildAt(0) as TextView).text.toString() })

        activity.findViewById<View>(R.id.select1).performClick() // on: id 2
        activity.findViewById<View>(R.id.select7).performClick() // off: id 11
        EventBus.getDefault().register(this)
        try {
            activity.findViewById<View>(R.id.next).performClick()
        } finally {
            EventBus.getDefault().unregister(this)
        }

        assertEquals(setOf(1, 2), SPUtils.getString("select_audio", "").trim('[', ']').split(",").map { it.trim().toInt() }.toSet())
        assertTrue(event!!.isAudio)
        assertEquals("s42", event!!.secId)
        assertTrue(activity.isFinishing)
    }
}
