/*
 * Stand-in for allenliu's BadgeView library (com.allenliu.badgeview.BadgeFactory): makes a badge.
 * Replacement written from this app's calls, not the library's code.
 */
package com.allenliu.badgeview;

import android.content.Context;

public class BadgeFactory {

    public static BadgeView create(Context context) {
        return new BadgeView(context);
    }
}
