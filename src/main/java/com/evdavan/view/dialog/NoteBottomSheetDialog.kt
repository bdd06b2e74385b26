/*
 * Lets the user record, in a bottom sheet, how often each of five actions happened during the
 * night identified by noteId, along with a free-text note of up to 200 characters. onCreateDialog
 * inflates the layout, and bindViews wires it up and loads the counts and text from
 * NoteRepository. Each plus or minus tap writes its count to the repository straight away. The
 * note text is written only in onDestroy, and only when it differs from what is stored.
 */
package com.evdavan.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.sleeping.NoteActivity
import com.evdavan.model.NoteRepository
import util.FirebaseEvent

class NoteBottomSheetDialog() : BottomSheetDialogFragment() {
    // The night's id is kept in the arguments, so the sheet the framework recreates has it too.
    constructor(noteId: Long) : this() {
        arguments = Bundle().apply { putLong("noteId", noteId) }
    }
    /**
     * requireArguments throws when no arguments were set, so an id has to come through the Long
     * constructor or through arguments supplied by the caller.
     */
    val noteId: Long get() = requireArguments().getLong("noteId")
    lateinit var noteRecycler: RecyclerView
    lateinit var textNoteEdit: EditText
    lateinit var textNoteCount: TextView
    /**
     * Icons are listed by index: entry i pairs with ACTION_NAMES(context)[i] and ACTION_CODES[i]
     * in the loop below, so the three must keep the same order.
     */
    private val iconResIds = intArrayOf(R.drawable.vip_sleeping_fragment_note_bathroom,
            R.drawable.vip_sleeping_fragment_note_drink,
            R.drawable.vip_sleeping_fragment_note_sex,
            R.drawable.vip_sleeping_fragment_note_dream,
            R.drawable.vip_sleeping_fragment_note_baby)

    @SuppressLint("SetTextI18n")
    private fun bindViews(rootView: View) {
        noteRecycler = rootView.findViewById(R.id.action_note_recycler)
        textNoteEdit = rootView.findViewById(R.id.text_note_edit)
        textNoteCount = rootView.findViewById(R.id.text_note_count)
        rootView.findViewById<RelativeLayout>(R.id.menu_close).setOnClickListener { view ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // Saving here only logs the event and dismisses. The counts were already stored on each
        // tap, and the text is stored in onDestroy.
        rootView.findViewById<TextView>(R.id.save).setOnClickListener { view ->
            FirebaseEvent.sendClickPageInfo(requireContext(), "Sleep_AccelGuide_btnOK",
                "sleep_monitor_item",
                "sleep_notes_save")
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        textNoteEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(200))
        val noteItems = ArrayList<NoteItem>()
        val map = NoteRepository.getInstance(context).getActionCounts(noteId)
        // The loop builds exactly five rows, so ACTION_CODES and ACTION_NAMES must hold at least
        // five entries. Each count comes from the map read once above and is narrowed to Int.
        for (i in 0..4) {
            noteItems.add(NoteItem(iconResIds[i], NoteActivity.ACTION_NAMES(context)[i],
                    NoteRepository.getActionCount(map, NoteActivity.ACTION_CODES[i].toLong()).toInt(),
                    NoteActivity.ACTION_CODES[i]))
        }
        noteRecycler.layoutManager = LinearLayoutManager(context)
        // With no item animator, notifyItemChanged rebinds the row in place without the default
        // change crossfade.
        noteRecycler.itemAnimator = null
        val noteAdapter = NoteAdapter(noteItems)
        noteRecycler.adapter = noteAdapter
        noteAdapter.addChildClickViewIds(R.id.plus_image, R.id.minus_image)
        // Example: a row at 9 becomes 10 on plus and is saved. A further plus sees 10, fails the 9
        // check and returns before saving, just as minus does at 0. Only accepted changes reach
        // the repository and trigger the row redraw.
        noteAdapter.setOnItemChildClickListener { _, view, position ->
            val data = noteItems[position]
            // Each count stays between 0 and 10
            if (view.id == R.id.minus_image) {
                if (data.count != 0) {
                    data.count = data.count - 1
                } else {
                    return@setOnItemChildClickListener
                }
            } else {
                if (data.count <= 9) {
                    data.count = data.count + 1
                } else {
                    return@setOnItemChildClickListener
                }
            }
            NoteRepository.getInstance(context).saveActionCount(noteId, data.code.toLong(),
                    data.count)
            noteAdapter.notifyItemChanged(position)

        }
        textNoteEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs on every edit, including the setText below. The watcher is added before the
            // stored note is loaded so the counter starts correct: opening a 37-character note
            // shows 37/200.
            override fun afterTextChanged(s: Editable?) {
                textNoteCount.text = "${s.toString().length}/200"
            }

        })
        val noteText = NoteRepository.getInstance(context).getNoteText(noteId)
        textNoteEdit.setText(noteText)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Inflating and binding here rather than in onCreateView puts the layout straight into the
        // dialog, so every lateinit view is set as soon as the dialog exists.
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.note_bottom_sheet_dialog_layout,
            null)
        dialog.setContentView(rootView)
        bindViews(rootView)
        return dialog
    }

    /**
     * Compares the edit field with the repository's current text rather than a copy taken when the
     * sheet opened. It reads textNoteEdit, which bindViews set when the dialog was created.
     */
    override fun onDestroy() {
        // Only changed text is written, an erased note included.
        if (textNoteEdit.text.toString() != NoteRepository.getInstance(context).getNoteText(noteId)) {
            NoteRepository.getInstance(context).saveNoteText(noteId, textNoteEdit.text.toString())
        }
        super.onDestroy()
    }

    /**
     * count is mutable so the click handler can change it in place before notifying the adapter.
     */
    data class NoteItem(var icon: Int,
                        var name: String,
                        var count: Int,
                        var code: Int)

    class NoteAdapter(data: MutableList<NoteItem>) : BaseQuickAdapter<NoteItem, BaseViewHolder>(
            R.layout.vip_result_activity_note_item, data) {
        /**
         * Both tints are reset to white first because holders are reused. A count of 0 greys minus
         * and a count of 10 greys plus, matching the limits the click handler enforces.
         */
        override fun convert(holder: BaseViewHolder, item: NoteItem) {
            holder.setImageResource(R.id.icon_image, item.icon)
                    .setText(R.id.name_text, item.name)
                    .setText(R.id.count_text, item.count.toString())
            val minusImage = holder.getView<ImageView>(R.id.minus_image)
            val plusImage = holder.getView<ImageView>(R.id.plus_image)
            minusImage.imageTintList = ColorStateList.valueOf(Color.WHITE)
            plusImage.imageTintList = ColorStateList.valueOf(Color.WHITE)
            if (item.count == 0) {
                minusImage.imageTintList = ColorStateList.valueOf(Color.DKGRAY)
            }
            if (item.count == 10) {
                plusImage.imageTintList = ColorStateList.valueOf(Color.DKGRAY)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (dialog is BottomSheetDialog) {
            val dialog: BottomSheetDialog = dialog as BottomSheetDialog
            // A 2000 px peek height together with STATE_EXPANDED opens the sheet fully instead of
            // partly.
            dialog.behavior.peekHeight = 2000
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
    /**
     * This and the following overrides pass each lifecycle and visibility change to
     * FragmentTrackHelper after the superclass call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
