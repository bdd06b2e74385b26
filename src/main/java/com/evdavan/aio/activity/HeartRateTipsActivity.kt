/*
 * Plays a bundled heart-rate clip and leads from its start button to heart-rate measurement once
 * camera permission is held. With permission, the button either just closes this screen (when the
 * "tips" extra is true) or opens HeartRateMeasureActivity with "open" set and then closes. Without
 * permission it requests the camera, and a grant takes the same step. The clip pauses in onPause
 * and is suspended in onDestroy.
 */
package com.evdavan.aio.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.VideoView
import androidx.activity.result.contract.ActivityResultContracts
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import util.FirebaseUtil
import util.android.support.CommonActivity
import util.android.widget.RoundRectLayout

class HeartRateTipsActivity : CommonActivity() {

    var videoView: VideoView? = null

    override fun getTag(): String = "${HeartRateTipsActivity::class.java.name}"

    override fun getContentViewLayoutRes(): Int = R.layout.activity_heart_rate_tips

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        val tips = intent.getBooleanExtra("tips", false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        videoView = findViewById(R.id.videoView)
        // The URI names the package explicitly, so it resolves only while the installed package is
        // com.evdavan.aio.
        val uri = Uri.parse("android.resource://com.evdavan.aio/" + R.raw.heart_rate)
        videoView?.setVideoURI(uri)

        videoView?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer) {
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
                // The info listener is attached only after preparation. Clearing the background at
                // the first rendered frame keeps the view's background visible until video
                // appears, and returning true marks the event as handled.
                videoView?.setOnInfoListener(object : MediaPlayer.OnInfoListener {
                    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoView?.setBackgroundColor(Color.TRANSPARENT)
                        }
                        return true
                    }
                })
                videoView?.start()
            }
        })
        videoView?.start()

        // Registered in onCreate because launchers must exist before the activity starts; a denied
        // request does nothing and leaves the user on this screen.
        val result = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                if (tips) {
                    finish()
                } else {
                    val intent = Intent(this@HeartRateTipsActivity, HeartRateMeasureActivity::class.java)
                    intent.putExtra("open", true)
                    startActivity(intent)
                    finish()
                }
            }
        }

        //判断相机权限
        val permission = getContext().packageManager.checkPermission(Manifest.permission.CAMERA, getContext().packageName)
        // 0 is PackageManager.PERMISSION_GRANTED; the result is read once here and captured by the
        // click listener.
        val cameraPermission = permission == 0

        findViewById<RoundRectLayout>(R.id.heart_start).apply {
            setOnClickListener { view ->
                FirebaseUtil.sendEvent(this@HeartRateTipsActivity.getContext(), "heart_start")
                if (!cameraPermission) {
                    result.launch(Manifest.permission.CAMERA)
                } else {
                    if (tips) {
                        finish()
                    } else {
                        val intent = Intent(this@HeartRateTipsActivity, HeartRateMeasureActivity::class.java)
                        intent.putExtra("open", true)
                        startActivity(intent)
                        finish()
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView?.suspend()
    }

    override fun onPause() {
        super.onPause()
        if (videoView?.isPlaying == true) {
            videoView?.pause()
        }
    }
}
