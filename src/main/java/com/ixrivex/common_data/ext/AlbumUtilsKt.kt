/*
 * Saves a Bitmap as a full-quality JPEG into shared picture storage, choosing the method by API
 * level. saveToAlbum sends Android R and later to saveToAlbumR, which inserts a MediaStore row
 * under a DCIM subfolder and streams the image into the returned Uri. Earlier versions use
 * saveToAlbumLegacy, which writes a file in the external storage root and then broadcasts a media
 * scan for it. Both do their work only after checkWritePermission reports the write permission
 * granted, and both report the outcome with a toast.
 */
package com.ixrivex.common_data.ext

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.ixrivex.common_data.utils.CommonUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The callback flag decides the outcome: false shows a toast and skips success, true runs success.
 */
fun Activity.checkWritePermission(success: () -> Unit) {
    requestPermission(*arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        if (!it) {
            toast("请打开读写权限")
        } else {
            success()
        }
    }
}

fun saveToAlbum(activity: Activity, originBitmap: Bitmap) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        originBitmap.saveToAlbumR(activity)
    } else {
        originBitmap.saveToAlbumLegacy(activity)
    }
}

fun Bitmap.saveToAlbumLegacy(activity: Activity) {
    activity.checkWritePermission {
        // step 1: save bitmap to file
        val storePath = Environment.getExternalStorageDirectory().toString()
        val date = Date(System.currentTimeMillis())
        // The pattern gives a fourteen-digit timestamp with second resolution, which becomes the
        // file name.
        val fileName = SimpleDateFormat("yyyyMMddHHmmss").format(date)
        val targetFile = File(storePath, "$fileName.JPEG")

        try {
            val outputStream = FileOutputStream(targetFile)
            compress(
                Bitmap.CompressFormat.JPEG,
                100,
                outputStream
            )
            // The stream is closed before the broadcast so that the scanner reads a complete file.
            outputStream.close()
            // step 2: notify
            val notifyBroadcast = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            // The scan intent carries a file Uri of the written JPEG, so the media scanner can
            // index it for gallery apps.
            notifyBroadcast.data = Uri.fromFile(targetFile)
            activity.sendBroadcast(notifyBroadcast)
            toast("保存成功")
        } catch (e: Exception) {
            toast("保存失败")
        }
    }
}

fun Bitmap.saveToAlbumR(activity: Activity) {
    activity.checkWritePermission {
        // This relative folder under DCIM is used both for RELATIVE_PATH and to build the DATA
        // path below.
        val path = Environment.DIRECTORY_DCIM + File.separator + "com.awj"
        CommonUtils.createDirs(path)

        val date = Date(System.currentTimeMillis())
        val fileName = SimpleDateFormat("yyyyMMddHHmmss").format(date)
        val tempPath = "$path${File.separator}$fileName.JPEG"

        val imageDetails = ContentValues()
        imageDetails.put(MediaStore.Images.Media.TITLE, fileName)
        imageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        imageDetails.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG")
        imageDetails.put(MediaStore.Images.Media.DATE_TAKEN, date.time)
        imageDetails.put(MediaStore.Images.Media.DATA, tempPath)
        imageDetails.put(MediaStore.Images.Media.RELATIVE_PATH, path)

        val resolver = activity.contentResolver
        var fos: OutputStream? = null
        try {
            var file: Uri? = null
            try {
                // If insert returns null, fos stays null and fos!! throws, which lands in the
                // catch block and shows the failure toast.
                file = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageDetails)
                fos = file?.let { resolver.openOutputStream(it) }
                compress(Bitmap.CompressFormat.JPEG, 100, fos!!)
                fos?.flush()
                fos?.close()
                toast("保存成功")
            } catch (e: Exception) {
                // This removes the row that was just inserted, so a failed write leaves no empty
                // entry in the media store.
                if (file != null) {
                    resolver.delete(file, null, null)
                }
                toast("保存失败")
            }
        } finally {
            // Once permission is granted, the bitmap is recycled whatever the outcome, so callers
            // must not draw it after this call.
            recycle()
            try {
                // This is a second close attempt for the case where the stream was opened but not
                // closed; any IOException is ignored.
                if (fos != null) {
                    fos.close()
                }
            } catch (e: IOException) {
            }
        }
    }
}
