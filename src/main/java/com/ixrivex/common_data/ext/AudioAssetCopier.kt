/*
 * Copies a named audio file from the app's assets into its external music directory on a
 * background pool and hands the file path to a callback. writeAssetsAudioToFile only queues the
 * work, so the callback runs on a worker thread. When the file already exists, it is reused
 * without copying.
 */
package com.ixrivex.common_data.ext

import android.content.Context
import android.os.Environment
import com.alibaba.android.arouter.thread.DefaultThreadFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor

object AudioAssetCopier {

    /**
     * This executor is shared by all calls, so at most two copies run at once.
     */
    private val executorService: ScheduledExecutorService = ScheduledThreadPoolExecutor(2, DefaultThreadFactory())

    //assets 音频文件复制到 sd卡
    @Throws(IOException::class)
    fun writeAssetsAudioToFile(context: Context, mp3Name: String, getPath: (String) -> Unit) {
        executorService.execute {
            copyAssetIfMissing(context, mp3Name, getPath)
        }
    }

    private fun copyAssetIfMissing(context: Context, mp3Name: String, getPath: (String) -> Unit) {
        // External storage must be available, because a null directory throws here on the worker
        // thread.
        val dir: File = context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!
        val path = String.format("%s/%s", dir.absolutePath, mp3Name)
        val mp3File = File(path)
        if (mp3File.exists()) {
            getPath(path)
            return
        }

        //如果sd中没有文件,写入到你sd卡中。然后再取出来
        val myInput = context.assets.open(mp3Name)
        var myOutput: FileOutputStream? = null
        try {
            val buffer = ByteArray(1024)
            myOutput = FileOutputStream(mp3File)
            var length: Int
            // read returns -1 at the end of the stream, so the loop copies in chunks of up to 1024
            // bytes until then.
            while (myInput.read(buffer).also { length = it } > -1) {
                myOutput.write(buffer, 0, length)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            myOutput?.close()
            // Because this call sits in finally, the path is delivered even when copying threw.
            getPath(path)
        }
    }
}
