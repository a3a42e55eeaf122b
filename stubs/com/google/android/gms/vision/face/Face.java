// Stand-in for Play services Vision's Face (none is ever detected here).
package com.google.android.gms.vision.face;

public class Face {
}
