/*
 * Builds the breathing-training card: a horizontal list of seven fixed breathing modes plus a
 * view-all link. Tapping a mode either sends a non-VIP user to the VIP screen or opens a minute
 * picker seeded from the saved default duration. The picked value flows through
 * BreatheModeClickAction into startBreathing, which saves a new default and launches
 * BreatheActivity with the duration and mode. The view-all link is handed to HolderClickListener,
 * and openBreatheSetting logs an analytics event and opens BreatheSettingActivity.
 */
package com.evdavan.aio.fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.BreatheActivity
import com.evdavan.aio.activity.BreatheSettingActivity
import com.evdavan.aio.adapter.BreatheModeAdapter
import com.evdavan.aio.bean.BreatheModeEntity
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.view.dialog.MinutePickerDialog
import util.FirebaseEvent
import util.SPUtils
import kotlin.jvm.internal.Ref

class BreatheCard(
    var context: Activity,
    var layout: View
) {

    init {
        val title = layout.findViewById<TextView>(R.id.title)
        title.text = context.getString(R.string.breathing_training)

        // Sleeping breathing
        val sleeping = layout.findViewById<RecyclerView>(R.id.sleep_recycler)
        sleeping.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The fourth argument is the mode number later sent to BreatheActivity; in this list it
        // equals the entry's position, 0 to 6.
        val entities: MutableList<BreatheModeEntity> = ArrayList()
        entities.add(
            BreatheModeEntity(
                R.string.deep_breathing,
                R.mipmap.deep_breathing_icon,
                R.string.deep_breathing_des,
                0,
                "4-7-8",
            )
        )
        entities.add(
            BreatheModeEntity(
                R.string.box_breathing,
                R.mipmap.box_breathing_icon,
                R.string.box_breathing_des,
                1,
                "4-4-4-4",
            )
        )
        entities.add(
            BreatheModeEntity(
                R.string.calming_breathing,
                R.mipmap.calming_breathing_icon,
                R.string.calming_breathing_des,
                2,
                "4-4",
            )
        )

        entities.add(
            BreatheModeEntity(
                R.string.snore_breathing,
                R.mipmap.snore_breathing_icon,
                R.string.snore_breathing_des,
                3,
                "5-6",
            )
        )

        entities.add(
            BreatheModeEntity(
                R.string.fall_asleep_quickly,
                R.mipmap.fall_asleep_quickly_icon,
                R.string.fall_asleep_quickly_dis,
                4,
                "4-8",
            )
        )

        entities.add(
            BreatheModeEntity(
                R.string.meditation_breathing,
                R.mipmap.meditation_breathing_icon,
                R.string.meditation_breathing_dis,
                5,
                "5-5-10",
            )
        )
        entities.add(
            BreatheModeEntity(
                R.string.quick_relax,
                R.mipmap.quick_relax_icon,
                R.string.quick_relax_dis,
                6,
                "6-2-6",
            )
        )

        val adapter = BreatheModeAdapter(entities)
        sleeping.adapter = adapter

        adapter.setOnItemClickListener { adp, view, pos ->
            val item = adapter.getItem(pos)
            // Positions 4 to 6, the last three modes, need VIP unless the bypass flag is set; e.g.
            // tapping the 4-8 entry at position 4 without VIP opens the VIP screen instead of the
            // picker.
            if (pos >= 4 && !VipStatusStore.isVipBypassed()) {
                VipNavigator.startVipByConfig(context, "article_home")
            } else {
                // The boxed int is shared with BreatheModeClickAction, which passes it to
                // startBreathing so the picked value can be written back into it.
                val duration = Ref.IntRef()
                // Falls back to 5 when no default has been saved yet.
                duration.element = SPUtils.getInt("def_Breathe_Duration", 5)
                FirebaseEvent.sendClickSource(context, "sbreath_bannerclick", "breath_training")
                MinutePickerDialog(context, duration.element).setOnSelectedListener(BreatheModeClickAction(duration, this, item)).show()
            }
        }

        // View all
        val viewAll = layout.findViewById<TextView>(R.id.sleep_view_all)
        viewAll.setOnClickListener(HolderClickListener(this))
    }

    companion object {
        @JvmStatic
        fun startBreathing(
            duration: Ref.IntRef,
            card: BreatheCard,
            item: BreatheModeEntity,
            selected: Int,
        ) {
            duration.element = selected - 1
            // Saved under the same key the card reads to seed the picker on the next tap.
            SPUtils.putInt("def_Breathe_Duration", duration.element)
            val intent = Intent(card.context, BreatheActivity::class.java)
            // The activity receives the picked value as duration and the entity's mode number as
            // mode.
            intent.putExtra("duration", selected)
            intent.putExtra("mode", item.mode)
            card.context.startActivity(intent)
        }

        @JvmStatic
        fun openBreatheSetting(card: BreatheCard, view: View) {
            // Uses the same event name as mode taps but a different source, so the two clicks can
            // be told apart.
            FirebaseEvent.sendClickSource(card.context, "sbreath_bannerclick", "breath_training_more")
            val intent = Intent(card.context, BreatheSettingActivity::class.java)
            card.context.startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
