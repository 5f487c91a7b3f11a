/*
 * Holds a process-wide map from gif file names to their full local paths. loadDbGifToMap fills it
 * from every GifMapModel row in the Realm database.
 */
package com.pelvotec.cn.activity.helper;

import androidx.annotation.NonNull;

import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.message.GifMapModel;

import com.ixrivex.common_data.utils.LogUtils;

import java.util.HashMap;

import io.realm.Realm;
import io.realm.RealmResults;

public class InitHelper {

    private static final String TAG = "InitHelper";
    /**
     * Static and returned as is, so every caller shares and can change the same map; nothing here
     * removes entries.
     */
    private static HashMap<String, String> gifPathMap = new HashMap<>();

    @NonNull
    public static HashMap<String, String> getGifPathMap() {
        return gifPathMap;
    }

    public static void prepareGifMap() {
        getGifPathMap();
    }

    public static void loadDbGifToMap() {
        LogUtils.info(TAG, "loadDbGifToMap: ");
        Realm realm = DbHelper.getRealm();
        RealmResults<GifMapModel> results = realm.where(GifMapModel.class).findAll();
        for(GifMapModel gifMapModel: results)
        {
            String fileName = gifMapModel.getLocalFileName();
            String localPath = gifMapModel.getLocalFullPath();
            // Rows with the same file name overwrite each other, and the last row read wins.
            gifPathMap.put(fileName, localPath);
        }
    }
}
