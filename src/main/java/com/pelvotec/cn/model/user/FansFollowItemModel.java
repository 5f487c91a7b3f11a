package com.pelvotec.cn.model.user;

public class FansFollowItemModel {

}
