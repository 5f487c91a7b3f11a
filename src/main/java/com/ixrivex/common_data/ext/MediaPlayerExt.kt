/*
 * Plays one audio clip at a time, from a packaged asset or from a URL given to setDataSource,
 * through one reused MediaPlayer. playMp3, stopMp3 and release all queue their player work onto
 * one single-thread executor, so preparing, stopping and releasing run in the order requested and
 * never overlap. onErrorOrComplete runs when setup throws, when the player reports an error, or
 * when playback ends.
 */
package com.ixrivex.common_data.ext

import android.media.MediaPlayer
import com.alibaba.android.arouter.thread.DefaultThreadFactory
import com.sysavia.common_lib.AppBase
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor

class MediaPlayerExt {

    /**
     * Created on first use; its one thread is the only place mediaPlayer is touched.
     */
    private val executorService by lazy(ExecutorFactory)

    private var mediaPlayer: MediaPlayer? = null


    companion object {


        /**
         * Asset file names, opened with openFd when isHttpMusic is false.
         */
        const val PADA_BGM = "pada_bgm.mp3"
        const val STOP_BGM = "pada_stop.mp3"

        /**
         * 1v1音频背景
         */
        const val P2P_BGM = "p2p_voice_bgm.mp3"
    }


    fun playMp3(
        mp3Name: String,
        loop: Boolean = false,
        onErrorOrComplete: () -> Unit = DefaultCompletion,
        isHttpMusic: Boolean = false
    ) {

        // prepare() blocks until the source is ready, so preparing runs on the executor, not on
        // the caller's thread.
        executorService.execute {
            preparePlayer(onErrorOrComplete, loop, isHttpMusic, mp3Name)

        }

    }

    private fun preparePlayer(
        onErrorOrComplete: () -> Unit,
        loop: Boolean,
        isHttpMusic: Boolean,
        mp3Name: String
    ) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }
        try {
            mediaPlayer?.apply {
                // Returns a player left over from an earlier clip to the idle state; setDataSource
                // throws IllegalStateException otherwise.
                reset()
                isLooping = loop
                if (isHttpMusic) {
                    setDataSource(mp3Name)
                } else {
                    val afd = AppBase.b()?.assets?.openFd(mp3Name)
                    if (afd == null) {
                        // apply is inline, so this return leaves preparePlayer itself, and
                        // onErrorOrComplete is not called.
                        return
                    } else {
                        try {
                            setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                        } finally {
                            // Closed in finally so the descriptor is released even if
                            // setDataSource throws.
                            afd.close()
                        }
                    }
                }

                setOnPreparedListener {
                    this@MediaPlayerExt.showLog("音频准备就绪，$mp3Name")
                    start()
                }
                prepare()

                setOnErrorListener { _, _, _ ->
                    onErrorOrComplete()
                    this@MediaPlayerExt.showLog("音频出错，$mp3Name")
                    // false marks the error as unhandled, so MediaPlayer goes on to call the
                    // completion listener as well.
                    false
                }

                setOnCompletionListener {
                    onErrorOrComplete()
                    this@MediaPlayerExt.showLog("音频播放完成，$mp3Name")
                }
            }
        } catch (e: Exception) {
            onErrorOrComplete()
            this.showLog("音频出错，$e")
        }
    }

    fun playWebMusic(
        mp3Name: String,
        loop: Boolean = false,
        onErrorOrComplete: () -> Unit = DefaultWebCompletion
    ) {
        playMp3(mp3Name, loop, onErrorOrComplete, true)
    }

    private fun releasePlayer() {
        mediaPlayer?.release()
    }

    private fun stopPlayer() {
        mediaPlayer?.stop()
    }

    fun release() {
        try {
            stopMp3()
            executorService.execute {
                releasePlayer()
            }
            // shutdown still runs the queued stop and release tasks in order, but any later
            // execute on this instance throws.
            executorService.shutdown()
        } catch (e: Exception) {
            this.showLog("音频播放完成，$e")
        }
    }

    fun stopMp3() {
        executorService.execute {
            stopPlayer()
        }
    }



    private object ExecutorFactory : () -> ScheduledExecutorService {
        override fun invoke(): ScheduledExecutorService {

            // A single thread, so queued tasks on the player run one at a time in order.
            return ScheduledThreadPoolExecutor(
                1,
                DefaultThreadFactory()

            )
        }

    }

    private object DefaultCompletion : () -> Unit {
        override fun invoke() {
        }

    }

    private object DefaultWebCompletion : () -> Unit {
        override fun invoke() {
        }

    }
}
