// Stand-in for core-ktx's Point destructuring: val (x, y) = point.
@file:JvmName("PointKt")

package androidx.core.graphics

import android.graphics.Point

inline operator fun Point.component1(): Int = this.x

inline operator fun Point.component2(): Int = this.y
