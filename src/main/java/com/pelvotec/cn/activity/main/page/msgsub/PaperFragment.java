package com.pelvotec.cn.activity.main.page.msgsub;

import com.pelvotec.cn.db.DbHelper;
import com.pelvotec.cn.model.message.SessionItemModel;

import io.realm.RealmResults;

/**
 * The "小纸条" notes that strangers sent, listed and cleared like the stranger messages.
 */
public class PaperFragment extends StrangerFragment {
    @Override
    protected RealmResults<SessionItemModel> querySessions() {
        return DbHelper.querySmallNotesFromStrangers();
    }
}
