/*
 * An empty type with no fields or methods.
 */
package com.ixrivex.common_data.bean.connect;

public class ConnectResult {

}
