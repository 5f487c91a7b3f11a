package com.pelvotec.cn.model.guildmanage;

public class ExtractPriceList {

}
