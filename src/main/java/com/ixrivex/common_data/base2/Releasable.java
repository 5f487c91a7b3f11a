/*
 * A resource holder that frees what it holds when release is called.
 */
package com.ixrivex.common_data.base2;

/**
 * 可释放的资源
 */
public interface Releasable {
    void release();
}
