/*
 * Shows a confirm dialog and an info dialog from RateActivity and checks which parts are hidden
 * when left unset. It also checks the order of events on a click and that the info dialog's button
 * defaults to OK.
 */
package judi.com.kottlinbase.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.judi.darkportrait.R;

import java.util.ArrayList;
import java.util.List;

import judi.com.kottlinbase.ui.rate.RateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The dialog builders: unset title/message/icon and a negative button without text are hidden,
 * the positive text defaults to OK, a click runs its listener while shown and then dismisses.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void buildersHideUnsetPartsAndClickRunsListenerThenDismisses() {
        Activity host = Robolectric.buildActivity(RateActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        // A one-element array lets the click lambda refer to the dialog before the builder has
        // returned it.
        ConfirmDialog[] confirm = new ConfirmDialog[1];
        confirm[0] = new ConfirmDialog.Builder(host).setTitle(R.string.title_exit)
                .setPositiveButton(R.string.btn_exit, v -> events.add("positive, showing " + confirm[0].isShowing()))
                .setDismissListener(() -> events.add("dismissed"))
                .create();
        confirm[0].show();
        assertEquals(View.VISIBLE, confirm[0].findViewById(R.id.tvTitle).getVisibility());
        assertEquals(View.GONE, confirm[0].findViewById(R.id.tvMessage).getVisibility());
        assertEquals(View.GONE, confirm[0].findViewById(R.id.btnNegative).getVisibility());
        confirm[0].findViewById(R.id.btnPositive).performClick();
        // Runs anything the click posted to the main looper, such as the dismissal, before the
        // events are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The listener sees the dialog still showing, and only afterwards does the dismiss
        // listener run.
        assertEquals(List.of("positive, showing true", "dismissed"), events);
        assertFalse(confirm[0].isShowing());

        InfoDialog info = new InfoDialog.Builder(host).setMessage("saved").create();
        info.show();
        assertEquals(View.GONE, info.findViewById(R.id.tvTitle).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.statusIcon).getVisibility());
        TextView ok = info.findViewById(R.id.btnPositive);
        // With no positive text set, the button shows the platform's OK string.
        assertEquals(host.getString(android.R.string.ok), ok.getText().toString());
        // Even without a listener, a click dismisses the dialog.
        ok.performClick();
        assertFalse(info.isShowing());
    }
}
