package com.pelvotec.cn.data.home.guard;

public class GuardRankPage {

}
