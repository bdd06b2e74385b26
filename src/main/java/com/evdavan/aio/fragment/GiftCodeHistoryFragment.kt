/*
 * Shows gift-code history in a RecyclerView, with a progress container visible until the first
 * data arrives. createView binds the views and sets up an adapter that starts empty and shows the
 * gift_code_empty layout when there are no rows. showHistory replaces the whole list and reveals
 * it, while addHistoryItem appends one row. The random-code helper builds a ten-symbol string the
 * same way as in GiftCodeFragment.
 */
package com.evdavan.aio.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdavan.aio.R
import com.evdavan.aio.adapter.GiftCodeHistoryAdapter
import com.evdavan.aio.bean.GiftHistoryEntity
import java.security.SecureRandom

class GiftCodeHistoryFragment : CommonFragment() {
    private var recyclerView: RecyclerView? = null
    private var progressContainer: RelativeLayout? = null
    private var adapter: GiftCodeHistoryAdapter? = null
    override fun createView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ) {
        recyclerView = findViewById<RecyclerView>(R.id.recycler_code)
        progressContainer = findViewById<RelativeLayout>(R.id.progress_container)
        adapter = GiftCodeHistoryAdapter(ArrayList())
        recyclerView?.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView?.adapter = adapter
        adapter?.setEmptyView(R.layout.gift_code_empty)
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.gift_code_history_fragment_layout
    }

    /**
     * This makes ten picks, each from 35 symbols, with a new SecureRandom on every call.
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

    val alphabet = "123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
    fun showHistory(data: List<GiftHistoryEntity>) {
        adapter?.setList(data)
        recyclerView?.visibility = View.VISIBLE
        progressContainer?.visibility = View.GONE
    }

    /**
     * This only appends to the adapter and leaves visibility as it is. Before showHistory has run,
     * the list may still be hidden behind the progress container.
     */
    fun addHistoryItem(data: GiftHistoryEntity) {
        adapter?.addData(data)
    }
}
