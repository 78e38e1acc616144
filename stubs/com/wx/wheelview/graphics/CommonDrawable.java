/*
 * Stand-in for the WheelView library's "Common" skin background (com.wx.wheelview): own code, not
 * the library. A vertical gradient from the shadow colours, which an app may set for every wheel.
 */
package com.wx.wheelview.graphics;

import android.graphics.drawable.GradientDrawable;

public class CommonDrawable extends GradientDrawable {

    private static int[] SHADOWS_COLORS = {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    public CommonDrawable() {
        super(Orientation.TOP_BOTTOM, SHADOWS_COLORS);
    }
}
