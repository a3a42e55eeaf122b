// Stand-in for kotlin.jvm.internal.Intrinsics under its short name; hands on to the served kotlin-stdlib.
package h.p.b;

import kotlin.jvm.internal.Intrinsics;

public final class d_2 {
    private d_2() {
    }

    /** throwNpe */
    public static void a() {
        Intrinsics.throwNpe();
    }

    /** checkExpressionValueIsNotNull */
    public static void a(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }

    /** checkParameterIsNotNull */
    public static void b(Object value, String paramName) {
        Intrinsics.checkParameterIsNotNull(value, paramName);
    }

    /** areEqual */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
