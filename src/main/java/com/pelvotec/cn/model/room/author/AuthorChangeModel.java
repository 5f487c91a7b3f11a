package com.pelvotec.cn.model.room.author;

public class AuthorChangeModel {

}
