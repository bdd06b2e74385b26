/*
 * A bottom-anchored dialog lists sleep factors from FactorDatabase in a four-column grid, where
 * they can be toggled, added and deleted. A synthetic add tile with id -1 is kept at index 0 while
 * there is room (under 30 items). Taps either run the add flow or flip a factor's checked state
 * and persist it. Long-pressing a custom factor enters edit mode, where the delete button removes
 * the factor from both the database and the grid. A hand-driven LifecycleOwner, kept RESUMED until
 * dismissal, lets the dialog observe VIP status and redraw the add tile.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdavan.aio.R
import com.evdavan.aio.adapter.FactorAdapter
import com.evdavan.aio.bean.FactorModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.model.FactorDatabase
import util.FirebaseEvent
import util.android.widget.RoundRectLayout

class FactorDialog(context: ComponentActivity, val okListener: () -> Unit = {}) : Dialog(context, R.style.join_dialog) {

    private val contentView: View
    private val recyclerView: RecyclerView

    // showAddFactorDialog inserts into this list directly and then notifies the adapter, besides
    // going through adapter calls.
    private val factors = ArrayList<FactorModel>()
    // The id -1 is how the delete handler tells whether the add tile is still at index 0.
    private var customAddItem: FactorModel? = null
    private val adapter: FactorAdapter
    private val lifecycleOwner: FactorLifecycleOwner

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.factor_dialog_layout, null, false)
        setContentView(contentView)
        contentView.findViewById<RoundRectLayout>(R.id.ok).setOnClickListener {
            dismiss()
            okListener()
        }
        recyclerView = contentView.findViewById(R.id.recycler)
        // Four columns per row.
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        factors.addAll(FactorDatabase.getInstance(context).queryAllFactors())
        customAddItem = FactorModel().apply {
            id = -1
            imageRes = R.drawable.factor_custom_add
            text = getContext().resources.getString(R.string.sleep_factor_add)
            isAdd = true
        }
        // The add tile appears only with fewer than 30 stored factors. For example, 29 factors
        // plus the tile make 30 cells, while 30 factors get no tile.
        if (factors.size < 30) {
            factors.add(0, customAddItem!!)
        }
        adapter = FactorAdapter(factors)
        recyclerView.adapter = adapter
        adapter.addChildClickViewIds(R.id.delete)
        // Handles the delete button shown in edit mode: the row is removed from the database
        // first, then from the grid.
        adapter.setOnItemChildClickListener { _, _, position ->
            val factor = adapter.getItem(position) as FactorModel
            FactorDatabase.getInstance(getContext()).deleteFactor(factor.id)
            adapter.removeAt(position)
            // A removal frees room, so if index 0 is no longer the add tile (id -1), the tile is
            // put back at the front.
            if ((adapter.getItem(0) as FactorModel).id != -1L) {
                adapter.addData(0, customAddItem!!)
            }
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            val item = adapter.getItem(position) as FactorModel
            // Only custom factors enter edit mode; the returned flag tells the adapter whether the
            // long press was consumed.
            if (item.isCustom) {
                adapter.setEditMode(true)
                adapter.notifyDataSetChanged()
                return@setOnItemLongClickListener true
            } else {
                return@setOnItemLongClickListener false
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.getEditMode()) {
                adapter.setEditMode(!adapter.getEditMode())
                adapter.notifyDataSetChanged()
            }
            val factor = adapter.getItem(position) as FactorModel
            // With the VIP bypass on, the add tile opens the add dialog and reports "0". Otherwise
            // it opens the VIP screen and reports "1". Either way no factor is toggled.
            if (position == 0 && factor.isAdd) {
                if (VipStatusStore.isVipBypassed()) {
                    FirebaseEvent.sendClickSource(context, "ad_breath_click", "0")
                    showAddFactorDialog(context, adapter)
                    return@setOnItemClickListener
                } else {
                    VipNavigator.startVipByConfig(context, "factor")
                    FirebaseEvent.sendClickSource(context, "ad_breath_click", "1")
                }
                return@setOnItemClickListener
            }
            val selected = factor.isChecked
            factor.isChecked = !selected
            if (!selected) {
                // An event is sent only when a factor becomes checked, with custom factors
                // reported as "custom". The !! throws if a built-in factor has a null event.
                val event = if (factor.isCustom) "custom" else factor.event
                FirebaseEvent.sendClickSource(context, "ad_breath_click", event!!)
            }

            adapter.notifyItemChanged(position)

            // Every toggle is written to the database immediately.
            FactorDatabase.getInstance(context).updateFactor(factor)
        }
        lifecycleOwner = FactorLifecycleOwner()
        // The owner is set to RESUMED by hand so the LiveData observer below counts as active and
        // receives values.
        lifecycleOwner.lifecycle.currentState = Lifecycle.State.RESUMED
        VipStatusStore.vipLiveData.observe(lifecycleOwner) {
            // Only a change to true redraws cell 0, the add tile's slot.
            if (it) {
                adapter.notifyItemChanged(0)
            }
        }

        val displayMetrics = context.resources.displayMetrics
        var lp: WindowManager.LayoutParams? = null
        window?.apply {
            setGravity(Gravity.BOTTOM)
            lp = attributes
            setWindowAnimations(R.style.dialog_Anim_fade)
        }
        lp?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            // The dialog fills the width and 75% of the screen height, so a 2000 px tall screen
            // gives 1500 px.
            height = (displayMetrics.heightPixels * 0.75f).toInt()
        }

        window?.attributes = lp

        // Neither the back key nor outside touches close it; the ok button's dismiss is the path
        // shown.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setOnDismissListener {
            // Dropping the observers and moving to DESTROYED stops VIP updates reaching the
            // adapter after the dialog closes.
            VipStatusStore.vipLiveData.removeObservers(lifecycleOwner)
            lifecycleOwner.lifecycle.currentState = Lifecycle.State.DESTROYED
        }
    }

    private fun showAddFactorDialog(context: Context, adapter: FactorAdapter) {
        AddFactorDialog(context).apply {
            setListener { text, dialog1 ->
                if (TextUtils.isEmpty(text)) {
                    // Empty input is ignored and the add dialog stays open.
                    return@setListener
                }
                FactorModel().apply {
                    this.text = text
                    isChecked = true
                    isCustom = true
                    imageRes = R.drawable.sleep_factor_custom_light
                    // The new factor starts checked and takes the id returned by insertFactor.
                    id = FactorDatabase.getInstance(context).insertFactor(text)
                }.also {
                    // A full grid of 30 (the tile plus 29 factors) has the new factor replace the
                    // tile at index 0, so the count stays 30. Otherwise it goes at index 1, right
                    // after the tile, and every position from 1 on is rebound.
                    if (adapter.getItemCount() == 30) {
                        adapter.removeAt(0)
                        adapter.addData(0, it)
                    } else {
                        adapter.notifyItemInserted(1)
                        factors.add(1, it)
                        adapter.notifyItemRangeChanged(1, adapter.itemCount)
                    }
                }

                // The add dialog closes only after a non-empty entry has been stored.
                dialog1.dismiss()
                FirebaseEvent.sendClickSource(context, "ad_breath_click", "add")
            }
        }.show()
    }

    // A minimal LifecycleOwner whose state is set only by FactorDialog's own code.
    class FactorLifecycleOwner : LifecycleOwner {
        private val lifecycleRegistry = LifecycleRegistry(this)
        override val lifecycle: LifecycleRegistry get() = lifecycleRegistry
    }
}
