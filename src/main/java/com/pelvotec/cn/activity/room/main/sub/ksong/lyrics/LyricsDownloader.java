/*
 * Fetches a named lyrics file and parses it into LrcData, reporting the result through
 * LyricsCallback. It first looks in the app cache directory, then for a cached zip archive, and
 * otherwise downloads the zip and extracts it to "<name>.xml". downloadLrc is the entry point: it
 * runs loadLrcFromCache on a fresh single-thread executor, which goes on to prepareLrcFile,
 * unzipAndParseLrc or downloadZipFile. The executor and DownloadTask are static, so a new request
 * shuts down the previous executor and cancels the previous download. cancelDownload stops both
 * and clears them.
 */
package com.pelvotec.cn.activity.room.main.sub.ksong.lyrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysavia.common_lib.AppBase;
import com.ixrivex.common_data.utils.LogUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.pelvotec.cn.common.AppConstants;

import io.agora.lrcview.LrcLoadUtils;
import io.agora.lrcview.bean.LrcData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LyricsDownloader {
    /**
     * Log tag shared by every message in this class.
     */
    private static final String TAG = "MusicInfoHelper";
    public static final String PARSE_MUSIC_STATUS = "parse_music_status";
    /**
     * Replaced on every downloadLrc call, shut down right after its single job is queued, and set
     * to null by cancelDownload.
     */
    private static ExecutorService executor;
    /**
     * The zip download currently tracked; downloadZipFile cancels any earlier one before replacing
     * it, and cancelDownload cancels and clears it.
     */
    private static DownloadTask task;

    /**
     * Receives either the parsed lyrics or the failure, and may be called on a background thread
     * rather than the one that called downloadLrc.
     */
    public interface LyricsCallback {
        void onLrcLoaded(String name, File lrcFile, LrcData d);
        void onError(Exception e);
    }

    /**
     * Callback may be null; every path checks it before use. A load still running from the
     * previous call is interrupted by shutdownNow before the new executor is built.
     */
    public static void downloadLrc(String name, String url, LyricsCallback callback) {
        LogUtils.info(TAG, String.format("downloadLrc: %s",name));
        if(executor != null && !executor.isShutdown()){
            executor.shutdownNow();
        }
        // One core and one maximum thread, zero keep-alive, a queue bounded at 1024 jobs, and
        // AbortPolicy, which throws RejectedExecutionException when a job cannot be accepted.
        executor = new ThreadPoolExecutor(
                1,
                1,
                0,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1024),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(@NonNull Runnable r) {
                        return new Thread(r);
                    }
                },
                new ThreadPoolExecutor.AbortPolicy()
        );

        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.info(TAG, "run: 开始");
                // Exceptions here are printed and passed to the callback.
                try {
                    loadLrcFromCache(name,url,callback);
                }catch (Exception e){
                    e.printStackTrace();
                    if(callback != null){
                        callback.onError(e);
                    }
                }
                LogUtils.info(TAG, "run: 结束");
            }
        });
        // shutdown lets the job just queued run to completion but refuses any further submissions,
        // so each executor serves exactly one request.
        executor.shutdown();
    }

    /**
     * Returns as soon as the download is enqueued; results arrive later through the listener. Only
     * URLs ending in ".zip" are accepted, saved as basePath/name.zip; anything else is reported as
     * "lrc format error".
     */
    private static void downloadZipFile(String name, String url, LyricsCallback callback, String basePath) {
        LogUtils.info(TAG, "downloadLrc: 下载歌词文件");
        if(url.endsWith(".zip")){
            if(task != null){
                task.cancel();
            }
            // Priority 10, a single connection, and progress callbacks throttled to at most one
            // per second.
            task = new DownloadTask
                    .Builder(url, basePath, name + ".zip")
                    .setPriority(10)
                    .setConnectionCount(1)
                    .setMinIntervalMillisCallbackProcess(1000)
                    .build();
            task.enqueue(new DownloadListener1() {
                // Reset in taskStart and set in taskEnd, so finish runs at most once per task.
                boolean isFinished = false;
                @Override
                public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                    LogUtils.info(TAG, "taskStart: ");
                    isFinished = false;
                }

                @Override
                public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long total) {
                    LogUtils.info(TAG, "connected: ");
                }

                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset, long total) {
                    LogUtils.info(TAG, "progress: " + String.format("%s|%s",currentOffset,total));
                    // The final progress tick only logs; finish runs from taskEnd once the output
                    // is complete, and isFinished makes sure it runs only once per task.
                    if(currentOffset == total && !isFinished){
                        LogUtils.info(TAG, "progress: all bytes received");
                    }
                }

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
                    LogUtils.info(TAG, "taskEnd: " + cause);
                    if(!isFinished){
                        isFinished = true;
                        // Only EndCause.COMPLETED counts as success; every other cause, such as
                        // cancellation or error, is reported as a download failure.
                        finish(task,cause == EndCause.COMPLETED);
                    }
                }

                @Override
                public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
                    LogUtils.info(TAG, "retry: ");
                }

                // The lyrics name comes from the downloaded file, not the name argument:
                // "song1.zip" is cut at its first ".zip" to give "song1", and the XML goes to
                // song1.xml in the same directory. Parsing is retried once after a second
                // extraction. If it still fails, the files are removed and "lrc parse error" is
                // reported.
                private void finish(@NonNull DownloadTask task, boolean success){
                    if(!success){
                        if(callback != null){
                            callback.onError(new Exception("歌词下载失败"));
                        }
                        return;
                    }
                    File zipFile = task.getFile();
                    try {
                        if(zipFile != null && zipFile.exists()){
                            String fileName = zipFile.getName();
                            fileName = fileName.substring(0,fileName.indexOf(".zip"));
                            File lrcFile = new File(task.getParentFile().getAbsolutePath() + File.separator + fileName + ".xml");
                            //解压歌词
                            unzipLrc(zipFile,lrcFile);

                            // A missing XML only logs here; parsing is still attempted, and a null
                            // result leads to the retry below.
                            if(!lrcFile.exists()){
                                LogUtils.info(TAG, "progress: 没有歌词文件");
                            }

                            //转换成 LrcData 对象
                            LrcData data = LrcLoadUtils.parse(lrcFile);if(data == null){
                                LogUtils.info(TAG, "progress: 重新解压一次");
                                unzipLrc(zipFile,lrcFile);
                                data = LrcLoadUtils.parse(lrcFile);

                            }
                            if(data == null){
                                // The zip is deleted only when the XML exists, so a zip that
                                // produced no XML stays in the cache.
                                if(lrcFile.exists()){
                                    boolean delete = lrcFile.delete();
                                    if(delete){
                                        LogUtils.info(TAG, "processDownloadFile: 歌词解压文件已删除");
                                    }
                                    delete = zipFile.delete();
                                    if(delete){
                                        LogUtils.info(TAG, "processDownloadFile: 歌词压缩文件已删除");
                                    }
                                }
                                if(callback != null){
                                    callback.onError(new Exception("lrc parse error"));
                                }

                            }else{
                                if(callback != null){
                                    callback.onLrcLoaded(fileName,lrcFile,data);
                                }
                            }
                        }else{
                            LogUtils.error(TAG,"processDownloadFile: zipFile is null 下载的文件出错");
                            if(callback != null){
                                callback.onError(new Exception("歌词文件错误"));
                            }
                        }
                    }catch (Exception e){
                        if(callback != null){
                            callback.onError(e);
                        }
                    }

                }
            });
        }else{
            if(callback != null){
                callback.onError(new Exception("lrc format error"));
            }
        }
    }

    /**
     * 从本地缓存中加载歌词,
     *  - 如果本地缓存不存在，则从网络下载
     *  - 如果本地解析异常，则跟网络下载
     *  - 本地解析素有，调用 callback 回调，并传入解析后的结果
     * @param name 歌词文件名（不含扩展名）
     * @param url 歌词压缩包url
     * @param callback 回调
     */
    private static void loadLrcFromCache(String name, String url, LyricsCallback callback){
        // The cache directory path and LRC_DIR are joined without adding a separator, so the
        // constant itself must supply any leading separator.
        String path = AppBase.b().getCacheDir().getAbsolutePath() + AppConstants.OssPaths.LRC_DIR;
        File basePath = new File(path);
        if (!basePath.exists()) {//判断文件夹是否存在
            LogUtils.info(TAG, "downloadLrc: 创建文件夹");
            basePath.mkdirs();//不存在就创建
        }

        File lrcFile = new File(path + File.separator + name + ".xml");
        // With no XML yet, prepareLrcFile chooses between extracting a cached zip and downloading
        // a new one.
        if (!lrcFile.exists()) {
            prepareLrcFile(name, url, callback, path, lrcFile);
        }else {
            LogUtils.info(TAG, "downloadLrc: 有歌词文件");
            LrcData data = LrcLoadUtils.parse(lrcFile);
            // A cached XML that fails to parse is discarded along with its zip and downloaded
            // again. The new download starts only if deleting the XML succeeds.
            if(data == null){
                LogUtils.info(TAG, "downloadLrc: 歌词文件转换失败 重新下载");
                boolean delete = lrcFile.delete();
                if(delete){
                    File zipFile = new File(path + File.separator + name + ".zip");
                    if(zipFile.exists()){
                        zipFile.delete();
                    }
                    downloadZipFile(name,url,callback,path);
                }
            }else{
                if(callback != null){
                    callback.onLrcLoaded(name,lrcFile,data);
                }
            }

        }
    }

    /**
     * 预处理歌词文件, 判断文件是否存在，不存在则下载
     * @param name  歌词文件名（不含扩展名）
     * @param url   歌词压缩包url
     * @param callback 回调
     * @param path  缓存路径
     * @param lrcFile  歌词文件
     */
    private static void prepareLrcFile(String name, String url, LyricsCallback callback, String path, File lrcFile) {
        // The zip name is built the same way downloadZipFile names its output, so an earlier
        // download's archive is found here.
        File zipFile = new File(path + File.separator + name + ".zip");
        if (zipFile.exists()) {
            //存在压缩文件，直接解压
            unzipAndParseLrc(name, url, callback, path, lrcFile, zipFile);
        } else {
            //不存在压缩文件，直接下载文件
            downloadZipFile(name, url, callback, path);
        }

    }

    /**
     * 停止下载并销毁资源
     */
    public static void cancelDownload(){
        // Cancelling the task stops its listener from delivering further results, and shutdownNow
        // interrupts a load still running on the worker. Both fields are set to null, so the next
        // downloadLrc starts from a clean state.
        if(task != null){
            task.cancel();
            task = null;
        }
        if(executor != null){
            if(!executor.isShutdown()){
                executor.shutdownNow();
            }
            executor = null;
        }
    }

    /**
     * 解压缩歌词包，然后进行 LrcData 转换，如果解析失败则删除文件重新下载，出现异常则回调错误
     */
    private static void unzipAndParseLrc(String name, String url, LyricsCallback callback, String path, File lrcFile, File zipFile) {
        // Runs on the executor thread. Unlike loadLrcFromCache, this path downloads again even
        // when deleting the bad XML fails.
        LogUtils.info(TAG, "downloadLrc: 解压歌词文件");
        //进行歌词解压
        try {
            unzipLrc(zipFile,lrcFile);
            LrcData data = LrcLoadUtils.parse(lrcFile);
            if(data == null){
                LogUtils.info(TAG, "downloadLrc: 歌词文件转换失败 重新下载");
                boolean delete = lrcFile.delete();
                if(delete){
                    LogUtils.info(TAG, "processDownloadFile: 歌词解压文件已删除");
                    if(zipFile.exists()){
                        delete = zipFile.delete();
                        if(delete){
                            LogUtils.info(TAG, "processDownloadFile: 歌词压缩文件已删除");
                        }
                    }
                }
                // downloadZipFile returns immediately, so the callback for this request comes from
                // the download listener, not from this method.
                downloadZipFile(name,url,callback,path);
            }else{
                if(callback != null){
                    callback.onLrcLoaded(name,lrcFile,data);
                }
            }
        }catch (Exception e){
            if(callback != null){
                callback.onError(e);
            }
        }
    }

    /**
     * 会比较浪费时间的方法
     * 将压缩包中的文件写入目标文件
     *
     * @param zipFile   压缩文件
     * @param targerFile 解压的目标文件
     */
    synchronized private static void unzipLrc(File zipFile, File targerFile) throws Exception {
        // Synchronized on the class, so the executor thread and a download callback never extract
        // at the same time. Each non-directory entry is copied in 512-byte chunks into the same
        // target file, and every new FileOutputStream truncates it. An archive with several files
        // therefore leaves only the last one.
        LogUtils.info(TAG, "unzipLrc: ");
        FileInputStream fileInputStream = null;
        ZipInputStream inZip = null;
        ZipEntry zipEntry;
        try {
            fileInputStream = new FileInputStream(zipFile);
            inZip = new ZipInputStream(fileInputStream);
            // Directory entries are skipped, and nested paths inside the archive are ignored,
            // since every file goes to the single target.
            while ((zipEntry = inZip.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    LogUtils.info(TAG, "unzipLrc: 是个文件夹");
                } else {
                    //写入目标文件
                    LogUtils.info(TAG, "unzipLrc: 写入目标文件 ");
                    FileOutputStream output = null;
                    try {
                        output = new FileOutputStream(targerFile);
                        byte[] buffer = new byte[512];
                        int len;
                        while ((len = inZip.read(buffer)) != -1) {
                            output.write(buffer, 0, len);
                        }
                        inZip.closeEntry();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (output != null) {
                            output.close();
                            output.flush();
                        }

                    }
                }
            }
        } catch (IOException e) {
            LogUtils.error(TAG, "unzipLrc: ", e);
        } finally {
            if (inZip != null) {
                inZip.close();
            }
            if (fileInputStream != null) {

                fileInputStream.close();
            }
        }


    }


}
