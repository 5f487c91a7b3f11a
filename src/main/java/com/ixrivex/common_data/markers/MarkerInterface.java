/*
 * An empty interface with no methods, so implementing it only adds this type.
 */
package com.ixrivex.common_data.markers;

public interface MarkerInterface {

}
