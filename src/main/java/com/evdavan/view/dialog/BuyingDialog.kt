/*
 * Shows a full-screen dialog that loops a bundled raw video in an ExoPlayer. Init inflates the
 * layout, sizes the player from the screen width, builds and starts the player, and then stretches
 * the window. The player is released when the dialog is dismissed.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.evdavan.aio.R

class BuyingDialog(context: Context): Dialog(context, R.style.join_dialog) {

    private val layoutView: View
    private val playerView: PlayerView

    private val exoPlayer: ExoPlayer?

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutView= inflater.inflate(R.layout.buying_dialog_layout, null, false)
        playerView = layoutView.findViewById(R.id.player_view)
        val displayMetrics = context.resources.displayMetrics
        // The height is derived from the screen width so the player keeps a fixed proportion. On a
        // 1080 px wide screen it becomes 1080 × 0.66 = 712.8, truncated to 712 px.
        val realMaxHeight = displayMetrics.widthPixels * 0.66f
        (playerView.layoutParams as RelativeLayout.LayoutParams).apply {
            height = realMaxHeight.toInt()
        }.also {
            playerView.layoutParams = it
        }

        setContentView(layoutView)
        exoPlayer = ExoPlayer.Builder(context).build().apply {
            playerView.player = this
            // Points the player at the raw resource by building an android.resource URI whose path
            // is the resource's numeric id.
            val mediaItem = MediaItem.fromUri(Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .path(R.raw.buying_image.toString())
                    .build())
            setMediaItem(mediaItem)
            prepare()
            // The video repeats endlessly and starts by itself as soon as preparation completes.
            repeatMode = Player.REPEAT_MODE_ALL
            playWhenReady = true
        }

        // The player is built only once, in init, so after dismissal releases it, showing the same
        // instance again has no working player.
        setOnDismissListener { _ ->
            exoPlayer.let {
                it?.release()
            }
        }

        // window!! throws if the dialog has no window. The attributes are written back so the
        // match-parent size takes effect.
        window!!.let {
            it.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }.also { lp ->
                it.attributes = lp
            }
        }
        // Only touches outside the dialog are blocked here; the cancelable flag itself is left
        // unchanged.
        setCanceledOnTouchOutside(false)
    }

}
