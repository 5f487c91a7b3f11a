package com.sysavia.common_lib.view.column;

import com.sysavia.common_lib.view.loopview.MLoopView;

import java.util.List;

/**
 * An entry of a cascading picker column (LoopPickerDialog): its title and its child column.
 */
public interface ColumnItem extends MLoopView.Item {

    @Override
    String getColumnSubTitle();

    @Override
    List<? extends ColumnItem> getChildList();
}
