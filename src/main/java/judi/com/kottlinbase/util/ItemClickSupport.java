/*
 * Attaches one shared click listener to each row view of a RecyclerView as the row is attached,
 * and passes every tap to a single listener that can be replaced, along with the row's adapter
 * position. addTo first looks for an instance in the view's tag, so repeated calls return the same
 * object and the RecyclerView gets only one attach listener. setOnItemClickListener returns the
 * instance, so the two calls chain.
 */
package judi.com.kottlinbase.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.judi.darkportrait.R;

/**
 * Reports taps on the rows of a RecyclerView with their adapter position. One instance is kept
 * per RecyclerView, in its item_click_support tag.
 */
public final class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read at tap time, so it follows the adapter after inserts or
                // moves rather than the order in which rows were attached.
                listener.onItemClick(recyclerView, recyclerView.getChildAdapterPosition(v), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag is stored before anything else, so a later addTo on the same view finds this
        // instance.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        return support != null ? support : new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }
}
