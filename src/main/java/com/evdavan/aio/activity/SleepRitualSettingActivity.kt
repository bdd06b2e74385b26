/*
 * Lets the user choose one to five bedtime rituals from a grid made of ten built-in entries, any
 * custom entries kept in preferences, and a trailing add tile. onCreate parses the incoming
 * selection from the "data" extra. buildRitualList then assembles allRituals and swaps each
 * selection for its matching grid instance. The click listeners toggle selectPos and keep
 * selectedRituals in step with it. Custom rituals live in customRituals and are written as JSON
 * under "sleep_ritual_data_custom", and the save button returns the selection as JSON with result
 * code 101.
 */
package com.evdavan.aio.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.orhanobut.logger.Logger
import com.evdavan.aio.R
import com.evdavan.aio.adapter.SleepRitualSettingAdapter
import com.evdavan.aio.bean.CustomRitualEntity
import com.evdavan.aio.bean.SleepRitualEntity
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.view.dialog.GeneralTipsDialog
import com.evdavan.view.dialog.RitualEditDialog
import util.FirebaseUtil
import util.GsonUtils
import util.SPUtils
import util.SnowflakeIdWorker
import util.android.support.CommonActivity
import util.android.widget.RoundRectLayout
import util.android.widget.ToastUtils

class SleepRitualSettingActivity : CommonActivity() {
    private var recyclerView: RecyclerView? = null
    /**
     * Backing list of the grid, with the add tile as its final entry. The click handlers index it
     * by adapter position, so it must stay aligned with the adapter's data.
     */
    var allRituals: MutableList<SleepRitualEntity> = ArrayList()
    /**
     * After buildRitualList this holds the same instances as allRituals, so remove and selectPos
     * updates act on the grid items themselves.
     */
    var selectedRituals: MutableList<SleepRitualEntity> = ArrayList()
    /**
     * loadCustomRituals replaces this list, so it has to run before any add or remove touches it.
     */
    var customRituals: MutableList<CustomRitualEntity> = ArrayList()
    override fun getTag() = SleepRitualSettingActivity::class.java.name

