package com.rennero.shazalblog.app.ui.sliding;

import android.app.Activity;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.rennero.shazalblog.R;

/**
 * The sliding panel: the start-side drawer of the screen's DrawerLayout, opened by the drawer's
 * own edge swipe. The layout is looked up when the panel acts, since the panel is built before
 * the activity sets its content view.
 */
public class SlidingPanel {

    private final Activity activity;

    public SlidingPanel(Activity activity) {
        this.activity = activity;
    }

    public void close() {
        // Call this only once the content view holding drawerLayout is set. Earlier, or on a
        // layout without it, the lookup gives null.
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawerLayout);
        drawerLayout.closeDrawer(GravityCompat.START);
    }
}
