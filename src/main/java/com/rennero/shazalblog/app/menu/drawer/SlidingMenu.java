/*
 * Wires the panel's three menu entries to the feeds, categories and bookmarks screens, giving each
 * entry its own click listener.
 */
package com.rennero.shazalblog.app.menu.drawer;

import android.app.Activity;
import android.view.View;

import com.rennero.shazalblog.R;
import com.rennero.shazalblog.activity.BookmarkListActivity;
import com.rennero.shazalblog.activity.CategoryListActivity;
import com.rennero.shazalblog.activity.FeedListActivity;
import com.rennero.shazalblog.app.ui.sliding.SlidingPanel;

import app.util.ActivityNavigator;

/**
 * The sliding panel's menu: each entry closes the panel and opens its screen, keeping the current
 * one on the stack.
 */
public class SlidingMenu {

    /**
     * The entries are looked up once here, so the menu must be built after the activity's content
     * view holds all three ids.
     */
    public SlidingMenu(final Activity activity, final SlidingPanel slidingPanel) {
        bind(activity, slidingPanel, R.id.menuFeeds, FeedListActivity.class);
        bind(activity, slidingPanel, R.id.menuCategories, CategoryListActivity.class);
        bind(activity, slidingPanel, R.id.menuBookmarks, BookmarkListActivity.class);
    }

    private static void bind(final Activity activity, final SlidingPanel slidingPanel, int entryId,
                             final Class<?> targetActivity) {
        activity.findViewById(entryId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is closed before the next screen starts, so it is shut when the user
                // comes back to this one.
                slidingPanel.close();
                ActivityNavigator.getInstance().openActivity(activity, targetActivity, false);
            }
        });
    }
}
