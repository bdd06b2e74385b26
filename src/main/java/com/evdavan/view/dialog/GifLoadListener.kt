/*
 * Makes a Glide-loaded GIF play only once: on a successful load it sets the drawable's loop count
 * to 1. Both callbacks return false, so Glide still puts the image, or the error, into the target
 * itself.
 */
package com.evdavan.view.dialog

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GifLoadListener : RequestListener<GifDrawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<GifDrawable>,
        isFirstResource: Boolean
    ): Boolean {
        // False leaves failure handling to Glide's default path for the target.
        return false
    }

    override fun onResourceReady(
        resource: GifDrawable,
        model: Any,
        target: Target<GifDrawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // 设置循环次数
        resource.setLoopCount(1)
        return false
    }
}
