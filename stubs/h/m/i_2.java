// Stand-in for kotlin.collections.CollectionsKt under its short name; hands on to the served kotlin-stdlib.
package h.m;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class i_2 {
    private i_2() {
    }

    /** lastOrNull: the callers test the result for null */
    public static <T> T b(List<? extends T> list) {
        return CollectionsKt.lastOrNull(list);
    }
}
