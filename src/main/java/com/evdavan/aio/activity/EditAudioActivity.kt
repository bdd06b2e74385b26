/*
 * Lets the user pick any of seven audio rows, keeping the picks as a set of integer ids read
 * lazily as JSON from the SPUtils key select_audio. onCreate binds the rows and check images,
 * wires each row to a companion toggle, then marks rows whose ids are already saved. Toggles flip
 * a row's selected state and add or remove its id in that one in-memory set. Within this class
 * only the next button writes the set back, then posts an UpdateEvent flagged as audio with the
 * secId extra and closes the screen.
 */
package com.evdavan.aio.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.UpdateEvent
import org.greenrobot.eventbus.EventBus
import util.GsonUtils
import util.SPUtils
import util.android.support.CommonActivity

class EditAudioActivity : CommonActivity() {
    private lateinit var select1View: LinearLayoutCompat
    private lateinit var select2View: LinearLayoutCompat
    private lateinit var select3View: LinearLayoutCompat
    private lateinit var select4View: LinearLayoutCompat
    private lateinit var select5View: LinearLayoutCompat
    private lateinit var select6View: LinearLayoutCompat
    private lateinit var select7View: LinearLayoutCompat

    private lateinit var item1Image: ImageView
    private lateinit var item2Image: ImageView
    private lateinit var item3Image: ImageView
    private lateinit var item4Image: ImageView
    private lateinit var item5Image: ImageView
    private lateinit var item6Image: ImageView
    private lateinit var item7Image: ImageView

    private lateinit var nextText: TextView

    /**
     * Created on the first getSelectAudio call; every later call returns the same mutable set, so
     * the toggles and the save step share one instance.
     */
    private val selectedAudioLazy = lazy { readSavedSelection() }

    /**
     * The named subclass keeps the generic HashSet<Int> type at runtime, so Gson builds a set of
     * Int rather than a list of Double values.
     */
    private class SelectedAudioTypeToken : TypeToken<HashSet<Int>>()

    fun getSelectAudio(): HashSet<Int> = selectedAudioLazy.value

    override fun getContentViewLayoutRes(): Int = R.layout.edit_audio_activity

    override fun getTag(): String = "EditAudioActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string, which is passed along unchanged in the
        // UpdateEvent.
        val secId = intent.getStringExtra("secId").orEmpty()

        select1View = findViewById(R.id.select1)
        select2View = findViewById(R.id.select2)
        select3View = findViewById(R.id.select3)
        select4View = findViewById(R.id.select4)
        select5View = findViewById(R.id.select5)
        select6View = findViewById(R.id.select6)
        select7View = findViewById(R.id.select7)

        item1Image = findViewById(R.id.item1)
        item2Image = findViewById(R.id.item2)
        item3Image = findViewById(R.id.item3)
        item4Image = findViewById(R.id.item4)
        item5Image = findViewById(R.id.item5)
        item6Image = findViewById(R.id.item6)
        item7Image = findViewById(R.id.item7)
        nextText = findViewById(R.id.next)

        select1View.setOnClickListener { toggleItem1(this, it) }

        select2View.setOnClickListener { toggleItem2(this, it) }

        select3View.setOnClickListener { toggleItem3(this, it) }

        select4View.setOnClickListener { toggleItem4(this, it) }

        select5View.setOnClickListener { toggleItem5(this, it) }

        select6View.setOnClickListener { toggleItem6(this, it) }

        select7View.setOnClickListener { toggleItem7(this, it) }

        nextText.setOnClickListener { saveAndFinish(this, secId, it) }
        // Runs while every row is still unselected, so each flip it makes ends in the selected
        // state.
        refreshSelectionViews()
    }

    // Saved audio ids do not follow the row order on screen.
    private fun refreshSelectionViews() {
        // Example: a saved set of [2, 5] marks the first and sixth rows. Ids with no case here
        // show no mark but stay in the set and are written back on save.
        getSelectAudio().forEach { sound ->
            when (sound) {
                1 -> toggleCheckedView(select2View, item2Image)
                2 -> toggleCheckedView(select1View, item1Image)
                3 -> toggleCheckedView(select3View, item3Image)
                4 -> toggleCheckedView(select4View, item4Image)
                5 -> toggleCheckedView(select6View, item6Image)
                6 -> toggleCheckedView(select5View, item5Image)
                11 -> toggleCheckedView(select7View, item7Image)
            }
        }
    }

    /**
     * Keeps the shared set in step with the clicked row: selecting adds soundId, deselecting
     * removes it, and the check image is shown or hidden to match. INVISIBLE keeps the image's
     * space in the layout.
     */
    private fun toggleSelection(
        selectView: View,
        imageView: ImageView,
        soundId: Int
    ) {
        selectView.isSelected = !selectView.isSelected
        if (selectView.isSelected) {
            getSelectAudio().add(soundId)
            imageView.visibility = View.VISIBLE
        } else {
            getSelectAudio().remove(soundId)
            imageView.visibility = View.INVISIBLE
        }
    }

    /**
     * Same flip as toggleSelection but leaves the set alone, since at start the ids are already in
     * it; flipping one row twice would clear its mark again.
     */
    private fun toggleCheckedView(selectView: View, imageView: ImageView) {
        selectView.isSelected = !selectView.isSelected
        if (selectView.isSelected) {
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.INVISIBLE
        }
    }

    companion object {
        /**
         * Click mapping, the inverse of refreshSelectionViews: rows 1 and 2 give ids 2 and 1, rows
         * 5 and 6 give ids 6 and 5, row 7 gives 11. Changing one side without the other makes
         * saved picks reappear on the wrong row.
         */
        internal fun toggleItem1(activity: EditAudioActivity, view: View) {
            activity.toggleSelection(view, activity.item1Image, 2)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        internal fun toggleItem2(activity: EditAudioActivity, view: View) {
            activity.toggleSelection(view, activity.item2Image, 1)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        internal fun toggleItem3(activity: EditAudioActivity, view: View) {
            activity.toggleSelection(view, activity.item3Image, 3)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        internal fun toggleItem4(activity: EditAudioActivity, view: View) {
            activity.toggleSelection(view, activity.item4Image, 4)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        internal fun toggleItem5(activity: EditAudioActivity, view: View) {
            activity.toggleSelection(view, activity.item5Image, 6)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        internal fun toggleItem6(activity: EditAudioActivity, view: View) {
            activity.toggleSelection(view, activity.item6Image, 5)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        internal fun toggleItem7(activity: EditAudioActivity, view: View) {
            activity.toggleSelection(view, activity.item7Image, 11)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        internal fun saveAndFinish(activity: EditAudioActivity, secId: String, view: View) {
            // The set is written before the event is posted, so the stored JSON is already current
            // when the event is delivered.
            SPUtils.putString("select_audio", GsonUtils.gson.toJson(activity.getSelectAudio()))
            val event = UpdateEvent()
            event.isAudio = true
            event.secId = secId
            EventBus.getDefault().post(event)
            activity.finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * With nothing stored, the default empty JSON array yields an empty set.
         */
        internal fun readSavedSelection(): HashSet<Int> {
            return GsonUtils.gson.fromJson(
                SPUtils.getString("select_audio", "[]"),
                SelectedAudioTypeToken().type
            )
        }
    }
}
