package com.pelvotec.cn.model.note;

public class FriendInfoList {

}
