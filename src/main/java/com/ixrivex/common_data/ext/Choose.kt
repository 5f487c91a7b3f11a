/*
 * Picks one of two values by a Boolean; the Int and String forms only fix the type.
 */
package com.ixrivex.common_data.ext

/** ifTrue when this is true, else ifFalse. */
fun <T> Boolean.choose(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse

/**
 * Renamed on the JVM because the extension above compiles to the same static signature.
 */
@JvmName("chooseBy")
fun <T> choose(condition: Boolean, ifTrue: T, ifFalse: T): T = condition.choose(ifTrue, ifFalse)

fun Boolean.chooseInt(ifTrue: Int, ifFalse: Int): Int = choose(ifTrue, ifFalse)

fun Boolean.chooseString(ifTrue: String, ifFalse: String): String = choose(ifTrue, ifFalse)

@JvmName("chooseStringBy")
fun chooseString(condition: Boolean, ifTrue: String, ifFalse: String): String = condition.choose(ifTrue, ifFalse)
