package com.pelvotec.cn.model.room;

public class ActivePushModel {

}
