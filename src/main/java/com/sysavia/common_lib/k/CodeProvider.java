/*
 * Supplies an integer code through a single getter method.
 */
package com.sysavia.common_lib.k;

public interface CodeProvider {
    int getCode();
}
