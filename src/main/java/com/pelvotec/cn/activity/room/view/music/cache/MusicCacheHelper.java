/*
 * Downloads music files one at a time into the app's cache directory and keeps a Realm table of
 * MusicRecord rows, capped at 100 by deleting the row with the lowest time. In MODE_QUEUED,
 * addMusicTask appends to a FIFO queue and calls downloadNextMusic only while the downloading flag
 * is false. Each download's taskEnd saves a record or reports an error, then moves to the next
 * item, and the flag goes back to false once the queue is found empty. findMusicRecord returns a
 * stored record by MD5 or URL, or deletes it with its file when they no longer match.
 */
package com.pelvotec.cn.activity.room.view.music.cache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixrivex.common_data.dialog.DialogManager;
import com.ixrivex.common_data.utils.CommonUtils;
import com.ixrivex.common_data.utils.LogUtils;
import com.ixrivex.common_data.utils.ToastUtils2;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.pelvotec.cn.common.AppConstants;
import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.message.MusicRecord;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class MusicCacheHelper {
    /**
     * MODE_QUEUED is the only mode that creates the queue, so only it can download; the mode also
     * picks which cache subdirectory files go to.
     */
    public static final int MODE_QUEUED = 0x1;
    public static final int MODE_DIRECT = 0x2;

    private static final String TAG = "MusicCacheHelper";
    private Context context;
    /**
     * Row limit that saveMusicRecord hands to insertAndTrim.
     */
    private final int maxRecordCount = 100;
    private final int maxFileCount = 200;
    private int mode = 0;
    /**
     * Null unless the mode is MODE_QUEUED; holds requests not yet started, because the running one
     * has already been polled off.
     */
    private Queue<PendingDownload> pendingQueue;
    /**
     * True from the first addMusicTask call until the queue is found empty, so later calls only
     * append.
     */
    private boolean downloading = false;

    private CacheFinishedListener finishListener;
    private CacheErrorListener errorListener;

    public interface CacheFinishedListener {
        /**
         * Called only when a download succeeds with nothing left in the queue, with that last
         * item's data and file path.
         */
        void onCacheFinished(String musicId, String musicName, String musicStar, String localPath);
    }

    public interface CacheErrorListener {
        /**
         * resultCode is the ordinal of the okdownload EndCause, and errorMsg is String.valueOf of
         * the cause exception, which gives the text null when there is none.
         */
        void onCacheError(int resultCode, String errorMsg);
    }

    public MusicCacheHelper(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        if (mode == MODE_QUEUED) {
            pendingQueue = new LinkedList<>();
        }
    }

    /**
     * 下载音乐任务
     */
    class PendingDownload {
        private String musicId;
        String musicName, musicStar, musicUrl;

        public PendingDownload(String musicId, String musicName, String musicStar, String musicUrl) {
            this.musicId = musicId;
            this.musicName = musicName;
            this.musicStar = musicStar;
            this.musicUrl = musicUrl;
        }
    }

    /**
     * 添加下载任务
     * @param musicUrl 音乐地址
     * @param listener 下载监听
     */
    private void enqueueDownload(String musicUrl, DownloadListener listener) {
        // Builds the target path from the URL and enqueues an asynchronous okdownload task that
        // reports to the given listener.
        if (TextUtils.isEmpty(musicUrl)) {
            return;
        }

        File storageDir = context.getCacheDir();
        // The extension is the text after the last dot, e.g. "a/song.mp3" gives "mp3". It passes
        // when it is exactly "mp3", "wav" or "aac". A rejected item moves the queue on.
        String postfix = musicUrl.substring(musicUrl.lastIndexOf(".") + 1);
        if (!"mp3".equals(postfix) && !"wav".equals(postfix) && !"aac".equals(postfix)) {
            ToastUtils2.showShortToast("没有找到资源");
            downloadNextMusic();
            return;
        }
        // The file name is the text after the last slash, e.g. "a/song.mp3" gives "song.mp3".
        String filename = musicUrl.substring(musicUrl.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(filename)) {
            ToastUtils2.showShortToast("没有找到资源");
            downloadNextMusic();
            return;
        }
        // Files go under the cache directory plus a per-mode subpath from AppConstants, so each
        // mode keeps its own folder.
        String parentPath = mode == MODE_QUEUED
                ? storageDir.getAbsolutePath() + AppConstants.OssPaths.pathQueued
                : storageDir.getAbsolutePath() + AppConstants.OssPaths.pathDirect;

        // Progress callbacks come at most every 100 ms and, like the other callbacks, on the UI
        // thread; up to 5 connections share the file.
        new DownloadTask
                .Builder(musicUrl, parentPath, filename)
                .setMinIntervalMillisCallbackProcess(100)
                .setPriority(10)
                .setAutoCallbackToUIThread(true)
                .setConnectionCount(5)
                .build()
                .enqueue(listener);
    }

    /**
     * 下载队列中的下一个音乐
     */
    private void downloadNextMusic() {
        // Takes the next request off the queue and starts it, and taskEnd chains the next call, so
        // at most one download from this helper runs at a time.
        LogUtils.debug(TAG, "downloadMusicTask: ");
        PendingDownload pending = pendingQueue.poll();
        // An empty queue ends the chain; clearing the flag lets the next addMusicTask start a new
        // one.
        if (pending == null) {
            downloading = false;
            return;
        }

        final String musicId = pending.musicId;
        final String musicName = pending.musicName;
        final String musicStar = pending.musicStar;
        final String musicUrl = pending.musicUrl;

        DownloadListener listener = new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                // The wait dialog opened here is dismissed in taskEnd on both the failure and the
                // success path.
                DialogManager.showWaitDialog(context);
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                // Once every byte has arrived, e.g. 4,200,000 of 4,200,000, the task is cancelled,
                // so taskEnd can report CANCELED for a complete file; that is why CANCELED counts
                // as success below.
                if (currentOffset == totalLength) {
                    task.cancel();
                }
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                LogUtils.debug(TAG, "taskEnd() called with: task = [" + task + "], cause = [" + cause + "], realCause = [" + realCause + "], model = [" + model + "]");
                // Only a whole file (completed, or cancelled once every byte arrived) is saved; a
                // failed download is reported and the queue moves on.
                if (cause != EndCause.COMPLETED && cause != EndCause.CANCELED) {
                    DialogManager.dismissWaitDialog();
                    if (errorListener != null) {
                        errorListener.onCacheError(cause.ordinal(), String.valueOf(realCause));
                    }
                    downloadNextMusic();
                    return;
                }
                // The MD5 is taken from the file on disk.
                File file = task.getParentFile();
                // Rebuilds the same path that enqueueDownload gave the task: parent directory,
                // separator, file name.
                final String localPath = file.getAbsolutePath() + File.separator + task.getFilename();
                String fileMd5 = CommonUtils.getFileMd5(localPath);

                // saveMusicRecord needs an open transaction; if it throws, the transaction is
                // cancelled, isInTransaction turns false and the commit is skipped.
                Realm realm = DbHelper.getRealm();
                realm.beginTransaction();

                try {
                    saveMusicRecord(musicId, fileMd5, realm, musicName, musicStar, musicUrl, localPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    realm.cancelTransaction();
                }

                if (realm.isInTransaction()) {
                    realm.commitTransaction();
                }

                DialogManager.dismissWaitDialog();

                // peek leaves the next item in place for downloadNextMusic to poll; only when
                // nothing is left does the flag clear and the finish listener fire.
                PendingDownload next = pendingQueue.peek();
                if (next == null) {
                    downloading = false;
                    if (finishListener != null) {
                        finishListener.onCacheFinished(musicId, musicName, musicStar, localPath);
                    }
                } else {
                    downloadNextMusic();
                }
            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }
        };
        enqueueDownload(musicUrl, listener);
    }

    /**
     * 保存并更新记录
     */
    private void saveMusicRecord(String musicId, String fileMd5, Realm realm, String musicName, String musicStar, String musicUrl, String localPath) {
        // Builds a row stamped with the current time, which insertAndTrim later uses to find the
        // oldest row, and inserts it inside the caller's transaction.
        MusicRecord record = new MusicRecord();
        record.setTime(System.currentTimeMillis());
        record.setMusicName(musicName);
        record.setMusicStar(musicStar);
        record.setMusicUrl(musicUrl);
        record.setMusicId(musicId);
        record.setFileMd5(fileMd5);
        // An empty path, as cacheMusicIfAbsent passes, leaves both the local path and the file
        // size unset.
        if (!TextUtils.isEmpty(localPath)) {
            record.setLocalPath(localPath);
            fillFileSize(localPath, record);
        }

        // maintain size limits
        insertAndTrim(realm, record, maxRecordCount);
    }

    /**
     * 插入记录，超出上限时删除时间最早的一条
     */
    private <T extends RealmObject> void insertAndTrim(Realm realm, T object, int maxCount) {
        // Inserts, then counts every row of the object's class; above maxCount it deletes one row
        // holding the minimum "time", e.g. 101 rows become 100. Only one row goes per call, and
        // the class needs a "time" field.
        realm.insert(object);
        if (realm.where(object.getClass()).findAll().size() > maxCount) {
            Number lowestTime = realm.where(object.getClass()).min("time");
            if (lowestTime != null) {
                RealmObject first = realm
                        .where(object.getClass())
                        .equalTo("time", lowestTime.longValue())
                        .findFirst();
                if (first != null) {
                    first.deleteFromRealm();
                }
            }
        }
    }

    /**
     * 填充文件大小
     */
    private void fillFileSize(String localPath, MusicRecord record) {
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        File file = new File(localPath);
        if (file.exists() && file.isFile()) {
            FileInputStream input = null;
            try {
                input = new FileInputStream(file);
                // Size in megabytes of 1,000,000 bytes, taken from available() on a freshly opened
                // stream, with two decimals, e.g. 3,456,789 bytes gives "3.46"; String.format uses
                // the default locale, so the decimal mark may be a comma.
                record.setFileSize(String.format("%.2f", input.available() / 1000000f));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 加入新的下载任务
     */
    public void addMusicTask(String musicId, String musicName, String musicStar, String musicUrl) {
        // Queues a download; does nothing outside MODE_QUEUED because the queue is null there.
        if (pendingQueue == null) {
            return;
        }
        pendingQueue.add(new PendingDownload(musicId, musicName, musicStar, musicUrl));
        // A running download picks this item up from its taskEnd.
        if (downloading) {
            return;
        }
        downloading = true;
        downloadNextMusic();
    }

    /**
     * 查找存在的音乐记录
     */
    public MusicRecord findMusicRecord(String musicUrl, String fileMd5) {
        // Returns the first row whose fileMd5 equals the given MD5 or whose musicUrl equals the
        // URL, after deleteStaleMusic checks it against the file on disk; an empty URL returns
        // null without a query.
        if (TextUtils.isEmpty(musicUrl)) {
            return null;
        }
        MusicRecord record = DbHelper.getRealm().where(MusicRecord.class)
                .equalTo("fileMd5", fileMd5)
                .or()
                .equalTo("musicUrl", musicUrl)
                .findFirst();

        if (record == null) {
            return null;
        }

        return deleteStaleMusic(musicUrl, fileMd5, record, record.getLocalPath(), record.getFileMd5(), record.getMusicUrl());
    }

    /**
     * 删除缓冲的音乐
     */
    private <T extends RealmObject> T deleteStaleMusic(String musicUrl, String fileMd5, T musicRecord, String localPath, String recordFileMd5, String recordMusicUrl) {
        // Returns the record unchanged when its file exists and either the given MD5 matches the
        // stored one, or no MD5 is given and the URL matches. A missing row, path or file returns
        // null and deletes nothing. Otherwise both the file and the row are deleted and null comes
        // back, e.g. for a row found by URL whose stored MD5 differs from the given one.
        Realm realm = DbHelper.getRealm();
        realm.beginTransaction();

        if (musicRecord == null || TextUtils.isEmpty(localPath)) {
            realm.cancelTransaction();
            return null;
        }
        File fileExist = new File(localPath);
        if (!fileExist.exists()) {
            realm.cancelTransaction();
            return null;
        }

        // file md5 changed
        if (!TextUtils.isEmpty(fileMd5)) {
            // With an MD5 given, only an equal stored MD5 keeps the record; a matching URL alone
            // does not.
            if (!TextUtils.isEmpty(recordFileMd5) && fileMd5.equals(recordFileMd5)) {
                realm.cancelTransaction();
                return musicRecord;
            }
        } else {
            // musicUrl is non-empty here, since findMusicRecord checks it before calling.
            if (musicUrl.equals(recordMusicUrl)) {
                realm.cancelTransaction();
                return musicRecord;
            }
        }

        try {
            // The file is removed now, together with the row.
            fileExist.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

        musicRecord.deleteFromRealm();
        // The transaction opened at the top is committed only on this path; every other return
        // cancels it.
        realm.commitTransaction();

        return null;
    }

    /**
     * 保存音乐记录，已存在则跳过
     */
    public void cacheMusicIfAbsent(String musicId, String musicName, String musicStar, String musicUrl) {
        // The fileMd5 column is compared with the URL because records saved below store the URL in
        // that column, so a repeated call finds them and saves nothing.
        MusicRecord exist = DbHelper.getRealm().where(MusicRecord.class)
                .equalTo("fileMd5", musicUrl)
                .findFirst();
        if (exist != null) {
            LogUtils.debug(TAG, "musicModelProcess: music exist");
        } else {
            // saveMusicRecord runs inside a Realm.Transaction callback here, not inside the manual
            // begin and commit used in taskEnd; the empty local path means no file size is stored.
            DbHelper.executeInTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    saveMusicRecord(musicId, musicUrl, realm, musicName, musicStar, musicUrl, "");
                }
            });
        }
    }

    /**
     * 音乐下载完成的监听
     */
    public void setFinishListener(CacheFinishedListener listener) {
        // Replaces any earlier listener; null is allowed because every call site checks it.
        this.finishListener = listener;
    }

    /**
     * 音乐下载失败的监听
     */
    public void setErrorListener(CacheErrorListener listener) {
        this.errorListener = listener;
    }

}
