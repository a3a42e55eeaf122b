// Stand-in for androidx RecyclerView: a GridLayout that makes and binds one holder per item (no recycling, no scrolling).
package androidx.recyclerview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.util.ArrayList;

public class RecyclerView extends GridLayout {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;

    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);

        void onChildViewDetachedFromWindow(View view);
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final ArrayList<RecyclerView> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** The rows are made again on the main thread's next turn. */
        public final void notifyDataSetChanged() {
            for (RecyclerView view : mObservers) {
                view.requestRebuild();
            }
        }
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<OnChildAttachStateChangeListener> mChildListeners = new ArrayList<>();
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private Adapter mAdapter;
    private LayoutManager mLayout;
    private boolean mRebuildPending;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mObservers.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mObservers.add(this);
        }
        requestRebuild();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        requestRebuild();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        mChildListeners.add(listener);
    }

    public ViewHolder getChildViewHolder(View child) {
        if (child.getParent() != this) {
            throw new IllegalArgumentException("View " + child + " is not a direct child of " + this);
        }
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    // Like the real list, rows appear on a later layout turn, after listeners added in the same turn.
    void requestRebuild() {
        if (!mRebuildPending) {
            mRebuildPending = true;
            mMainHandler.post(this::rebuild);
        }
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        mRebuildPending = false;
        for (ViewHolder holder : mHolders) {
            holder.mPosition = NO_POSITION;
            removeView(holder.itemView);
            for (OnChildAttachStateChangeListener l : new ArrayList<>(mChildListeners)) {
                l.onChildViewDetachedFromWindow(holder.itemView);
            }
        }
        mHolders.clear();
        // A LayoutManager that is not a LinearLayoutManager leaves the list empty in this stub,
        // while the real RecyclerView lets any LayoutManager subclass lay out the children.
        if (mAdapter == null || !(mLayout instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layout = (LinearLayoutManager) mLayout;
        int span = layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).mSpanCount : 0;
        // A grid fills rows of span cells; a list is one row or one column.
        setOrientation(span > 0 || layout.mOrientation == HORIZONTAL ? GridLayout.HORIZONTAL : GridLayout.VERTICAL);
        setColumnCount(span > 0 ? span : UNDEFINED);
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            ViewHolder holder = mAdapter.onCreateViewHolder(this, mAdapter.getItemViewType(i));
            holder.mPosition = i;
            mAdapter.onBindViewHolder(holder, i);
            mHolders.add(holder);
            View view = holder.itemView;
            LayoutParams lp = view.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) view.getLayoutParams()
                    : view.getLayoutParams() != null ? generateLayoutParams(view.getLayoutParams()) : generateDefaultLayoutParams();
            if (span > 0) {
                // Equal cells across the width
                lp.width = 0;
                lp.columnSpec = GridLayout.spec(UNDEFINED, 1f);
            }
            addView(view, layout.mReverseLayout ? 0 : -1, lp);
            for (OnChildAttachStateChangeListener l : new ArrayList<>(mChildListeners)) {
                l.onChildViewAttachedToWindow(view);
            }
        }
    }
}
