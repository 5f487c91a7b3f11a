package com.pelvotec.cn.model.guildmanage;

/** A page of withdrawal (extract) requests. */
public class ExtractPriceList extends com.ixrivex.common_data.j.a.PagingResponse<com.pelvotec.cn.model.guild.GuildApplyItem> {

}
