package com.pelvotec.cn.common.callback;

import com.sysavia.common_lib.k.ActionCallback;

/**
 * An activity in the stack that opens the page of a tapped push. The splash hands the push over
 * through LifeCycleHelper's page data, then calls onTrigger.
 */
public interface PageCallback extends ActionCallback {
}
