package com.renvovik.pratibha.home;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuView;
import android.view.View;
import android.view.ViewGroup;

import com.renvovik.pratibha.Host;
import com.renvovik.pratibha.R;


import static org.junit.Assert.assertNotNull;

/** What a user does on the home screen's controls, for this package's tests. */
final class Taps {

    private Taps() {
    }

    /** Opens HomeActivity's drawer and taps the item. */
    static void drawer(Activity home, int itemId) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        Host.idleFor(500);
        item(home.findViewById(R.id.navigationView_Side), itemId);
    }

    /** Taps the menu item's view inside a drawer or a bottom bar. */
    static void item(View bar, int itemId) {
        View item = find(bar, itemId);
        assertNotNull("no view for the menu item", item);
        item.performClick();
        Host.idleFor(500);
    }

    private static View find(View v, int itemId) {
        if (v instanceof MenuView.ItemView && ((MenuView.ItemView) v).getItemData() != null
                && ((MenuView.ItemView) v).getItemData().getItemId() == itemId) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), itemId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
