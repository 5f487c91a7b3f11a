/*
 * Gives okdownload's DownloadListener1 empty bodies for task start, retry, connection and
 * progress. A subclass then only has to write taskEnd, which this class leaves abstract.
 */
package com.pelvotec.cn.common.download;

import androidx.annotation.NonNull;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

/**
 * Download listener whose callbacks do nothing except taskEnd, which each caller writes.
 */
public abstract class DownloadListenerAdapter extends DownloadListener1 {

    /**
     * Start notices are dropped; override this to react when a task begins.
     */
    @Override
    public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {

    }

    @Override
    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

    }

    /**
     * Block count and offsets arrive here and are dropped.
     */
    @Override
    public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

    }

    /**
     * Progress is ignored, so a subclass that shows a bar must override this.
     */
    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {

    }
}
