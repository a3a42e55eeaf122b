// Stand-in for ButterKnife's internal Utils used by generated bindings.
package butterknife.internal;

import android.view.View;

public final class Utils {
    private Utils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view != null) {
            return view;
        }
        throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
    }
}
