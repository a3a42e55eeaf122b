/*
 * Wraps a read-only reference to a list of BgCategory; the no-argument constructor routes through
 * mask 1 so the list starts as an empty ArrayList instead of null.
 */
package judi.com.kottlinbase.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

public final class BgCategoryWrapper {

    private final List<BgCategory> category;

    public BgCategoryWrapper() {
        this(null, 1, null);
    }

    public BgCategoryWrapper(List<BgCategory> category) {
        this.category = category;
    }

    // Applies default values for the arguments flagged in mask.
    public BgCategoryWrapper(List list, int mask, DefaultConstructorMarker marker) {
        // With bit 1 set the passed list is ignored; with mask 0 it is stored as given, including
        // null.
        this((mask & 1) != 0 ? new ArrayList() : list);
    }

    public final List<BgCategory> getCategory() {
        return category;
    }
}
