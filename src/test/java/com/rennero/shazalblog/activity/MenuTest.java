/*
 * Robolectric tests of the list screens' shared controls: the sliding panel closed by its entry,
 * its button and back, the popup's text-size and theme entries, and the toolbar's home button.
 * Helpers start screens and record their controllers, step the drawer's animation frame by frame,
 * and click through the popup found with ShadowPopupMenu. Teardown destroys every started
 * controller and resets the static night mode.
 */
package com.rennero.shazalblog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.rennero.shazalblog.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The sliding panel, the more-options popup and the toolbar's home button on the list screens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyAndResetNightMode() {
        // Every started screen is taken down and the static night mode is put back, so the next
        // test starts from the default.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller;
    }

    private Activity startCategoryScreen() {
        // The feed_category extra names the category the screen shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedListByCategoryActivity.class)
                .putExtra("feed_category", "News");
        return start(FeedListByCategoryActivity.class, intent).get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void frames(DrawerLayout drawer) {
        // DrawerLayout moves its drawer in computeScroll, so each of 60 steps advances the looper
        // 16 ms and then calls it; about one second of frames lets an open or close animation
        // finish.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static DrawerLayout openDrawer(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START);
        frames(drawer);
        // Fails early if the drawer didn't finish opening, so the checks that follow really test
        // the close.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        return drawer;
    }

    private static PopupMenu popup(Activity activity) {
        activity.findViewById(R.id.imgBtnMoreOptions).performClick();
        idle();
        // The latest popup is the one the click just showed.
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void tap(Activity activity, int itemId) {
        // performIdentifierAction runs the popup's click listener and must report the item as
        // handled.
        assertTrue(popup(activity).getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    @Test
    public void drawerOpensCategoriesAndClosesByButtonAndBack() {
        Activity activity = start(FeedListActivity.class, null).get();
        DrawerLayout drawer = openDrawer(activity);
        // The categories entry must close the panel and start CategoryListActivity.
        activity.findViewById(R.id.menuCategories).performClick();
        frames(drawer);
        assertEquals(CategoryListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        openDrawer(activity);
        // The panel button also closes an open drawer.
        activity.findViewById(R.id.imgBtnSlidingPanel).performClick();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        openDrawer(activity);
        // Back closes the open drawer.
        activity.onBackPressed();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void textSizeSetStoresTheSizeAndTheListShowsIt() {
        ScreensTest.post("Slow bread", "Recipes", "2026-02-15 08:30:00", 0);
        ActivityController<FeedListActivity> controller = start(FeedListActivity.class, null);
        Activity activity = controller.get();
        // FeedListActivity takes the dialog's result, so its popup keeps the text-size entry.
        tap(activity, R.id.change_text_size);
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("TextSizeDialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        ((SeekBar) shadowOf(dialog).getView()).setProgress(33);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(33, prefs().getInt("prefTextSize", 0));

        // Applying the size recreates the screen, so the controller now holds a new activity.
        Activity recreated = controller.get();
        assertNotSame(activity, recreated);
        TextView title = ScreensTest.row(recreated, R.id.rvFeedList, 0).findViewById(R.id.txtTitle);
        assertEquals("Slow bread", title.getText().toString());
        // The row title must measure 33 sp converted to pixels with the screen's display metrics,
        // within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 33,
                recreated.getResources().getDisplayMetrics()), title.getTextSize(), 0.01f);
    }

    @Test
    public void themeItemFlipsTheSavedModeBetweenNightAndDay() {
        ActivityController<FeedListActivity> controller = start(FeedListActivity.class, null);
        Activity day = controller.get();
        tap(day, R.id.day_night_theme);
        // From the default mode, the first tap saves night.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, prefs().getInt("prefThemeModeState", -1));
        assertNotSame(day, controller.get());
        // The second tap goes to the recreated screen and flips the saved mode back to day.
        tap(controller.get(), R.id.day_night_theme);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, prefs().getInt("prefThemeModeState", -1));
    }

    @Test
    public void categoryListPopupHasThemeButNoTextSize() {
        Activity activity = startCategoryScreen();
        PopupMenu menu = popup(activity);
        // This screen isn't a text-size listener, so MenuHelper removed that entry while the theme
        // entry stays.
        assertNull(menu.getMenu().findItem(R.id.change_text_size));
        assertNotNull(menu.getMenu().findItem(R.id.day_night_theme));
    }

    @Test
    public void toolbarHomeButtonFinishesTheCategoryScreen() {
        Activity activity = startCategoryScreen();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The home button is found as the toolbar child whose drawable is the navigation icon.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
