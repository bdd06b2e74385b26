/*
 * Shows the user's gift codes in a RecyclerView, with a progress container visible until data
 * arrives. createView binds the views, sets up an adapter that starts empty and shows an empty
 * layout, and registers the copy view for child clicks. showCodes replaces the list and swaps the
 * progress container for the list. A click on copy opens MyGiftCodeActivity with the entry's code
 * passed as the "code" extra.
 */
package com.evdavan.aio.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdavan.aio.R
import com.evdavan.aio.activity.MyGiftCodeActivity
import com.evdavan.aio.adapter.GiftCodeAdapter
import com.evdavan.aio.bean.GiftCodeEntity
import java.security.SecureRandom

class GiftCodeFragment : CommonFragment() {
    private var recyclerView: RecyclerView? = null
    private var progressContainer: RelativeLayout? = null
    private var adapter: GiftCodeAdapter? = null
    override fun createView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ) {
        recyclerView = findViewById<RecyclerView>(R.id.recycler_code)
        progressContainer = findViewById<RelativeLayout>(R.id.progress_container)
        adapter = GiftCodeAdapter(ArrayList())
        recyclerView?.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView?.adapter = adapter
        adapter?.setEmptyView(R.layout.gift_code_empty)
        // BaseQuickAdapter only reports child clicks for registered view ids, so without this call
        // taps on copy never reach the child click listener.
        adapter?.addChildClickViewIds(R.id.copy)
        adapter?.setOnItemChildClickListener(
            GiftCodeItemClickListener(
                this
            )
        )
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.gift_code_fragment_layout
    }

    companion object {
        @JvmStatic
        fun onItemChildClick(
            giftCodeFragment: GiftCodeFragment,
            baseQuickAdapter: BaseQuickAdapter<*, *>,
            view: View,
            i: Int
        ) {
            handleCopyClick(giftCodeFragment, baseQuickAdapter, view, i)
        }

        private fun handleCopyClick(
            fragment: GiftCodeFragment,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            i: Int
        ) {
            // The entry is read from the fragment's own adapter by position, not from the adapter
            // passed in. A wrong entry type fails the cast, and a stale position throws.
            val giftCodeEntity = fragment.adapter!!.data[i] as GiftCodeEntity
            if (view.id == R.id.copy) {
                val intent = Intent(fragment.requireActivity(), MyGiftCodeActivity::class.java)
                intent.putExtra("code", giftCodeEntity.code)
                fragment.requireActivity().startActivity(intent)
            }
        }
    }

    /**
     * The range 0..9 is inclusive, so the loop runs ten times. Each pass picks uniformly from the
     * 35 symbols of alphabet (1–9 with no 0, then A–Z), giving 35^10 possible codes.
     */
    fun generateRandomCode(): String {
        val charArray = alphabet.toCharArray()
        val stringBuffer = StringBuffer()
        val random = SecureRandom()
        for (i in 0..9) {
            stringBuffer.append(charArray[random.nextInt(charArray.size)])
        }
        return stringBuffer.toString()
    }

    /**
     * This is an instance property initialised at construction, so it is set before
     * generateRandomCode can run even though it is declared below it.
     */
    val alphabet = "123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    fun showCodes(data: List<GiftCodeEntity>) {
        // setList replaces all rows rather than appending; an empty list brings up the empty
        // layout.
        adapter?.setList(data)
        recyclerView?.visibility = View.VISIBLE
        progressContainer?.visibility = View.GONE
    }
}
