/*
 * Empty marker interface; implementing it only tags a type.
 */
package com.sysavia.common_lib.k;

public interface ConfigMarker {
}
