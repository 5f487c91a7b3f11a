package com.pelvotec.cn.data.home.statistics;

public class TransferStatisticsInfo {

}
