package com.evdavan.aio.activity

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.evdavan.aio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sleep-sound picker returns the tapped sound to its caller. */
@RunWith(RobolectricTestRunner::class)
class SleepSoundsActivityTest {

    @Test
    fun tappedSoundIsReturnedAsTheResult() {
        val activity = Robolectric.buildActivity(SleepSoundsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler)!!
        list.measure(1080, 4000)
        list.layout(0, 0, 1080, 4000)
        assertEquals(5, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()

        val shadow = shadowOf(activity)
        assertEquals(102, shadow.resultCode)
        assertEquals("Ocean Waves", shadow.resultIntent.getStringExtra("name"))
        assertEquals("https://smlullabies.s3.amazonaws.com/Oceanwaves.mp3", shadow.resultIntent.getStringExtra("url"))
        assertTrue(activity.isFinishing)
    }
}
