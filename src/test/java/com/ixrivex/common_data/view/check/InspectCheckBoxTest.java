/*
 * Checks that a click on InspectCheckBox toggles it and calls onClickCheck only when the
 * listener's isCheckAllowed returns true, and that setCheckedEx sets the state without asking.
 */
package com.ixrivex.common_data.view.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InspectCheckBoxTest {

    /**
     * Counts onClickCheck calls; JUnit builds a new test instance per test, so it starts at 0 in
     * each test.
     */
    private int reported;

    private InspectCheckBox box(boolean allowed) {
        InspectCheckBox box = new InspectCheckBox(RuntimeEnvironment.getApplication());
        box.setOnClickCheckListener(new InspectCheckBox.OnClickCheckListener() {
            @Override
            public void onClickCheck(CheckBox buttonView) {
                reported++;
            }

            @Override
            public boolean isCheckAllowed() {
                return allowed;
            }
        });
        return box;
    }

    @Test
    public void aClickChangesTheStateOnlyWhenTheListenerAllowsIt() {
        InspectCheckBox refused = box(false);
        refused.performClick();
        assertFalse(refused.isChecked());
        // A refused click neither changes the state nor calls onClickCheck.
        assertEquals(0, reported);

        InspectCheckBox allowed = box(true);
        allowed.performClick();
        assertTrue(allowed.isChecked());
        assertEquals(1, reported);
    }

    @Test
    public void setCheckedExSetsTheStateWithoutAsking() {
        InspectCheckBox refused = box(false);
        refused.setCheckedEx(true);
        assertTrue(refused.isChecked());
        // setCheckedEx bypasses the listener: the state changes although isCheckAllowed says
        // false, and nothing is reported.
        assertEquals(0, reported);
    }
}
