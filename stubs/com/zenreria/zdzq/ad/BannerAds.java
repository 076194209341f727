package com.zenreria.zdzq.ad;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the banner ads, whose SDK the code does not name: shows no ad and hides both
 * banner containers.
 */
public class BannerAds {
    public static void show(ViewGroup top, ViewGroup bottom) {
        top.setVisibility(View.GONE);
        bottom.setVisibility(View.GONE);
    }
}
