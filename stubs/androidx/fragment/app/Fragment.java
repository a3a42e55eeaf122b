// Stand-in for androidx Fragment: lifecycle driven by its FragmentManager and the host FragmentActivity.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    // 0 detached, 1 created, 2 view created, 3 started, 4 resumed
    int mState;
    FragmentActivity mHost;
    FragmentManager mFragmentManager;
    int mContainerId;
    String mTag;
    boolean mAdded;
    boolean mHidden;
    int mBackStackNesting;
    View mView;
    ViewGroup mContainer;
    private Bundle mArguments;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public final Context requireContext() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return mHost;
    }

    public View getView() {
        return mView;
    }

    public final String getTag() {
        return mTag;
    }

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    public final boolean isVisible() {
        // Unlike androidx, there is no window-token check, so a view not attached to a window
        // still counts as visible.
        return isAdded() && !mHidden && mView != null && mView.getVisibility() == View.VISIBLE;
    }

    public boolean getUserVisibleHint() {
        // Always true here; androidx returns the value last given to setUserVisibleHint, which is
        // true by default.
        return true;
    }

    public final String getString(int resId) {
        return requireContext().getString(resId);
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    // Inflater handed to onCreateView; DialogFragment uses its dialog's context.
    LayoutInflater layoutInflaterForView() {
        return mHost.getLayoutInflater();
    }

    // Puts the new view in place, before onViewCreated.
    void placeView(View view) {
        if (mContainer != null) {
            mContainer.addView(view);
        }
    }
}
