package com.evdavan.aio.record.model

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evdavan.aio.R
import com.evdavan.aio.bean.SectionModel
import com.evdavan.model.NoteRepository
import com.evdavan.view.dialog.EditNoteDialog

/**
 * The notes of a night on the result and record screens: the action notes with a count above 0
 * and the text note, read from NoteRepository. A tap opens EditNoteDialog, whose result is shown.
 */
class EditableNoteModelView(activity: FragmentActivity) : RecordSectionView(activity) {

    private lateinit var noteRecycler: RecyclerView
    private lateinit var noteText: TextView
    private lateinit var emptyText: TextView
    private lateinit var shownItems: ArrayList<ActionNoteItem>
    private lateinit var shownAdapter: ActionNoteAdapter

    /** The action notes shown, as code and count. */
    val noteEntries: List<NoteEntry>
        get() = shownItems.map { NoteEntry(it.type, it.count) }

    override fun getLayoutId(): Int = R.layout.vip_record_detail_activity_note

    override fun bindViews() {
        noteRecycler = findViewById2(R.id.action_note_recycler)
        noteText = findViewById2(R.id.text_note)
        emptyText = findViewById2(R.id.no_data)
        noteRecycler.layoutManager = GridLayoutManager(activity, 3)
        shownItems = ArrayList()
        shownAdapter = ActionNoteAdapter(shownItems, false)
        noteRecycler.adapter = shownAdapter
        noteRecycler.setOnTouchListener { _, e -> rootView.onTouchEvent(e) } // a finger on the grid, on a note or beside, is the card's
    }

    override fun bindSection(section: SectionModel) {
        super.bindSection(section)
        rootView.setOnClickListener(EditableNoteClickRelay(this, section))
        val names = activity.resources.getStringArray(R.array.note_activity_names)
        val counts = NoteRepository.getInstance(activity).getActionNotes(section.section_id)
        val items = ArrayList<ActionNoteItem>()
        for (i in NOTE_TYPES.indices) {
            val count = NoteRepository.getActionCount(counts, NOTE_TYPES[i]).toInt()
            if (count > 0) {
                items.add(ActionNoteItem(NOTE_TYPES[i], names[i], count, NOTE_ICONS[i]))
            }
        }
        showNotes(items, NoteRepository.getInstance(activity).getTextNote(section.section_id))
    }

    fun setData(section: SectionModel) = bindSection(section)

    fun getView(): View = contentView

    /** After a rating is picked, the note dialog opens with the rating's title. */
    fun updateRating(rating: Int, section: SectionModel) {
        openEditor(section, rating)
    }

    private fun openEditor(section: SectionModel, type: Int) {
        EditNoteDialog(activity, type, section) { list, text -> onNoteListResult(this, list, text) }.show()
    }

    private fun showNotes(items: List<ActionNoteItem>, text: String) {
        shownItems.clear()
        shownItems.addAll(items)
        shownAdapter.notifyDataSetChanged()
        noteText.text = text
        noteText.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        emptyText.visibility = if (items.isEmpty() && text.isEmpty()) View.VISIBLE else View.GONE
    }

    data class NoteEntry(val key: Int, val value: Int)

    data class ActionNoteItem(var type: Int, var name: String, var count: Int, var icon: Int)

    /** The action-note rows with minus and plus buttons; not editable, the icon over name over count of a grid cell. */
    class ActionNoteAdapter(items: MutableList<ActionNoteItem>, editable: Boolean = true) :
        BaseQuickAdapter<ActionNoteItem, BaseViewHolder>(if (editable) R.layout.edit_note_action_item else R.layout.record_detail_activity_recycler_item, items) {
        override fun convert(holder: BaseViewHolder, item: ActionNoteItem) {
            holder.setImageResource(R.id.icon_image, item.icon)
            holder.setText(R.id.name_text, item.name)
            holder.setText(R.id.count_text, item.count.toString())
        }
    }

    companion object {
        private val NOTE_TYPES = intArrayOf(1, 2, 3, 4, 5)
        private val NOTE_ICONS = intArrayOf(
            R.drawable.vip_sleeping_fragment_note_bathroom,
            R.drawable.vip_sleeping_fragment_note_drink,
            R.drawable.vip_sleeping_fragment_note_sex,
            R.drawable.vip_sleeping_fragment_note_dream,
            R.drawable.vip_sleeping_fragment_note_baby
        )

        @JvmStatic
        fun onNoteClick(view: EditableNoteModelView, section: SectionModel, v: View?) {
            view.openEditor(section, -1)
        }

        @JvmStatic
        fun onNoteListResult(view: EditableNoteModelView, list: List<ActionNoteItem>?, text: String?) {
            view.showNotes(list ?: emptyList(), text ?: "")
        }

        @JvmStatic
        fun provideNoteValue(view: EditableNoteModelView): String = view.noteText.text.toString()
    }
}
