package com.evdavan.aio.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.FactorModel

/**
 * The factor tiles of the pre-sleep factor dialogs: icon and name, selected when picked. In edit
 * mode the user's own factors show their delete button and the pick mark is hidden.
 */
class FactorAdapter(data: MutableList<FactorModel>) :
    BaseQuickAdapter<FactorModel, BaseViewHolder>(R.layout.factor_dialog_item, data) {

    private var editMode = false

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun getEditMode(): Boolean = editMode

    override fun convert(holder: BaseViewHolder, item: FactorModel) {
        val image = holder.getView<ImageView>(R.id.image)
        image.setImageResource(item.imageRes)
        image.isSelected = item.isChecked
        holder.itemView.isSelected = item.isChecked
        holder.setText(R.id.text, item.text)
        holder.setGone(R.id.selected_image, editMode || !item.isChecked)
        holder.setGone(R.id.delete, !(editMode && item.isCustom))
    }
}
