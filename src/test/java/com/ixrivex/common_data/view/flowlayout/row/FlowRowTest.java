/*
 * Checks FlowRow, which fills a row of measured children against a width with a gap between them.
 * The tests cover which children fit, the row's height, and how spare width is shared at layout.
 * In all the rows here the first constructor argument is 100 and the second is the gap of 10.
 */
package com.ixrivex.common_data.view.flowlayout.row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowRowTest {

    /**
     * Measured with EXACTLY specs so the child's measured size is set without any parent.
     */
    private static View child(int width, int height) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return view;
    }

    @Test
    public void takesChildrenWhileTheyFitWithColumnSpace() {
        FlowRow row = new FlowRow(100, 10, false);
        assertTrue(row.addChild(child(40, 20)));
        // 40 + 10 + 40 = 90 fits, a third of any width does not.
        assertTrue(row.addChild(child(40, 30)));
        // 40 + 10 + 40 + 10 + 5 = 105 is over 100, so the child is refused.
        assertFalse(row.addChild(child(5, 20)));
        // The row's height is its tallest child, 30.
        assertEquals(30, row.getHeight());

        // The first child of an empty row goes in even when wider than the row.
        assertTrue(new FlowRow(100, 10, false).addChild(child(150, 20)));
    }

    @Test
    public void fullRowsShareSpareWidthButTheLastRowKeepsItsOwn() {
        View a = child(30, 20);
        View b = child(30, 20);
        FlowRow row = new FlowRow(100, 10, false);
        row.addChild(a);
        row.addChild(b);
        row.layoutChildren(0, 0);
        // Spare 30 px split in two: each child grows by 15 and the row ends at the right edge.
        assertEquals(45, a.getWidth());
        // 30 + 10 + 30 = 70 leaves 30 spare, 15 to each child: a is 45 wide, and b starts at 45 +
        // 10 = 55 and ends at 100.
        assertEquals(55, b.getLeft());
        assertEquals(100, b.getRight());

        View c = child(30, 20);
        FlowRow last = new FlowRow(100, 10, false);
        last.addChild(c);
        last.setLast(true);
        // The asserts show the first argument becomes the children's top (50) and the second their
        // left (5).
        last.layoutChildren(50, 5);
        assertEquals(30, c.getWidth());
        assertEquals(5, c.getLeft());
        // As the last row with the third argument false, the child keeps its own width of 30.
        assertEquals(50, c.getTop());

        View d = child(30, 20);
        FlowRow lastAvg = new FlowRow(100, 10, true);
        lastAvg.addChild(d);
        lastAvg.setLast(true);
        lastAvg.layoutChildren(0, 0);
        // With the third argument true, even the last row shares its spare width, so its only
        // child stretches to the full 100.
        assertEquals(100, d.getWidth());
    }
}
