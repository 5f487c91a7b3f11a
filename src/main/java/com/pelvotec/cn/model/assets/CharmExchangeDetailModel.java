package com.pelvotec.cn.model.assets;

public class CharmExchangeDetailModel {

}
