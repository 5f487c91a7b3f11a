package com.pelvotec.cn.data.home;

public class HourRankInfo {

}
