package com.pelvotec.cn.data.home.pk;

public class PkInvitedLog {

}
