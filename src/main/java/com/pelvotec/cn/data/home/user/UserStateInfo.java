package com.pelvotec.cn.data.home.user;

public class UserStateInfo {

}
