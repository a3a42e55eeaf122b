/*
 * Holds a mutable list of strings; the no-argument constructor passes mask 1 to the defaulting
 * constructor, which swaps the null argument for a new empty ArrayList.
 */
package judi.com.kottlinbase.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public final class BgCat {
    private List<String> list;

    public BgCat() {
        this(null, 1, null);
    }

    public BgCat(List<String> list) {
        this.list = list;
    }

    // Applies default values for the arguments flagged in mask.
    public BgCat(List list, int mask, DefaultConstructorMarker marker) {
        // Bit 1 marks the list as omitted: mask 1 yields an empty ArrayList, while mask 0 keeps
        // the given list, even a null one.
        this((mask & 1) != 0 ? new ArrayList() : list);
    }

    public final List<String> getList() {
        return list;
    }

    public final void setList(List<String> list) {
        this.list = list;
    }
}
