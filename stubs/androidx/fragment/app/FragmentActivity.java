// Stand-in for androidx FragmentActivity: a plain Activity that owns a FragmentManager and drives its fragments' lifecycle.
package androidx.fragment.app;

import android.app.Activity;
import android.os.Bundle;

public class FragmentActivity extends Activity {
    private final FragmentManager mFragments = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    /** Called when a fragment attaches, right after its onAttach. */
    public void onAttachFragment(Fragment fragment) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatchState(1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are made here, once the activity's content exists.
        mFragments.dispatchState(2);
        mFragments.dispatchState(3);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatchState(4);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchState(3);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchState(2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchState(0);
    }
}
