/*
 * Drives the plan list screen under Robolectric through one plan's life: creating it from the
 * new-plan menu item and its dialog, choosing it with a list click, then deleting it, checking the
 * list, the plan's fields and the stored training after each step.
 */
package com.braretia.android.ui.activity.training;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.braretia.android.Prefs;

import co.fitcloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlanListActivityTest {

    @Test
    public void createChooseAndDeletePlan() {
        PlanListActivity activity = Robolectric.buildActivity(PlanListActivity.class).setup().get();
        // Calls the handler directly with a hand-built menu item carrying the new-plan id, so no
        // menu is inflated.
        activity.onOptionsItemSelected(new ActionMenuItem(activity, 0, R.id.recscreensNewPlan, 0, 0, ""));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // The form's fields are found by position: child 0 takes the label and child 4 the
        // interval count, so reordering the form breaks these indices.
        LinearLayout fields = (LinearLayout) shadowOf(form).getView();
        ((EditText) fields.getChildAt(0)).setText("Tempo");
        ((EditText) fields.getChildAt(4)).setText("4");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.list.getAdapter().getCount());
        assertEquals(4, activity.plans[0].getIntervalCount());
        assertEquals("Tempo", activity.plans[0].getLabel());

        shadowOf(activity.list).performItemClick(0);
        assertEquals(activity.plans[0].getId(), Prefs.getTraining(activity));

        activity.deletePlan(activity.plans[0]);
        assertEquals(0, activity.list.getAdapter().getCount());
        assertEquals(0L, Prefs.getTraining(activity));
    }
}
