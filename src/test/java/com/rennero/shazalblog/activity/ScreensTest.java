/*
 * Robolectric tests that drive the list, details, category and bookmark screens over rows inserted
 * with FeedDao. Static helpers insert posts, start screens and idle the main looper, lay out a
 * RecyclerView so its rows exist, read titles and bookmark icons, and follow the next started
 * intent to the screen it opens. MainActivityTest and MenuTest reuse post and row.
 */
package com.rennero.shazalblog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennero.shazalblog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.feed.db.FeedDao;
import app.model.FeedDetails;

/** The list, details, category and bookmark screens, used as a reader would. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static String daysAgo(int days) {
        // Today is shifted back by the given number of days and the hour set to 12; minutes and
        // seconds stay those of now.
        Calendar noon = Calendar.getInstance();
        noon.add(Calendar.DAY_OF_MONTH, -days);
        noon.set(Calendar.HOUR_OF_DAY, 12);
        // Locale.ENGLISH keeps day and month names English whatever the default locale, in the
        // same form as the served posts' dates.
        return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).format(noon.getTime());
    }

    static String link(String title) {
        // Spaces become hyphens, so "Slow bread" gives a path ending in Slow-bread.
        return "https://blog.example/" + title.replace(' ', '-');
    }

    static void post(String title, String desc, String category, int days, String insertTime, int fav) {
        FeedDao dao = new FeedDao(RuntimeEnvironment.getApplication()).open();
        // The publication date is counted back from now, while insertTime is a separate stored
        // string; the list order in these tests follows insertTime.
        dao.insertFeed(title, desc, link(title), category, daysAgo(days), insertTime, fav);
        dao.close();
    }

    static void post(String title, String category, String insertTime, int fav) {
        // Short form: the description wraps the title in a paragraph, and the post is dated three
        // days back.
        post(title, "<p>" + title + "</p>", category, 3, insertTime, fav);
    }

    static List<String> favorites() {
        FeedDao dao = new FeedDao(RuntimeEnvironment.getApplication()).open();
        List<String> titles = new ArrayList<>();
        // Titles come in the order getFavorites returns them.
        for (FeedDetails f : dao.getFavorites()) titles.add(f.getTitle());
        dao.close();
        return titles;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling runs work the screen posted during setup, so its lists are filled before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static RecyclerView list(Activity a, int id) {
        // Rows get view holders only once the RecyclerView is laid out, so it is measured and
        // placed at exactly 1000 by 2000 pixels; rows past that height get none.
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    static View row(Activity a, int id, int i) {
        // A position past the laid-out rows has no view holder here.
        return list(a, id).findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int icon(View v) {
        // Compares drawables by the resource id Robolectric recorded when creating them.
        return shadowOf(((ImageView) v.findViewById(R.id.imgBookmark)).getDrawable()).getCreatedFromResId();
    }

    static List<String> titles(Activity a, int id) {
        RecyclerView rv = list(a, id);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) titles.add(text(row(a, id, i), R.id.txtTitle));
        return titles;
    }

    /**
     * Takes the next started intent, checks its target and starts that screen from the same
     * intent, so its extras arrive.
     */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static FeedDetailsActivity details(Activity list, int id, int i) {
        // A tap on the row's card opens the details screen.
        row(list, id, i).findViewById(R.id.postMCV).performClick();
        return opened(list, FeedDetailsActivity.class);
    }

    static String shared(Activity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the actual send intent in EXTRA_INTENT; its text is returned for
        // comparison.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void feedListShowsPostsNewestFirstWithDateCategoryAndBookmark() {
        // Both posts share a publication date; the later insert time puts New butter first.
        post("Old bread", "Recipes", "2026-02-10 08:00:00", 0);
        post("New butter", "News", "2026-02-15 08:00:00", 1);
        FeedListActivity a = start(FeedListActivity.class);
        View first = row(a, R.id.rvFeedList, 0), second = row(a, R.id.rvFeedList, 1);
        assertEquals(Arrays.asList("New butter", "Old bread"), titles(a, R.id.rvFeedList));
        // Three days back, from the short post form, reads as 3 days ago, followed by the
        // category.
        assertEquals("3 days ago • News", text(first, R.id.txtDate));
        assertEquals("3 days ago • Recipes", text(second, R.id.txtDate));
        // Favorite flag 1 shows the filled bookmark, and 0 the outlined one.
        assertEquals(R.drawable.ic_bookmark_24dp, icon(first));
        assertEquals(R.drawable.ic_bookmark_border_24dp, icon(second));
    }

    @Test
    public void emptyListsShowTheNoDataView() {
        // With no rows at all the empty view shows; afterwards one unmarked row still leaves the
        // bookmark list empty.
        assertEquals(View.VISIBLE, start(FeedListActivity.class).findViewById(R.id.noDataView).getVisibility());
        post("Unmarked", "News", "2026-02-15 08:00:00", 0);
        assertEquals(View.VISIBLE, start(BookmarkListActivity.class).findViewById(R.id.noDataView).getVisibility());
    }

    @Test
    public void rowBookmarkTogglesTheStoredFlagAndTheIcon() {
        post("Bread", "Recipes", "2026-02-15 08:00:00", 0);
        FeedListActivity a = start(FeedListActivity.class);
        // Each tap flips the stored flag and redraws the row's icon, so two taps return to the
        // start.
        row(a, R.id.rvFeedList, 0).findViewById(R.id.imgBookmark).performClick();
        assertEquals(Arrays.asList("Bread"), favorites());
        assertEquals(R.drawable.ic_bookmark_24dp, icon(row(a, R.id.rvFeedList, 0)));
        row(a, R.id.rvFeedList, 0).findViewById(R.id.imgBookmark).performClick();
        assertEquals(Arrays.asList(), favorites());
        assertEquals(R.drawable.ic_bookmark_border_24dp, icon(row(a, R.id.rvFeedList, 0)));
    }

    @Test
    public void detailsBookmarkTogglesTheStoredFlagIconAndToast() {
        post("Bread", "Recipes", "2026-02-15 08:00:00", 0);
        FeedDetailsActivity d = details(start(FeedListActivity.class), R.id.rvFeedList, 0);
        View root = d.getWindow().getDecorView();
        d.findViewById(R.id.imgBookmark).performClick();
        assertEquals(Arrays.asList("Bread"), favorites());
        assertEquals(R.drawable.ic_bookmark_24dp, icon(root));
        // The details screen also confirms each change with a toast.
        assertEquals("Added to favorite", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.imgBookmark).performClick();
        assertEquals(Arrays.asList(), favorites());
        assertEquals(R.drawable.ic_bookmark_border_24dp, icon(root));
        assertEquals("Removed from favorite list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowAndDetailsShareOfferTitleAndLink() {
        post("Slow bread", "Recipes", "2026-02-15 08:00:00", 0);
        FeedListActivity a = start(FeedListActivity.class);
        row(a, R.id.rvFeedList, 0).findViewById(R.id.imgShare).performClick();
        // The row and the details both share the title, a line break and the link.
        assertEquals("Slow bread\n" + link("Slow bread"), shared(a));
        FeedDetailsActivity d = details(a, R.id.rvFeedList, 0);
        d.findViewById(R.id.imgShare).performClick();
        assertEquals("Slow bread\n" + link("Slow bread"), shared(d));
    }

    @Test
    public void detailsShowTitleDatePlainTextAtTheStoredSize() {
        // The saved size of 30 must reach the details title, converted from sp.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("prefTextSize", 30).commit();
        // Dated one day back to read Yesterday, with HTML tags and an entity that the details show
        // as plain text.
        post("Bread", "<p>Flour &amp; <b>time</b></p>", "Recipes", 1, "2026-02-15 08:00:00", 0);
        FeedDetailsActivity d = details(start(FeedListActivity.class), R.id.rvFeedList, 0);
        TextView title = d.findViewById(R.id.txtTitle);
        assertEquals("Bread", title.getText().toString());
        assertEquals("Yesterday • Recipes", text(d.getWindow().getDecorView(), R.id.txtDate));
        // trim compares only the words, leaving out the whitespace around them.
        assertEquals("Flour & time", text(d.getWindow().getDecorView(), R.id.txtDesc).trim());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30,
                d.getResources().getDisplayMetrics()), title.getTextSize(), 0.01f);
    }

    @Test
    public void categoryTapListsOnlyThatCategorysPosts() {
        post("Election", "News", "2026-02-10 08:00:00", 0);
        post("Bread", "Recipes", "2026-02-12 08:00:00", 0);
        post("Weather", "News", "2026-02-15 08:00:00", 0);
        CategoryListActivity c = start(CategoryListActivity.class);
        List<String> categories = titles(c, R.id.rvCategories);
        // Three posts in two categories give two category rows.
        assertEquals(2, categories.size());
        assertTrue(categories.contains("Recipes"));
        // Category order isn't asserted, so the News row is found by its index among the titles
        // read.
        row(c, R.id.rvCategories, categories.indexOf("News")).findViewById(R.id.postMCV).performClick();
        FeedListByCategoryActivity news = opened(c, FeedListByCategoryActivity.class);
        assertEquals("News", text(news.getWindow().getDecorView(), R.id.pageTitle));
        // Only the News posts are listed, newest insert first.
        assertEquals(Arrays.asList("Weather", "Election"), titles(news, R.id.rvFeedList));
    }

    @Test
    public void bookmarksListOnlyMarkedPostsAndOpenTheirDetails() {
        post("Marked", "News", "2026-02-10 08:00:00", 1);
        post("Unmarked", "News", "2026-02-15 08:00:00", 0);
        BookmarkListActivity b = start(BookmarkListActivity.class);
        // Only the post with flag 1 is listed, and its card opens its details.
        assertEquals(Arrays.asList("Marked"), titles(b, R.id.rvFavourite));
        assertEquals("Marked", text(details(b, R.id.rvFavourite, 0).getWindow().getDecorView(), R.id.txtTitle));
    }
}
