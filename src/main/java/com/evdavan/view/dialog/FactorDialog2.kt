/*
 * Bottom sheet that lets the user pick factors for a section and returns the picks through
 * okListener. The constructor loads every factor from FactorDatabase and pre-checks those named by
 * the section's saved id list or custom-text list, then shows them in a four-column grid.
 * Selection state lives only in each FactorModel's isChecked flag: taps flip it, and the OK button
 * reads it back and splits the checked items into an id array and a text array. Back and outside
 * touches are disabled, so only the close button or OK dismisses it.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.evdavan.aio.R
import com.evdavan.aio.adapter.FactorAdapter
import com.evdavan.aio.bean.FactorModel
import com.evdavan.aio.bean.SectionModel
import com.evdavan.model.FactorDatabase
import org.json.JSONArray
import util.GsonUtils
import util.android.widget.RoundRectLayout

class FactorDialog2(
    context: ComponentActivity,
    section: SectionModel,
    val okListener: (String, String) -> Unit = { _, _ -> }
) : Dialog(context, R.style.join_dialog) {

    // Filled once in init from the database; the adapter is built over this list, so its order is
    // the grid order.
    private val factors = mutableListOf<FactorModel>()
    private val contentView: View
    private val recyclerView: RecyclerView
    private val adapter: FactorAdapter

    init {
        // 设置布局
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.factor_dialog_layout, null, false)
        setContentView(contentView)

        // 设置标题
        val titleText = contentView.findViewById<TextView>(R.id.title_text)
        titleText.setText(R.string.edit_factor)

        // 设置按钮文本
        val okBtn = contentView.findViewById<TextView>(R.id.btn)
        okBtn.setText(R.string.alarm_setting_activity_btn_save)

        // 设置关闭按钮
        val closeBtn = contentView.findViewById<ImageView>(R.id.close)
        closeBtn.visibility = View.VISIBLE
        closeBtn.setOnClickListener() {
            dismiss()
        }

        // 初始化RecyclerView
        recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler)
        recyclerView.layoutManager = GridLayoutManager(context, 4)

        // 设置因子数据
        factors.addAll(FactorDatabase.getInstance(context).queryAllFactors())
        // section.factors is parsed as a JSON array of integer ids, and malformed JSON makes the
        // JSONArray constructor throw before the dialog is built. An empty array leaves every
        // factor unchecked at this step.
        val factor = JSONArray(section.factors)
        val count = factor.length()
        for (i in 0 until count) {
            for (f1 in factors) {
                // Each id is read as Int and widened to Long to compare with FactorModel.id; e.g.
                // "[3,7]" checks the factors with ids 3 and 7, and ids with no matching factor are
                // ignored.
                if (f1.id == factor.getInt(i).toLong()) {
                    f1.isChecked = true
                }
            }
        }

        // Custom factors are matched by display text, not id, so any factor whose text equals a
        // saved string gets checked; a null or empty string skips this step.
        if (!TextUtils.isEmpty(section.customFactors)) {
            // custom factor
            val type = object : TypeToken<List<String>>() {}.getType()
            val customFactors = GsonUtils.gson.fromJson<List<String>>(section.customFactors, type)
            val n = customFactors.size
            for (i in 0 until n) {
                for (f1 in factors) {
                    if (f1.text == customFactors[i]) {
                        f1.isChecked = true
                    }
                }
            }
        }

        // 设置适配器
        adapter = FactorAdapter(factors)
        recyclerView.adapter = adapter

        // 设置点击监听
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Flips the same FactorModel that the OK handler later inspects, then redraws only
            // that cell.
            item.isChecked = !item.isChecked
            adapter.notifyItemChanged(position)
        }

        // 设置确认按钮
        val okButton = contentView.findViewById<RoundRectLayout>(R.id.ok)
        okButton.setOnClickListener() {
            // For checked ids 3 and 7 plus a checked custom "Tea", okListener receives "[3,7]" and
            // "[\"Tea\"]"; with nothing checked, both strings are "[]".
            val selectedItemsFactor = JSONArray()
            val selectedItemsCustom = JSONArray()
            for (item in adapter.data) {
                if (item.isChecked) {
                    if (item.isCustom) {
                        selectedItemsCustom.put(item.text)
                    } else {
                        selectedItemsFactor.put(item.id)
                    }
                }
            }
            okListener.invoke(selectedItemsFactor.toString(), selectedItemsCustom.toString())
            dismiss()
        }

        // 设置对话框属性
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.dialog_Anim_fade)
        val dm = context.getResources().getDisplayMetrics()
        val lp = window?.getAttributes()
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Fixed at three quarters of the screen height, e.g. 1500 px on a 2000 px display, while
        // the width fills the screen.
        lp?.height = (dm.heightPixels * 0.75f).toInt()
        window?.setAttributes(lp)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

}
