/*
 * Two list helpers: a deep copy made by serializing and deserializing the whole list, and a split
 * into consecutive chunks.
 */
package com.ixrivex.common_data.ext

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Every element must be serializable; any failure, including the cast of a null receiver, yields
 * an empty list rather than null.
 */
fun <T> List<T>?.deepCopy(): List<T>? {
    return try {
        val byteOutputStream = ByteArrayOutputStream()
        val out = ObjectOutputStream(byteOutputStream)
        out.writeObject(this)
        val byteInputStream = ByteArrayInputStream(byteOutputStream.toByteArray())
        val inStream = ObjectInputStream(byteInputStream)
        inStream.readObject() as List<T>
    } catch (e: Exception) {
        ArrayList()
    }
}

/**
 * Chunks of splitCount with a shorter last chunk: 7 items split by 3 give ranges 0-3, 3-6 and 6-7.
 * The chunks are subList views over the input list, and an empty list gives an empty result.
 */
fun <T> subList(list: List<T>, splitCount: Int): List<List<T?>?>? {
    val newList = ArrayList<List<T?>?>()
    val size = list.size
    var count = splitCount
    var fromIndex = 0
    while (fromIndex < list.size) {
        if (fromIndex + count > size) {
            count = size - fromIndex
        }
        val toIndex = fromIndex + count
        newList.add(list.subList(fromIndex, toIndex))
        fromIndex = toIndex
    }

    return newList
}
