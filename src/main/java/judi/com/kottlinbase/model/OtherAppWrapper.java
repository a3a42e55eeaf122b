/*
 * Holds a replaceable list of OtherApp; the no-argument constructor routes through mask 1, so a
 * default instance starts with an empty ArrayList rather than null.
 */
package judi.com.kottlinbase.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public final class OtherAppWrapper {
    private List<OtherApp> otherApp;

    public OtherAppWrapper() {
        this(null, 1, null);
    }

    public OtherAppWrapper(List<OtherApp> otherApp) {
        this.otherApp = otherApp;
    }

    // Applies default values for the arguments flagged in mask.
    public OtherAppWrapper(List list, int mask, DefaultConstructorMarker marker) {
        // Mask bit 1 replaces the list argument with a new empty ArrayList; mask 0 stores the
        // argument unchanged, null included.
        this((mask & 1) != 0 ? new ArrayList() : list);
    }

    public final List<OtherApp> getOtherApp() {
        return this.otherApp;
    }

    public final void setOtherApp(List<OtherApp> list) {
        this.otherApp = list;
    }
}
