package com.evdavan.aio.activity

import android.content.ContentValues
import android.graphics.Bitmap
import android.provider.MediaStore
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SleepDiary2Activity : AppCompatActivity() {

    private suspend fun saveToImage(cachebmp: Bitmap?) {
        if (null == cachebmp) {
            withContext(Dispatchers.Main) {
                saveFailToast()
            }
            return
        }
        // Stays false if no output stream opens or any step throws, so the final toast then
        // reports failure.
        var isSuccess = false
        try {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
                .let {
                    if (!TextUtils.isEmpty(it.toString())) {
                        contentResolver.openOutputStream(it!!).also {
                            if (it != null) {
                                // PNG is lossless, so the quality value 90 has no effect.
                                isSuccess = cachebmp.compress(Bitmap.CompressFormat.PNG, 90, it)
                            }
                        }.let {
                            it?.flush()
                            it?.close()
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            saveFailToastAlt()
                        }
                        return
                    }
                }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Also reached after a caught exception; toasts are shown on the main thread.
        withContext(Dispatchers.Main) {
            saveResultToast(isSuccess)
        }
    }
}
