package com.pelvotec.cn.bean.room;

public class OnlineUser {

}
