/*
 * Robolectric tests for pieces under the screens: a parcel round trip of ExtendableSavedState's
 * named bundles, DateHelper's answer to a date it can't parse, and FeedDao's favorites and
 * categories queries over four inserted rows.
 */
package app;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.feed.db.FeedDao;
import app.model.FeedDetails;
import app.state.ExtendableSavedState;
import app.util.DateHelper;

/** Rules below the screens: saved state, dates and the feeds table queries. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void namedStatesSurviveAParcelRoundTrip() {
        ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle list = new Bundle(), panel = new Bundle();
        list.putInt("scroll", 7);
        panel.putString("open", "menu");
        state.states.put("list", list);
        state.states.put("panel", panel);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Reading must start where writing began; without this rewind createFromParcel would read
        // past the written data.
        parcel.setDataPosition(0);
        ExtendableSavedState back = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(2, back.states.size());
        assertEquals(7, back.states.get("list").getInt("scroll"));
        assertEquals("menu", back.states.get("panel").getString("open"));
    }

    @Test
    public void unparseableDateGivesEmptyRelativeTime() {
        // A date in this form isn't read by getRelativeTime, which then returns an empty string.
        assertEquals("", DateHelper.getRelativeTime("2026-02-15 08:30:00"));
    }

    @Test
    public void favoritesKeepOnlyFlagOneAndCategoriesAreDistinct() {
        FeedDao dao = new FeedDao(RuntimeEnvironment.getApplication()).open();
        // Each row is title, category and favorite flag; the row with flag 2 checks that only
        // exactly 1 counts as a favorite.
        String[][] rows = {{"A", "News", "0"}, {"B", "News", "1"}, {"C", "Recipes", "2"}, {"D", "News", "1"}};
        for (int i = 0; i < rows.length; i++) {
            // Insert times rise by one day per row, so D is newest and comes before B; this string
            // build holds for at most ten rows.
            dao.insertFeed(rows[i][0], "", "", rows[i][1], "", "2026-02-1" + i + " 08:00:00", Integer.parseInt(rows[i][2]));
        }
        List<String> favorites = new ArrayList<>(), categories = new ArrayList<>();
        for (FeedDetails f : dao.getFavorites()) favorites.add(f.getTitle());
        for (FeedDetails f : dao.getCategories()) categories.add(f.getCategory());
        dao.close();
        assertEquals(Arrays.asList("D", "B"), favorites);
        // Sorted because the test checks which categories are distinct, not the order the query
        // returns them in.
        categories.sort(null);
        assertEquals(Arrays.asList("News", "Recipes"), categories);
    }
}
