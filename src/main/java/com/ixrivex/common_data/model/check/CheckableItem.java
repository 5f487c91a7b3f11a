package com.ixrivex.common_data.model.check;

public class CheckableItem {

}
