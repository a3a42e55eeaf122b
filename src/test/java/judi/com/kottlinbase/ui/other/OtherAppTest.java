/*
 * Checks that the other-apps screen lists its two bundled entries by name, waiting until both rows
 * are laid out. Tapping the second row must start an ACTION_VIEW intent whose data is the market
 * details URI for that entry's package. The intent is read back from Robolectric's record of
 * started activities.
 */
package judi.com.kottlinbase.ui.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

import judi.com.kottlinbase.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The entries of R.raw.other_app are listed and a tap opens that app's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherAppTest {

    @Test
    public void listsAppsAndTapOpensStorePage() {
        OtherAppActivity screen = Robolectric.buildActivity(OtherAppActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerViewOther);
        // The list fills after setup returns, so the test polls for both children instead of
        // reading them at once.
        Wait.until(() -> list.getChildCount() == 2);
        assertEquals("Photo Frames", ((TextView) list.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("Collage Maker", ((TextView) list.getChildAt(1).findViewById(R.id.tvAppName)).getText().toString());

        // Row 1 is "Collage Maker", so its package com.example.collage must be in the started URI.
        list.getChildAt(1).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.collage", store.getDataString());
    }
}
