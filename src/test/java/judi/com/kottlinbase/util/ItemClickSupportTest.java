/*
 * Checks ItemClickSupport on a RecyclerView with a reversed vertical LinearLayoutManager and an
 * inline adapter over a mutable list of strings. A second addTo on the same list must return the
 * same support object, and its listener replaces the first, so a -1 in the result would show the
 * old listener still firing. Taps are made by child index. Because the layout is reversed, child 0
 * is the last item: with three items it reports 2. After "d" is added and the adapter notified,
 * child 0 reports 3 and child 3 reports 0.
 */
package judi.com.kottlinbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import judi.com.kottlinbase.testing.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Taps report the row's adapter position (not its child index), also for rows made after a
 * change; addTo on the same list gives the same support, so one listener gets each tap.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemClickSupportTest {

    @Test
    public void tapsReportAdapterPositions() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        host.setContentView(list);
        List<String> items = new ArrayList<>(List.of("a", "b", "c"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // This is an anonymous subclass because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        // The third argument reverses the layout, so child order runs opposite to adapter order,
        // which separates adapter position from child index.
        list.setLayoutManager(new LinearLayoutManager(host, RecyclerView.VERTICAL, true));
        list.setAdapter(adapter);
        List<Integer> taps = new ArrayList<>();
        ItemClickSupport support = ItemClickSupport.addTo(list).setOnItemClickListener((rv, position, v) -> taps.add(-1));
        assertSame(support, ItemClickSupport.addTo(list).setOnItemClickListener((rv, position, v) -> taps.add(position)));
        Wait.until(() -> list.getChildCount() == 3);

        list.getChildAt(0).performClick(); // reversed: the first child is the last item
        items.add("d");
        // After this notification the rows are laid out again with four items, and the taps below
        // must report positions from the new data.
        adapter.notifyDataSetChanged();
        Wait.until(() -> list.getChildCount() == 4);
        list.getChildAt(0).performClick();
        list.getChildAt(3).performClick();
        assertEquals(List.of(2, 3, 0), taps);
    }
}
