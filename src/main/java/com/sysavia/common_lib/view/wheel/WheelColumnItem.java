package com.sysavia.common_lib.view.wheel;

import com.sysavia.common_lib.view.loopview.MLoopView;

import java.util.List;

/**
 * An entry of a WheelListDialog column: its title and its child column.
 */
public interface WheelColumnItem extends MLoopView.LoopItem {

    @Override
    String getColumnSubTitle();

    @Override
    List<? extends WheelColumnItem> getChildList();
}
