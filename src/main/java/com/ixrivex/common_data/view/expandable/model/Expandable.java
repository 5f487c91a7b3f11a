package com.ixrivex.common_data.view.expandable.model;

import com.ixrivex.common_data.view.expandable.state.ExpandStatus;

/**
 * <p>
 * Description: expand interface
 */
public interface Expandable {

    /**
     * set expand status contract or expand
     */
    void setStatus(ExpandStatus status);

    /**
     * return status for ui update
     */
    ExpandStatus getStatus();
}
