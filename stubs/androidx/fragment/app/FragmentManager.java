// Stand-in for androidx FragmentManager: keeps added fragments and the back stack, moves fragments to the host's state.
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    private final FragmentActivity mHost;
    // Same scale as Fragment.mState
    private int mHostState;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    private final ArrayList<Fragment> mActive = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mBackStack = new ArrayList<>();
    private final ArrayList<Runnable> mPending = new ArrayList<>();
    private boolean mExecuting;

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mContainerId == id) {
                return mAdded.get(i);
            }
        }
        for (Fragment f : mActive) {
            if (f.mContainerId == id) {
                return f;
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag.equals(mAdded.get(i).mTag)) {
                return mAdded.get(i);
            }
        }
        for (Fragment f : mActive) {
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    /** Undoes the last transaction that was added to the back stack; nothing when the stack is empty. */
    public void popBackStack() {
        // The pop runs at once here unless another action is already running. In androidx,
        // popBackStack is asynchronous and runs later, when pending actions execute on the main
        // thread.
        enqueue(() -> {
            if (mBackStack.isEmpty()) {
                return;
            }
            FragmentTransaction record = mBackStack.remove(mBackStack.size() - 1);
            record.executePop();
        });
    }

    // Transactions and pops run at once unless one is already running; then they queue behind it.
    void enqueue(Runnable action) {
        mPending.add(action);
        if (mExecuting) {
            return;
        }
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).run();
            }
        } finally {
            mExecuting = false;
        }
    }

    void addToBackStack(FragmentTransaction record) {
        mBackStack.add(record);
    }

    void dispatchState(int state) {
        enqueue(() -> {
            mHostState = state;
            for (Fragment f : new ArrayList<>(mActive)) {
                moveToExpectedState(f);
            }
        });
    }

    void addFragment(Fragment f) {
        if (f.mAdded) {
            throw new IllegalStateException("Fragment already added: " + f);
        }
        mAdded.add(f);
        f.mAdded = true;
        if (!mActive.contains(f)) {
            mActive.add(f);
        }
        moveToExpectedState(f);
    }

    void removeFragment(Fragment f) {
        mAdded.remove(f);
        f.mAdded = false;
        moveToExpectedState(f);
    }

    void setHidden(Fragment f, boolean hidden) {
        // This stub makes no onHiddenChanged call and runs no animation; androidx calls the
        // fragment's onHiddenChanged when it is hidden or shown.
        f.mHidden = hidden;
        if (f.mView != null) {
            f.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    private int expectedState(Fragment f) {
        if (f.mAdded) {
            return mHostState;
        }
        // Removed by a transaction on the back stack: kept created so a pop can bring it back.
        return Math.min(mHostState, f.mBackStackNesting > 0 ? 1 : 0);
    }

    // One step at a time, so a callback that adds or removes fragments is followed correctly.
    private void moveToExpectedState(Fragment f) {
        while (true) {
            int target = expectedState(f);
            if (f.mState < target) {
                moveUp(f);
            } else if (f.mState > target) {
                moveDown(f);
            } else {
                return;
            }
        }
    }

    private void moveUp(Fragment f) {
        switch (f.mState) {
            case 0:
                f.mHost = mHost;
                f.mFragmentManager = this;
                f.mState = 1;
                f.onAttach(mHost);
                mHost.onAttachFragment(f);
                // savedInstanceState is always null here and in onCreateView below, as this stub
                // restores no state; androidx passes the saved bundle after recreation.
                f.onCreate(null);
                break;
            case 1:
                ViewGroup container = null;
                if (f.mContainerId != 0) {
                    container = mHost.findViewById(f.mContainerId);
                    if (container == null) {
                        // androidx also puts the id's resource name in this message.
                        throw new IllegalArgumentException("No view found for id 0x"
                                + Integer.toHexString(f.mContainerId) + " for fragment " + f);
                    }
                }
                f.mContainer = container;
                View view = f.onCreateView(f.layoutInflaterForView(), container, null);
                f.mView = view;
                f.mState = 2;
                if (view != null) {
                    if (f.mHidden) {
                        view.setVisibility(View.GONE);
                    }
                    f.placeView(view);
                    f.onViewCreated(view, null);
                }
                break;
            case 2:
                f.mState = 3;
                f.onStart();
                break;
            case 3:
                f.mState = 4;
                f.onResume();
                break;
        }
    }

    private void moveDown(Fragment f) {
        switch (f.mState) {
            case 4:
                f.mState = 3;
                f.onPause();
                break;
            case 3:
                f.mState = 2;
                f.onStop();
                break;
            case 2:
                f.mState = 1;
                f.onDestroyView();
                if (f.mView != null && f.mContainer != null) {
                    f.mContainer.removeView(f.mView);
                }
                f.mView = null;
                f.mContainer = null;
                break;
            case 1:
                f.mState = 0;
                f.onDestroy();
                f.onDetach();
                f.mHost = null;
                f.mFragmentManager = null;
                mActive.remove(f);
                break;
        }
    }
}
