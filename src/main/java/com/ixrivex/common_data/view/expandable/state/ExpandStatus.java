package com.ixrivex.common_data.view.expandable.state;

/**
 * <p>
 * Description: expand status
 */
public enum ExpandStatus {

    /**
     * contract
     */
    STATUS_CONTRACT,

    /**
     * expand
     */
    STATUS_EXPAND
}
