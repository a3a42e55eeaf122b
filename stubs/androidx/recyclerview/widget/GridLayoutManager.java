// Stand-in for androidx GridLayoutManager: tells RecyclerView to lay its items out in rows of spanCount equal cells.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, RecyclerView.VERTICAL, false);
        mSpanCount = spanCount;
    }
}
