/*
 * Caches remote dialog images in the app's private "image" directory under names derived from the
 * URL, so checkDialogImage can tell whether an image is already stored. downloadImage returns
 * early when the file exists; otherwise Glide downloads the image and copy writes it into the
 * cache. verificationDialog builds a fixed SleepBanner that opens HappyVipActivity.
 */
package util

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evdavan.aio.bean.SleepBanner
import com.evdavan.aio.vip.temp.HappyVipActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object DialogUtils {


    fun downloadImage(imageUrl:String, context: Context){
        if (checkDialogImage(imageUrl, context)){
            return
        }
        Glide.with(context)
            .downloadOnly()
            .load(imageUrl)
            .into(object : CustomTarget<File>() {
                override fun onResourceReady(
                    resource: File,
                    transition: Transition<in File>?
                ) {
                    // Runs in Glide's ready callback. The cache file is created only here, so if
                    // the download fails no file exists and the next call tries again.
                    copy(resource, dialogFile(imageUrl, context))
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    fun checkDialogImage(imageUrl: String, context: Context): Boolean {
        return dialogFile(imageUrl, context).exists()
    }

    /**
     * The same URL always maps to the same path, the directory plus the MD5 of the URL bytes plus
     * ".png". The ".png" is added whatever the image format.
     */
    fun dialogFile(imageUrl: String, context: Context): File {
        var fileName = context.getDir("image", Context.MODE_PRIVATE).absolutePath
        fileName += "/" + StringUtil.md5(imageUrl.toByteArray()) + ".png"
        return File(fileName)
    }

    fun copy(source: File, target: File) {
        var `in`: FileInputStream? = null
        var out: FileOutputStream? = null
        try {
            `in` = FileInputStream(source)
            out = FileOutputStream(target)
            // The file is copied in 1 KB chunks until read returns -1. Errors are printed, not
            // rethrown.
            val buffer = ByteArray(1024)
            var len = `in`.read(buffer)
            while (len > 0) {
                out.write(buffer, 0, len)
                len = `in`.read(buffer)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                `in`?.close()
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns a new banner on every call, with its name, display window, style 2 and target fixed
     * in code.
     */
    fun verificationDialog():SleepBanner{
        return SleepBanner().apply {
            name = "25Five"
            startTime = "2025-11-26 00:00:00"
            endTime = "2025-12-03 23:59:59"
            showType="auto"
            targetClass = HappyVipActivity::class.java
            style = 2
            url = "https://promo.example/five/#/sm/sleep-day-2025?src="
        }
    }

}
