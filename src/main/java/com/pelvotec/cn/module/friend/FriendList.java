/*
 * Realm object wrapping a list of ChatNoteModel entries, with a getter and a setter for the list.
 */
package com.pelvotec.cn.module.friend;

import com.pelvotec.cn.db.model.ChatNoteModel;
import io.realm.RealmObject;
import java.util.List;

public class FriendList extends RealmObject {

    private List<ChatNoteModel> data;

    public List<ChatNoteModel> getData() {
        return data;
    }

    public void setData(List<ChatNoteModel> data) {
        this.data = data;
    }
}
