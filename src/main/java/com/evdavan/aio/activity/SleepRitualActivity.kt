/*
 * Shows the user's bedtime ritual list in a drag-sortable RecyclerView, stored as JSON under the
 * "sleep_ritual_data_new" preference. initViews loads the stored list, or a three-item default,
 * and wires the buttons. The "more" button sends the list to SleepRitualSettingActivity, and a
 * result with code 101 replaces it while keeping times of matching types. The start button passes
 * the list to SleepRitualRunActivity. setupAdapter builds a fresh adapter whenever the list
 * changes, and minute edits and drag moves write the adapter's data back under the same key.
 */
package com.evdavan.aio.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.adapter.SleepRitualAdapter
import com.evdavan.aio.bean.SleepRitualEntity
import com.evdavan.view.dialog.MinuteSelectDialog
import com.evdavan.view.dialog.RitualTipsDialog
import util.ActivityMangerUtils
import util.FirebaseEvent
import util.GsonUtils
import util.SPUtils
import util.android.support.CommonActivity
import util.android.widget.RoundRectLayout

class SleepRitualActivity : CommonActivity() {
    private var titleBarContainer: LinearLayoutCompat? = null

    private var recyclerView: RecyclerView? = null

    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * The list last loaded or returned from settings; the "more" and start buttons serialize this
     * field, so it must be reassigned whenever a new list is adopted.
     */
    private var ritualList: List<SleepRitualEntity> = ArrayList()
    override fun getContentViewLayoutRes(): Int = R.layout.activity_sleep_ritual

