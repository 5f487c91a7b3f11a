/*
 * Adds a default limit of 15 and four numbered type codes to the H5 action constants.
 */
package com.pelvotec.cn.activity.web;

import com.sysavia.common_lib.l.H5Actions;

public interface WebConstants extends H5Actions {
    int DEFAULT_LIMIT = 15;

    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
    int TYPE_THREE = 3;
    int TYPE_FOUR = 4;
}
