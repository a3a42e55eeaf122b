// Stand-in for androidx FragmentTransaction: add/replace/remove/hide/show, run by commit(), undone by popBackStack().
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private static final int ADD = 1, REPLACE = 2, REMOVE = 3, HIDE = 4, SHOW = 5;

    private static final class Op {
        final int cmd;
        final Fragment fragment;

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<>();
    // The ops as run (replace split into removes and an add), for popping.
    private final ArrayList<Op> mExecuted = new ArrayList<>();
    private boolean mAddToBackStack;
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return addOp(ADD, containerViewId, fragment, tag);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        if (containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        return addOp(REPLACE, containerViewId, fragment, null);
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(REMOVE, fragment));
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mOps.add(new Op(HIDE, fragment));
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mOps.add(new Op(SHOW, fragment));
        return this;
    }

    /**
     * The name is ignored in this stub; in androidx it labels the back-stack entry so that
     * popBackStack(name, flags) can find it.
     */
    public FragmentTransaction addToBackStack(String name) {
        mAddToBackStack = true;
        return this;
    }

    /** Runs the transaction on the calling (main) thread; one queued behind a running one runs right after it. */
    public int commit() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        if (mAddToBackStack) {
            // Fragments removed by a stacked transaction stay created until it is popped.
            for (Op op : mOps) {
                op.fragment.mBackStackNesting++;
            }
        }
        mManager.enqueue(this::execute);
        // Always -1 in this stub, while androidx returns the back-stack entry's identifier when
        // addToBackStack was called and a negative number otherwise.
        return -1;
    }

    /**
     * Unlike androidx, which throws unless the fragment's class is public and static, this stub
     * lets a fragment of any class be added.
     */
    private FragmentTransaction addOp(int cmd, int containerViewId, Fragment fragment, String tag) {
        if (tag != null) {
            if (fragment.mTag != null && !tag.equals(fragment.mTag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment);
            }
            fragment.mTag = tag;
        }
        if (containerViewId != 0) {
            if (fragment.mContainerId != 0 && fragment.mContainerId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment);
            }
            fragment.mContainerId = containerViewId;
        }
        mOps.add(new Op(cmd, fragment));
        return this;
    }

    private void execute() {
        for (Op op : mOps) {
            Fragment f = op.fragment;
            switch (op.cmd) {
                case REPLACE:
                    for (Fragment old : new ArrayList<>(mManager.mAdded)) {
                        if (old != f && old.mContainerId == f.mContainerId) {
                            if (mAddToBackStack) {
                                old.mBackStackNesting++;
                            }
                            run(new Op(REMOVE, old));
                        }
                    }
                    run(new Op(ADD, f));
                    break;
                default:
                    run(op);
            }
        }
        if (mAddToBackStack) {
            mManager.addToBackStack(this);
        }
    }

    private void run(Op op) {
        mExecuted.add(op);
        switch (op.cmd) {
            case ADD:
                mManager.addFragment(op.fragment);
                break;
            case REMOVE:
                mManager.removeFragment(op.fragment);
                break;
            case HIDE:
                mManager.setHidden(op.fragment, true);
                break;
            case SHOW:
                mManager.setHidden(op.fragment, false);
                break;
        }
    }

    void executePop() {
        for (Op op : mExecuted) {
            op.fragment.mBackStackNesting--;
        }
        for (int i = mExecuted.size() - 1; i >= 0; i--) {
            Op op = mExecuted.get(i);
            switch (op.cmd) {
                case ADD:
                    mManager.removeFragment(op.fragment);
                    break;
                case REMOVE:
                    mManager.addFragment(op.fragment);
                    break;
                case HIDE:
                    mManager.setHidden(op.fragment, false);
                    break;
                case SHOW:
                    mManager.setHidden(op.fragment, true);
                    break;
            }
        }
    }
}
