/*
 * Lists all posts from FeedDao in a RecyclerView and marks each one as bookmarked or not.
 * loadFeeds runs on every resume. It refills the list shared with the adapter, then sets each
 * post's favorite flag by matching its id against the favorites list. Row taps either toggle a
 * bookmark in the database and in memory, share the title and link, or open the details screen. A
 * chosen text size is saved to preferences, and the activity is then recreated.
 */
package com.rennero.shazalblog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.adapter.FeedAdapter;
import app.feed.db.FeedDao;
import app.model.FeedDetails;
import app.ui.callback.OnItemClickListener;
import app.ui.textsize.TextSizeDialog;
import app.util.ActivityNavigator;
import app.util.AppUtils;
import app.util.Logger;

import com.rennero.shazalblog.R;
import com.rennero.shazalblog.app.menu.MenuHelper;
import com.rennero.shazalblog.app.menu.drawer.SlidingMenu;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.ShareEvent;

import java.util.ArrayList;
import java.util.List;

public class FeedListActivity extends BaseActivity implements TextSizeDialog.SetTextSizeDialogListener {
    private Activity activity;
    private Context context;
    private RecyclerView recyclerView;
    private FeedAdapter adapter = null;
    /**
     * Used only inside loadFeeds as the lookup set for marking bookmarks; it is refilled each
     * load.
     */
    private List<FeedDetails> favorites;
    private List<FeedDetails> feeds;
    /**
     * Set on every row tap before the tapped view's id is checked.
     */
    private FeedDetails selectedFeed;

    private ImageButton slidingPanelButton;
    private ImageButton moreOptionsButton;

    private void initViews() {
        setContentView(R.layout.activity_feed_list);

        setupToolbar();
        bindStatusViews();

        slidingPanelButton = findViewById(R.id.imgBtnSlidingPanel);
        moreOptionsButton = findViewById(R.id.imgBtnMoreOptions);

        recyclerView = findViewById(R.id.rvFeedList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter keeps this same list; the cast holds because initFields creates feeds as an
        // ArrayList.
        adapter = new FeedAdapter(this, (ArrayList<FeedDetails>) feeds);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTextSizeSet(int textSize) {
        saveTextSize(textSize);
        Logger.logClassName(FeedListActivity.class, "Text size changed to " + textSize);
    }

    /**
     * Saves the size as an int under "prefTextSize", then recreates the activity so the change is
     * applied on rebuild.
     */
    private void saveTextSize(float size) {
        //Code to set text size
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("prefTextSize", (int) size);
        editor.apply();
        recreate();
        Logger.logClassName(FeedListActivity.class, "Set text size " + size);
    }

    private void setupSlidingMenu() {
        if (getSlidingPanel() != null) {
            new SlidingMenu(activity, getSlidingPanel());
        }

        // The loading view shows until the first loadFeeds hides the status views.
        showLoading();
    }

    private void initFields() {
        activity = this;
        context = getApplicationContext();
        feeds = new ArrayList<>();
        favorites = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        closeSlidingPanel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists must exist before initViews builds the adapter, and the adapter must exist
        // before initSlidingPanel attaches its listener.
        initFields();
        initViews();
        setupSlidingMenu();
        initSlidingPanel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume brings back bookmark changes made on the details screen.
        if (adapter != null) loadFeeds();
    }

    public void initSlidingPanel() {
        slidingPanelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSlidingPanel();
            }
        });
        moreOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuHelper.showPopupMenu(activity, v);
            }
        });

        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes feeds, the list the adapter draws.
                selectedFeed = feeds.get(position);

                switch (v.getId()) {
                    case R.id.imgBookmark: {
                        // A fav of 1 marks a bookmark; the stored flag, the in-memory flag
                        // and the row are updated together so they agree until the next reload.
                        if (selectedFeed.getFav() == 1) {
                            FeedDao feedDao = new FeedDao(context);
                            feedDao.open();
                            feedDao.updateFavorite(selectedFeed.getFeedId(), 0);
                            feedDao.close();

                            selectedFeed.setFav(0);
                            // Rebinds every row so the changed bookmark icon is redrawn.
                            adapter.notifyDataSetChanged();
                            AppUtils.showToast(context, "Removed from favorite list");
                            Answers.getInstance().logCustom(new CustomEvent("Bookmark")
                                    .putCustomAttribute("PostID", String.valueOf(selectedFeed.getFeedId()))
                                    .putCustomAttribute("PostTitle", selectedFeed.getTitle())
                                    .putCustomAttribute("isBookmark", "false"));
                        } else {
                            FeedDao feedDao = new FeedDao(context);
                            feedDao.open();
                            feedDao.updateFavorite(selectedFeed.getFeedId(), 1);
                            feedDao.close();

                            selectedFeed.setFav(1);
                            adapter.notifyDataSetChanged();
                            AppUtils.showToast(context, "Added to favorite");
                            Answers.getInstance().logCustom(new CustomEvent("Bookmark")
                                    .putCustomAttribute("PostID", selectedFeed.getFeedId())
                                    .putCustomAttribute("PostTitle", selectedFeed.getTitle())
                                    .putCustomAttribute("isBookmark", "true"));
                        }

                        break;
                    }
                    case R.id.imgShare: {
                        // The shared text is the title, a newline, then the link.
                        String message = selectedFeed.getTitle() + "\n" + selectedFeed.getLink();
                        AppUtils.shareText(activity, message);
                        Answers.getInstance().logShare(new ShareEvent()
                                .putMethod("PostShare")
                                .putContentName(selectedFeed.getTitle())
                                .putContentType(selectedFeed.getCategory())
                                .putContentId(String.valueOf(selectedFeed.getFeedId())));
                        break;
                    }
                    case R.id.postMCV: {
                        // The tapped post object is passed on, carrying its current fav flag into
                        // the details screen.
                        ActivityNavigator.getInstance().openDetails(activity, FeedDetailsActivity.class, selectedFeed, false);
                        break;
                    }
                }
            }
        });
    }

    public void loadFeeds() {
        // The list is cleared and refilled in place, so the adapter's reference stays valid.
        feeds.clear();
        FeedDao feedDao = new FeedDao(context);
        feedDao.open();
        feeds.addAll(feedDao.getAllFeeds());
        feedDao.close();

        favorites.clear();
        // The same DAO object is opened again for a second query after being closed.
        feedDao.open();
        favorites.addAll(feedDao.getFavorites());
        feedDao.close();

        // Mark each feed that also appears in the favorites list
        for (int i = 0; i < feeds.size(); i++) {
            // A nested scan over feeds and favorites. With feed ids 3, 5, 8 and favorite ids 5 and
            // 9, the flags become 0, 1, 0; id 9 matches nothing and is ignored.
            boolean bookmarked = false;
            for (int j = 0; j < favorites.size(); j++) {
                if (feeds.get(i).getFeedId() == favorites.get(j).getFeedId()) {
                    bookmarked = true;
                    feeds.get(i).setFav(1);
                    break;
                }
            }
            // Writing 0 explicitly means each flag depends only on the favorites list, whatever
            // value it held before.
            if (!bookmarked) feeds.get(i).setFav(0);
        }

        // Status views are reset first; the no-data view is shown again only when the feed list is
        // empty.
        hideStatusViews();
        // With no feeds, the no-data view is shown; the adapter is refreshed either way, so no
        // row is left from an earlier load.
        if (feeds.size() == 0) {
            showNoData();
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
