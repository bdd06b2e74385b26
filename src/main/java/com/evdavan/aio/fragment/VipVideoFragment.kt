package com.evdavan.aio.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.fragment.app.Fragment
import com.evdavan.aio.R
import com.evdavan.aio.music.MusicPlayerUtils

/**
 * One page of a paywall's video pager (GuideVip29): a looping raw video with a title and a line of
 * text under it. The page plays while it is shown and pauses when it is not.
 */
class VipVideoFragment : Fragment() {

    private var videoView: VideoView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vip_video, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        showText(view.findViewById(R.id.title), args.getInt(ARG_TITLE))
        showText(view.findViewById(R.id.content), args.getInt(ARG_CONTENT))
        videoView = view.findViewById<VideoView>(R.id.video_view).apply {
            setVideoURI(Uri.parse("android.resource://" + MusicPlayerUtils.packageName + "/" + args.getInt(ARG_VIDEO)))
            setOnPreparedListener { it.isLooping = true }
        }
    }

    /** A page made without a text leaves that line out. */
    private fun showText(view: TextView, res: Int) {
        if (res == 0) {
            view.visibility = View.GONE
        } else {
            view.setText(res)
        }
    }

    override fun onResume() {
        super.onResume()
        videoView?.start()
    }

    override fun onPause() {
        super.onPause()
        videoView?.pause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        videoView?.stopPlayback()
        videoView = null
    }

    companion object {
        private const val ARG_VIDEO = "video"
        private const val ARG_TITLE = "title"
        private const val ARG_CONTENT = "content"

        /** The first page shows the paywall's top video alone. */
        fun newInstance(videoRes: Int = R.raw.pay1_top_video, titleRes: Int = 0, contentRes: Int = 0): VipVideoFragment =
            VipVideoFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_VIDEO, videoRes)
                    putInt(ARG_TITLE, titleRes)
                    putInt(ARG_CONTENT, contentRes)
                }
            }
    }
}
