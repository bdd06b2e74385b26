/*
 * Saves a cached bitmap as a PNG in the shared Pictures/sleep_monitor folder through MediaStore,
 * then reports the outcome on the main thread through the activity's toast methods. run() builds
 * ContentValues with a timestamp file name and picks the location. On API 29+ that is
 * RELATIVE_PATH; below 29 it is an absolute DATA path whose directory it creates first. It then
 * inserts a row and writes the compressed bitmap into the returned URI. Early exits show their own
 * failure toast, and every other path ends in saveResultToast.
 */
package com.evdavan.aio.activity

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class SaveImageCoroutine(
    private val cachedBitmap: Bitmap?,
    private val activity: SleepDiaryActivity,
) {
    suspend fun run() {
        // Stays false unless compress runs and succeeds, so an exception or a null output stream
        // is reported to saveResultToast as a failure.
        var result = false
        if (cachedBitmap == null) {
            withContext(Dispatchers.Main) { activity.saveFailToastOne() }
            return
        }
        val values = ContentValues()
        // The name is the current epoch milliseconds plus ".png"; the same string is passed to the
        // result toast.
        val fileName = System.currentTimeMillis().toString() + ".png"
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
        // Android 10+ places the image through RELATIVE_PATH, older versions through an absolute DATA path
        if (Build.VERSION.SDK_INT >= 29) {
            values.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/sleep_monitor"
            )
        } else {
            val fileDir = File(
                Environment.getExternalStorageDirectory().path + "/" +
                    Environment.DIRECTORY_PICTURES + "/sleep_monitor/"
            )
            try {
                if (!fileDir.exists()) {
                    fileDir.mkdirs()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { activity.saveFailToastTwo() }
                return
            }
            // Before API 29 the row carries a full file path under the external storage root
            // instead of a relative folder.
            values.put(MediaStore.MediaColumns.DATA, fileDir.path + "/" + fileName)
        }
        val insertUri = activity.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )
        try {
            if (TextUtils.isEmpty(insertUri.toString())) {
                withContext(Dispatchers.Main) { activity.saveFailToastThree() }
                return
            }
            // openOutputStream may return null, in which case the block is skipped and result
            // stays false.
            activity.contentResolver.openOutputStream(insertUri!!)?.let { outputStream ->
                result = cachedBitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream)
                outputStream.flush()
                outputStream.close()
            }
        } catch (e: Exception) {
            // Exceptions from the stream or compression are only logged; execution continues to
            // the result toast with result still false.
            e.printStackTrace()
        }
        withContext(Dispatchers.Main) { activity.saveResultToast(result, fileName) }
    }
}