    override fun getTag(): String = SleepRitualActivity::class.java.getName()

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityMangerUtils.getInstance().add(this)
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Registered during onCreate, since the Activity Result API requires registration before
        // the activity reaches STARTED.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == 101) {
                // Only result code 101 is handled, and a missing Intent ends the callback without
                // saving or rebuilding.
                val data = result.data ?: return@registerForActivityResult
                val value: String? = data.getStringExtra("data")
                // An empty or missing "data" extra skips the merge but still re-saves and rebuilds
                // the current list.
                if (!TextUtils.isEmpty(value)) {
                    val ritualBeans: List<SleepRitualEntity> = GsonUtils.gson.fromJson<List<SleepRitualEntity>>(
                        value,
                        object : TypeToken<List<SleepRitualEntity>>() {
                        }.type
                    )
                    // Keep the durations already chosen for rituals of the same type
                    for (entity1 in this@SleepRitualActivity.ritualList) {
                        // If several old entries share a type, the last one's time wins.
                        for (entity2 in ritualBeans) {
                            // If the old list has a type-1 entry with time 20, every returned
                            // type-1 entry gets 20; entries of types not in the old list keep
                            // their returned time.
                            if (entity1.type == entity2.type) {
                                entity2.time = entity1.time
                            }
                        }
                    }
                    this@SleepRitualActivity.ritualList = ritualBeans
                }
                // The merged list is persisted before the adapter is rebuilt from it.
                SPUtils.putString("sleep_ritual_data_new", GsonUtils.gson.toJson(this@SleepRitualActivity.ritualList))
                setupAdapter(this@SleepRitualActivity.ritualList)
            }
        }
        findViewById<ImageView>(R.id.back_image).setOnClickListener(View.OnClickListener { v: View? ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        findViewById<TextView?>(R.id.more).setOnClickListener { v: View? ->
            val intent = Intent(this, SleepRitualSettingActivity::class.java)
            intent.putExtra("data", GsonUtils.gson.toJson(ritualList))
            if (resultLauncher != null) {
                resultLauncher!!.launch(intent)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        findViewById<RoundRectLayout>(R.id.start_container).setOnClickListener(View.OnClickListener { v: View? ->
            FirebaseEvent.sendClickSource(this, "aritual_next", "start")
            val intent = Intent(this, SleepRitualRunActivity::class.java)
            intent.putExtra("data", GsonUtils.gson.toJson(ritualList))
            startActivity(intent)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        titleBarContainer = findViewById<LinearLayoutCompat>(R.id.title_bar_container)
        recyclerView = findViewById<RecyclerView?>(R.id.recycler)
        if (recyclerView != null) {
            recyclerView!!.setLayoutManager(LinearLayoutManager(this))
        }
        val data: String? = SPUtils.getString("sleep_ritual_data_new", "")
        val beans: List<SleepRitualEntity>
        // On first run the defaults are shown but not written to preferences; they are saved only
        // after a minute edit, a drag, or a settings result.
        if (TextUtils.isEmpty(data)) {
            beans = listOf(
                SleepRitualEntity(R.string.sleep_ritual_wash, "", 0, 1, 0, R.mipmap.ic_washing, 2),
                SleepRitualEntity(R.string.sleep_ritual_read, "", 0, 1, 0, R.mipmap.ic_reading, 1),
                SleepRitualEntity(
                    R.string.snore_breathing,
                    "",
                    R.string.snore_breathing_other_des,
                    1,
                    0,
                    R.mipmap.ic_snoring_breathing,
                    10
                )
            )
        } else {
            // The stored string must deserialize to a list of SleepRitualEntity.
            beans = GsonUtils.gson.fromJson<List<SleepRitualEntity>>(
                data,
                object : TypeToken<List<SleepRitualEntity>>() {
                }.type
            )!!
        }
        ritualList = beans
        setupAdapter(ritualList)
        findViewById<ImageView?>(R.id.ritual_tips).setOnClickListener { view: View? ->
            RitualTipsDialog(this).show()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The tips dialog opens automatically only once; the flag is set right after showing, so
        // dismissing it early still counts.
        if (!SPUtils.getBoolean("ritual_tips", false)) {
            RitualTipsDialog(this).show()
            SPUtils.putBoolean("ritual_tips", true)
        }
    }

    /**
     * 更新
     */
    private fun setupAdapter(list: List<SleepRitualEntity>) {
        // Each call creates a new adapter that replaces the old one on the RecyclerView, so drag
        // and click listeners must be attached to this instance.
        val adapter: SleepRitualAdapter = SleepRitualAdapter(list)
        adapter.draggableModule.setOnItemDragListener(RitualDragListener(adapter))
        adapter.draggableModule.isDragEnabled = true
        adapter.draggableModule.isDragOnLongPressEnabled = true
        // Dragging starts either by long-pressing the row or from the R.id.sort handle.
        adapter.draggableModule.toggleViewId = R.id.sort
        if (recyclerView != null) {
            recyclerView!!.setAdapter(adapter)
        }
        // Only taps on time_layout reach the child click listener below.
        adapter.addChildClickViewIds(R.id.time_layout)
        adapter.setOnItemChildClickListener { _, _, position: Int ->
            val entity = list[position]
            // A negative title selects the entity's own name. Otherwise the title comes from
            // nameResId.
            MinuteSelectDialog(
                this@SleepRitualActivity,
                entity.time,
                if (entity.title < 0) entity.name else getString(entity.nameResId)
            )
                .setOnConfirmListener { value: Int ->
                    entity.time = value
                    // The confirmed minutes are stored in the entity, the row is redrawn, and the
                    // whole adapter data is saved as JSON.
                    adapter.notifyItemChanged(position)
                    SPUtils.putString("sleep_ritual_data_new", GsonUtils.gson.toJson(adapter.data))
                }
                .show()
        }
    }

    /**
     * Gives the dragged row visual feedback and saves the current order while dragging.
     */
    class RitualDragListener(private val adapter: SleepRitualAdapter) :
        OnItemDragListener {
        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            val holder = viewHolder as BaseViewHolder

            // Fades the row background over 300 ms from the same RGB at alpha 0x88 to fully
            // opaque; onItemDragEnd runs the reverse.
            val apply = ValueAnimator.ofArgb(Color.parseColor("#8814182D"), Color.parseColor("#14182D"))
            apply.addUpdateListener { animation -> onDragStartUpdate(holder, animation) }
            apply.duration = 300
            apply.start()
        }

        override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
            // The adapter's current data is saved on every move callback, so the stored order
            // follows each step of the drag.
            SPUtils.putString("sleep_ritual_data_new", GsonUtils.gson.toJson(adapter.data))
        }

        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            val holder = viewHolder as BaseViewHolder

            val apply = ValueAnimator.ofArgb(Color.parseColor("#14182D"), Color.parseColor("#8814182D"))
            apply.addUpdateListener { animation -> onDragEndUpdate(holder, animation) }
            apply.duration = 300
            apply.start()
        }

        /**
         * Applies the animator's current ARGB value as the row background on every frame.
         */
        fun onDragStartUpdate(holder: BaseViewHolder, va: ValueAnimator) {
            holder.itemView.setBackgroundColor(va.getAnimatedValue() as Int)
        }

        fun onDragEndUpdate(holder: BaseViewHolder, va: ValueAnimator) {
            holder.itemView.setBackgroundColor(va.getAnimatedValue() as Int)
        }
    }
}
