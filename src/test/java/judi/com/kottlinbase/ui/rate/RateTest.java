package judi.com.kottlinbase.ui.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.judi.darkportrait.R;

import judi.com.kottlinbase.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rate screen opens; "Later" closes it, "Rate now" opens the store page, stops asking, closes.
 */
@RunWith(RobolectricTestRunner.class)
public class RateTest {

    @Test
    public void laterClosesRateOpensStoreAndCloses() {
        RateActivity later = Robolectric.buildActivity(RateActivity.class).setup().get();
        later.findViewById(R.id.btnAsk).performClick();
        assertTrue(later.isFinishing());
        assertTrue(AdManager.getInstance().isRateRequired());

        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        rate.findViewById(R.id.btnGive).performClick();
        // getNextStartedActivity gives the intent the click started; its data string must be the
        // store URI built from the package name.
        assertEquals("market://details?id=" + rate.getPackageName(), shadowOf(rate).getNextStartedActivity().getDataString());
        assertFalse(AdManager.getInstance().isRateRequired());
        assertTrue(rate.isFinishing());
    }
}
