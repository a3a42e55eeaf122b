// Stand-in for kotlin.jvm.internal.TypeIntrinsics under its short name; hands on to the served kotlin-stdlib.
package h.p.b;

import java.util.List;

import kotlin.jvm.internal.TypeIntrinsics;

public final class h_2 {
    private h_2() {
    }

    /** asMutableList (callers also use it as asMutableCollection) */
    public static List a(Object value) {
        return TypeIntrinsics.asMutableList(value);
    }
}
