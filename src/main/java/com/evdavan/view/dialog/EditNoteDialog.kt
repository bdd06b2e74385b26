/*
 * A bottom sheet dialog that edits one sleep section's notes: five activity counters, each kept
 * between 0 and 9, and a text note of up to 200 characters. It loads the saved values from
 * NoteRepository on an IO coroutine and fills the list on the main thread. The done button and row
 * taps get their listeners only in that main-thread step. The dialog is its own LifecycleOwner:
 * CREATED in init, RESUMED in show and DESTROYED on dismiss, which scopes the VIP LiveData
 * observer to its open time. Without VIP access, editing taps open VipNavigator instead of
 * changing values.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.math.MathUtils
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.record.model.EditableNoteModelView.ActionNoteAdapter
import com.evdavan.aio.record.model.EditableNoteModelView.ActionNoteItem
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.model.NoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * type picks the title: -1 gives the activity-note title, 1 to 4 give a rating word, and any other
 * value gives the "awful" word. section supplies the section_id used for loading and saving.
 */
class EditNoteDialog(
    val activity: FragmentActivity,
    type: Int,
    section: SectionModel,
    resultData: (List<ActionNoteItem>, String) -> Unit = { _, _ -> }
    ) : Dialog(activity, R.style.join_dialog), LifecycleOwner {

    // Called on the main thread after a save, with only the items whose count is above zero and
    // the current text. It defaults to a no-op and may be replaced after construction.
    var resultCallback: (List<ActionNoteItem>, String) -> Unit  = resultData

    private lateinit var countText: TextView
    private lateinit var noteText: TextView
    private lateinit var doneButton:TextView
    private lateinit var noteEdit: EditText
    private lateinit var actionRecycler: RecyclerView
    private lateinit var proBadgeFirst: ImageView
    private lateinit var proBadgeSecond: ImageView
    private lateinit var actionNoteAdapter: ActionNoteAdapter

    // Set by the text watcher and by counter taps. onSaveClick writes to the repository only while
    // this is true; otherwise it just dismisses.
    private var textChanged = false
    lateinit var rootView: View
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry
    // Parallel to noteIcons and noteNamesLazy by index, so index i pairs type i+1 with the i-th
    // icon and name.
    private val noteTypes = intArrayOf(1,2,3,4,5)
    private val noteIcons = intArrayOf(
        R.drawable.vip_sleeping_fragment_note_bathroom,
        R.drawable.vip_sleeping_fragment_note_drink,
        R.drawable.vip_sleeping_fragment_note_sex,
        R.drawable.vip_sleeping_fragment_note_dream,
        R.drawable.vip_sleeping_fragment_note_baby
    )
    // Lazy, so the string array is first read inside the main-thread fill step. It needs at least
    // five entries, or the indexing there throws.
    private val noteNamesLazy: Array<String> by lazy {
        activity.resources.getStringArray(R.array.note_activity_names)
    }
    // Backing list handed to the adapter; it is cleared before each fill so rows are not
    // duplicated.
    private val noteItems = ArrayList<ActionNoteItem>()

    init {
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent, so the window size is set explicitly below rather than
        // taken from the layout root.
        rootView = inflater.inflate(R.layout.edit_note_dialog, null, false)
        setContentView(rootView)
        val dialogWindow = window
        if (dialogWindow != null) {
            // Content is drawn behind the system bars, which is why the insets listener below pads
            // the root view.
            WindowCompat.setDecorFitsSystemWindows(dialogWindow, false)
            dialogWindow.setGravity(Gravity.BOTTOM)
            val dm = dialogWindow.context.resources.displayMetrics
            dialogWindow.setWindowAnimations(R.style.dialog_Anim_fade)
            val attrs = dialogWindow.attributes
            attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
            // For example, a 2400 px tall display gives an 1800 px dialog.
            attrs.height = (dm.heightPixels * 0.75f).toInt()
            dialogWindow.attributes = attrs
            // WindowInsets.Type exists from API 30, so the padding listener is installed only
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Pad for the system bars and, while it is shown, the keyboard
                dialogWindow.decorView.rootView.setOnApplyWindowInsetsListener { v, insets ->
                    val systemBars = insets.getInsets(WindowInsets.Type.systemBars())
                    val ime = insets.getInsets(WindowInsets.Type.ime())
                    // The IME inset replaces the bottom bar inset rather than adding to it: a 900
                    // px keyboard gives 900 px bottom padding, and with no keyboard the bottom
                    // padding is 0.
                    if (ime.bottom > 0) {
                        v.setPadding(systemBars.left, systemBars.top, systemBars.right, ime.bottom)
                    } else {
                        v.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)
                    }
                    // The insets are returned unconsumed, so child views still receive them.
                    insets
                }
            }
        }
        // Outside taps do nothing; the dialog closes through the close button, done, or a cancel.
        setCanceledOnTouchOutside(false)
        doneButton = rootView.findViewById(R.id.done)
        noteEdit = rootView.findViewById(R.id.text_note_edit)
        // Matches the "/200" counter shown in countText.
        noteEdit.filters = arrayOf(InputFilter.LengthFilter(200))
        countText = findViewById(R.id.text_note_count)
        noteText = findViewById(R.id.text_note)
        proBadgeFirst = findViewById(R.id.pro1)
        proBadgeSecond = findViewById(R.id.pro2)
        val title = rootView.findViewById<TextView>(R.id.title)
        when (type) {
            -1 -> {
                title.setText(R.string.note_activity_title)
            }
            1 -> {
                title.text = String.format(activity.getString(R.string.record_sleep_note_rating_title), activity.getString(R.string.exhausted))
            }
            2 -> {
                title.text = String.format(activity.getString(R.string.record_sleep_note_rating_title), activity.getString(R.string.okay))
            }
            3 -> {
                title.text = String.format(activity.getString(R.string.record_sleep_note_rating_title), activity.getString(R.string.happy))
            }
            4 -> {
                title.text = String.format(activity.getString(R.string.record_sleep_note_rating_title), activity.getString(R.string.fantastic))
            }
            else -> {
                title.text = String.format(activity.getString(R.string.record_sleep_note_rating_title), activity.getString(R.string.awful))
            }
        }
        actionRecycler = rootView.findViewById<RecyclerView>(R.id.action_note_recycler)
        // The registry reaches CREATED before observe, but LiveData delivers only once show moves
        // it to STARTED or later.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // Sets the VIP-dependent views at once rather than waiting for the first LiveData
        // delivery.
        updateViewState()
        VipStatusStore.vipLiveData.observe(this, Observer { this.onVipChanged(it) })
        setOnDismissListener { this.onDialogDismiss(it) }
        actionRecycler.layoutManager = LinearLayoutManager(activity)
        (actionRecycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rootView.findViewById<ImageView>(R.id.close).setOnClickListener { this.onCloseClick(it) }
        actionRecycler.isNestedScrollingEnabled = false
        actionRecycler.animation = null
        noteEdit.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if(s == null) return;
                // For example, 37 characters show as "37/200".
                countText.text = (s.toString().length.toString()) + "/200";
                textChanged = true
            }
        });
        // Read the saved notes in the background, then fill the views on the main thread
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The coroutine runs in the activity's scope, not the dialog's. Any exception here
                // is printed and the list stays empty.
                val map = NoteRepository.getInstance(activity).getActionNotes(section.section_id)
                val textNote = NoteRepository.getInstance(activity).getTextNote(section.section_id)
                withContext(Dispatchers.Main) {
                    noteItems.clear()
                    for (i in noteTypes.indices) {
                        // Each row's count comes from the loaded map for that type.
                        val nodeItem = ActionNoteItem(noteTypes[i],noteNamesLazy[i], NoteRepository.getActionCount(map, noteTypes[i]).toInt(), noteIcons[i])
                        noteItems.add(nodeItem)
                    }
                    actionNoteAdapter = ActionNoteAdapter(noteItems)
                    actionRecycler.adapter = actionNoteAdapter
                    // Only the minus and plus views route taps to onItemChildClick.
                    actionNoteAdapter.addChildClickViewIds(R.id.minus_image, R.id.plus_image)
                    actionNoteAdapter.setOnItemChildClickListener { adapter, view, position -> this@EditNoteDialog.onItemChildClick(section, adapter, view, position) }
                    doneButton.setOnClickListener { this@EditNoteDialog.onSaveClick(section, it) }
                    noteEdit.setText(textNote)
                    countText.text = (textNote.length.toString()) + "/200";
                    // Mirrors the text for the read-only view shown to non-VIP users.
                    this@EditNoteDialog.noteText.text = textNote
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // With VIP access, the EditText is editable and the badges are hidden. Without it, the text
    // view is shown with an upgrade click and the badges are visible.
    private fun updateViewState() {
        if (VipStatusStore.isVipBypassed()) {
            noteEdit.isEnabled = true
            noteEdit.visibility = View.VISIBLE
            noteText.visibility = View.GONE
            noteText.setOnClickListener(null)
            proBadgeFirst.visibility = View.GONE
            proBadgeSecond.visibility = View.GONE
        } else {
            noteEdit.isEnabled = false
            // INVISIBLE rather than GONE keeps the EditText's space in the layout.
            noteEdit.visibility = View.INVISIBLE
            noteText.visibility = View.VISIBLE
            noteText.setOnClickListener { this.onNoteTextClick(it) }
            proBadgeFirst.visibility = View.VISIBLE
            proBadgeSecond.visibility = View.VISIBLE
        }
    }

    private fun onNoteTextClick(it: View?) {
        // "note" is passed to VipNavigator as the config key.
        VipNavigator.startVipByConfig(activity, "note")
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }


    private fun onItemChildClick(model: SectionModel, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Non-VIP taps open the upgrade flow and leave counts unchanged.
        if(!VipStatusStore.isVipBypassed()) {
            VipNavigator.startVipByConfig(activity, "note")
            return
        }
        val item = actionNoteAdapter.getItem(position) as ActionNoteItem
        if (view.id == R.id.minus_image) {
            item.count = item.count - 1
            // The value is clamped after the step: 0 minus 1 stays 0 and 9 plus 1 stays 9.
            item.count = MathUtils.clamp(item.count, 0, 9)
        } else {
            item.count = item.count + 1
            item.count = MathUtils.clamp(item.count, 0, 9)
        }
        // Rebinds only the tapped row.
        actionNoteAdapter.notifyItemChanged(position)
        textChanged = true
    }

    // Every item is written, zeros included, so a counter lowered to 0 is stored. Then the text is
    // written, and the callback and dismiss follow on the main thread.
    private fun onSaveClick(model: SectionModel, it: View?) {
        if (textChanged) {
            activity.lifecycleScope.launch(Dispatchers.IO) {
                for (item in actionNoteAdapter.data) {
                    // The dialog's own context is used here, not the activity.
                    NoteRepository.getInstance(context).saveActionNote(model.section_id, item.type, item.count)
                }
                NoteRepository.getInstance(context).saveTextNote(model.section_id, noteEdit.text.toString())
                withContext(Dispatchers.Main) {
                    // For example, counts [2,0,1,0,0] pass two items to the callback.
                    val list = actionNoteAdapter.data.filter { it.count > 0 }
                    resultCallback.invoke(list, noteEdit.text.toString())
                    dismiss()
                }
            }

        } else {
            dismiss()
        }
        // Tracking runs at once, before any background save finishes.
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    // The passed state is ignored; updateViewState reads VipStatusStore itself.
    private fun onVipChanged(vipState: Boolean?) {
        updateViewState()
    }

    private fun onDialogDismiss(it: DialogInterface?) {
        // DESTROYED stops LiveData delivery. The explicit removeObservers also detaches the
        // observer from vipLiveData.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        VipStatusStore.vipLiveData.removeObservers(this)
    }

    private fun onCloseClick(it: View?) {
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    override fun show() {
        super.show()
        // Moving to RESUMED passes through STARTED, which activates the observer and delivers the
        // current VIP value.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

}
