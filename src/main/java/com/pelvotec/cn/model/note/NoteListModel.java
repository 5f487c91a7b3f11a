package com.pelvotec.cn.model.note;

import com.pelvotec.cn.db.model.ChatNoteModel;
import io.realm.RealmList;

public class NoteListModel {

    private RealmList<ChatNoteModel> data;

    public void setData(RealmList<ChatNoteModel> data) {
        this.data = data;
    }
}