    override fun getContentViewLayoutRes() = R.layout.activity_sleep_ritual_setting


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val data = intent.getStringExtra("data")
        if (!TextUtils.isEmpty(data)) {
            // A missing or empty extra leaves the selection empty. The parsed entries are detached
            // copies until buildRitualList maps them onto grid items.
            selectedRituals =
                GsonUtils.gson.fromJson(data, object : TypeToken<List<SleepRitualEntity>>() {}.type)
        }
        // Must come before the adapter is created, because the adapter is handed allRituals as it
        // is filled here.
        buildRitualList()
        recyclerView = findViewById(R.id.recycler)
        recyclerView?.layoutManager = GridLayoutManager(this, 3)
        val recyclerViewAdapter = SleepRitualSettingAdapter(allRituals)
        recyclerView?.adapter = recyclerViewAdapter
        recyclerViewAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = allRituals[position]
            if (entity.add) {
                // Without VIP, the add tile opens the VIP screen instead of the editor.
                if (!VipStatusStore.isVipBypassed())
                    VipNavigator.startVipByConfig(this, "ritual")
                else
                    RitualEditDialog(this) { txt: String ->
                        // The add button is the last item, the new ritual is inserted in front of it
                        val addPos = allRituals.size - 1
                        // The id, as a string, links the new grid entry to its stored
                        // CustomRitualEntity, and removeCustomRitual later finds it by that id.
                        val addId = SnowflakeIdWorker(0, 0)
                        val id = addId.nextId()
                        customRituals.add(CustomRitualEntity(txt, id.toString()))
                        // Persisted at once, so a new ritual is kept even if the screen is left
                        // without saving.
                        saveCustomRituals()
                        val ritualEntity = SleepRitualEntity(
                            name = txt,
                            id = id.toString()
                        )
                        recyclerViewAdapter.addData(
                            addPos,
                            ritualEntity
                        )
                    }.show()
                return@setOnItemClickListener
            }
            // A selectPos of -1 marks an unselected item, and any other value counts as selected.
            val position1 = entity.selectPos
            if (position1 != -1) {
                // Deselecting is refused when it would leave no ritual selected.
                if (selectedRituals.size <= 1) {
                    ToastUtils.showText(
                        this@SleepRitualSettingActivity,
                        getString(R.string.sleep_ritual_select_error1)
                    )
                    return@setOnItemClickListener
                }
                selectedRituals.remove(entity)
                entity.selectPos = -1
            } else {
                // At most five selections are allowed, and the analytics event fires only when a
                // select succeeds.
                if (selectedRituals.size < 5) {
                    selectedRituals.add(entity)
                    FirebaseUtil.sendEvent(this@SleepRitualSettingActivity, entity.event)
                } else {
                    Logger.e(GsonUtils.gson.toJson(selectedRituals))
                    ToastUtils.showText(
                        this@SleepRitualSettingActivity,
                        getString(R.string.sleep_ritual_select_error)
                    )
                    return@setOnItemClickListener
                }
                entity.selectPos = 1
            }
            recyclerViewAdapter.notifyItemChanged(position)
        }
        // Only taps on the tips and close child views reach the child listener below.
        recyclerViewAdapter.addChildClickViewIds(R.id.tips, R.id.close)
        recyclerViewAdapter.setOnItemChildClickListener { adapter, view, position ->
            val sleepRitualEntity = allRituals[position]
            if (sleepRitualEntity.add) {
                return@setOnItemChildClickListener
            }
            // Close deletes only unselected items. The removal from customRituals is not written
            // here; it reaches storage on the next saveCustomRituals call, from the save button or
            // a later add.
            if (view.id == R.id.close) {
                if (sleepRitualEntity.selectPos == -1) {
                    recyclerViewAdapter.remove(sleepRitualEntity)
                    removeCustomRitual(sleepRitualEntity.id)
                } else {
                    ToastUtils.showText(
                        this@SleepRitualSettingActivity,
                        getString(R.string.add_custom_close)
                    )
                }
                return@setOnItemChildClickListener
            }
            // type values 7, 8 and 9 get their own description. Every other type falls back to
            // the snore text.
            val des: Int = when (sleepRitualEntity.type) {
                7 -> R.string.deep_breathing_des
                8 -> R.string.box_breathing_des
                9 -> R.string.calming_breathing_des
                else -> R.string.snore_breathing_des
            }
            // The title comes from the entity's describe resource and the body from the type
            // mapping above.
            GeneralTipsDialog(
                this@SleepRitualSettingActivity
            ).setContentRes(des).setTitleRes(
                sleepRitualEntity
                    .describe
            ).show()
        }
        findViewById<RoundRectLayout>(R.id.save_container).setOnClickListener {
            val intent = Intent()
            // The result carries the reconciled selection with its selectPos values, and
            // customRituals is saved again so that deletions made on this screen are stored.
            intent.putExtra("data", GsonUtils.gson.toJson(selectedRituals))
            saveCustomRituals()
            setResult(101, intent)
            finish()
        }
        FirebaseUtil.sendEvent(this, "aritual_set")
        // Rebinds the last item, which is the add tile, each time the VIP LiveData emits.
        VipStatusStore.vipLiveData.observe(this) {
            recyclerViewAdapter.notifyItemChanged(allRituals.size - 1)
        }
    }

    /**
     * Parses the stored JSON, which defaults to an empty array, into customRituals. It returns one
     * grid entry with name and id for each custom ritual, in stored order.
     */
    private fun loadCustomRituals(): List<SleepRitualEntity> {
        val arrayList = ArrayList<SleepRitualEntity>()
        val custom = SPUtils.getString("sleep_ritual_data_custom", "[]")
        customRituals = GsonUtils.gson.fromJson(
            custom,
            object : TypeToken<List<CustomRitualEntity>>() {}.type
        )
        for (custom in customRituals) {
            arrayList.add(
                SleepRitualEntity(
                    name = custom.name,
                    id = custom.id
                )
            )
        }
        return arrayList
    }

    /**
     * Fills allRituals in a fixed order: built-ins of types 1 to 10, then the custom rituals, then
     * the add tile. It then replaces selectedRituals with the matching grid instances.
     */
    private fun buildRitualList() {
        allRituals.add(
            SleepRitualEntity(
                R.string.sleep_ritual_read,
                icon = R.mipmap.ic_reading, type = 1, event = "aritual_read"
            )
        )
        allRituals.add(
            SleepRitualEntity(
                R.string.sleep_ritual_wash,
                icon = R.mipmap.ic_washing, type = 2, event = "aritual_cleanup"
            )
        )
        allRituals.add(
            SleepRitualEntity(
                R.string.sleep_ritual_room,
                icon = R.mipmap.ic_tidy_up, type = 3, event = "aritual_tidy"
            )
        )
        allRituals.add(
            SleepRitualEntity(
                R.string.sleep_ritual_care,
                icon = R.mipmap.ic_skin_care, type = 4, event = "aritual_care"
            )
        )
        allRituals.add(
            SleepRitualEntity(
                R.string.sleep_ritual_yoge,
                icon = R.mipmap.ic_yoge, type = 5, event = "aritual_yoga"
            )
        )
        allRituals.add(
            SleepRitualEntity(
                R.string.sleep_ritual_todo,
                icon = R.mipmap.ic_to_do_list, type = 6, event = "aritual_todo"
            )
        )
        allRituals.add(
            SleepRitualEntity(
                R.string.deep_breathing, describe = R.string.deep_breathing_title,
                icon = R.mipmap.ic_breathing, type = 7, event = "aritual_deep"
            )
        )
        allRituals.add(
            SleepRitualEntity(
                R.string.box_breathing, describe = R.string.box_breathing_title,
                icon = R.mipmap.ic_box_breathing, type = 8, event = "aritual_box"
            )
        )
        allRituals.add(
            SleepRitualEntity(
                R.string.calming_breathing, describe = R.string.calming_breathing_title,
                icon = R.mipmap.ic_calming_breathing, type = 9, event = "aritual_calming"
            )
        )
        allRituals.add(
            SleepRitualEntity(
                R.string.snore_breathing, describe = R.string.snore_breathing_other_des,
                icon = R.mipmap.ic_snoring_breathing, type = 10, event = "aritual_snoring"
            )
        )
        allRituals.addAll(loadCustomRituals())
        // The add tile must stay last, because the add handler inserts at size - 1 and the VIP
        // observer refreshes that index.
        allRituals.add(
            SleepRitualEntity(
                add = true
            )
        )
        // Built-in rituals match on type, and a type of -1 never matches. Custom ones match on a
        // non-empty id. Selections with no match are dropped, and the result keeps the incoming
        // order.
        val ritualEntities = ArrayList<SleepRitualEntity>()
        // For example, an incoming list of [type 8, custom id "42"] becomes [the box breathing
        // item, the custom item with id "42"], and each takes the incoming selectPos. The inner
        // loop does not stop at the first hit, so when several items match, the last one wins.
        selectedRituals.forEachIndexed { index, selected ->
            var matched: SleepRitualEntity? = null
            for (ritual in allRituals) {
                if (selected.type != -1 && selected.type == ritual.type
                    || (!TextUtils.isEmpty(ritual.id) && ritual.id == selected.id)
                ) {
                    ritual.selectPos = selected.selectPos
                    matched = ritual
                }
            }
            if (matched != null) {
                ritualEntities.add(matched)
            }
        }
        selectedRituals.clear()
        selectedRituals.addAll(ritualEntities)
    }

    private fun removeCustomRitual(id: String?) {
        // The break is required, because removing from the list inside the for-each would throw
        // ConcurrentModificationException on the next step. Only the first entry with this id is
        // removed, and an id with no match changes nothing.
        for (custom in customRituals) {
            if (custom.id == id) {
                customRituals.remove(custom)
                break
            }
        }
    }

    /**
     * Overwrites the whole stored list with the current customRituals.
     */
    fun saveCustomRituals() {
        SPUtils.putString("sleep_ritual_data_custom", GsonUtils.gson.toJson(customRituals))
    }
}
