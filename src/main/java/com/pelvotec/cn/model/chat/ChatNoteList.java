package com.pelvotec.cn.model.chat;

import com.pelvotec.cn.db.model.ChatNoteModel;
import io.realm.RealmList;

public class ChatNoteList {

    private RealmList<ChatNoteModel> data;

    public void setData(RealmList<ChatNoteModel> data) {
        this.data = data;
    }
}
