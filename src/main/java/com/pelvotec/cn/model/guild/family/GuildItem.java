/*
 * Declares an empty class with no fields or methods to hold data.
 */
package com.pelvotec.cn.model.guild.family;

public class GuildItem {

}
