/*
 * An item that gives a label and a value and says whether it is empty.
 */
package com.ixrivex.common_data.base2;

public interface Labeled {

    boolean isEmpty();

    String getLabel();

    String getValue();

}
