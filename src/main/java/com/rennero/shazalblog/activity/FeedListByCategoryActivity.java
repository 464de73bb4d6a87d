/*
 * Lists the stored feeds of one category, named by the "feed_category" intent extra, and lets the
 * user open, bookmark or share each row. onCreate sets up the fields, views, header and listeners
 * in that order. The rows are loaded from FeedDao in onResume, so they are read again each time
 * the screen comes back. Each reload sets every row's favorite flag from the favorites table
 * before the adapter is refreshed.
 */
package com.rennero.shazalblog.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennero.shazalblog.R;
import com.rennero.shazalblog.app.menu.MenuHelper;
import com.rennero.shazalblog.app.menu.drawer.SlidingMenu;

import app.feed.adapter.FeedAdapter;
import app.feed.db.FeedDao;
import app.ui.callback.OnItemClickListener;
import app.model.FeedDetails;
import app.util.ActivityNavigator;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedListByCategoryActivity extends BaseActivity
{
    private Activity activity;
    private Context context;

    private String category;
    private TextView pageTitle;

    private ImageButton slidingPanelButton;
    private ImageButton moreOptionsButton;

    private List<FeedDetails> feeds;
    private List<FeedDetails> favoriteFeeds;

    private RecyclerView recyclerView;
    private FeedAdapter adapter = null;

    private FeedDetails selectedFeed;

    private void initViews()
    {
        // Must run after initFields, because the adapter below is given the feeds list created
        // there; the cast holds since initFields makes it an ArrayList.
        setContentView(R.layout.activity_feed_list_by_category);
        setupToolbar();
        bindStatusViews();

        slidingPanelButton = findViewById(R.id.imgBtnSlidingPanel);
        moreOptionsButton = findViewById(R.id.imgBtnMoreOptions);

        pageTitle = findViewById(R.id.pageTitle);

        recyclerView = findViewById(R.id.rvFeedList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        adapter = new FeedAdapter(this, (ArrayList<FeedDetails>) feeds);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Needs pageTitle from initViews. Without extras the category stays null and the title keeps
     * its layout text.
     */
    private void initCategoryHeader()
    {
        if (getSlidingPanel() != null) new SlidingMenu(activity, getSlidingPanel());

        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            category = extras.getString("feed_category");
            pageTitle.setText(category);
        }

        // The loading view stays until refreshFeeds, called from onResume, hides the status views.
        showLoading();
    }

    private void initFields()
    {
        activity = this;
        context = getApplicationContext();

        feeds = new ArrayList<>();
        favoriteFeeds = new ArrayList<>();
    }

    /**
     * Back only closes the sliding panel and does not call super, so this key never finishes the
     * screen by itself; the home button in onOptionsItemSelected does.
     */
    @Override
    public void onBackPressed()
    {
        closeSlidingPanel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initFields();
        initViews();
        initCategoryHeader();
        initListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The adapter exists once onCreate has run, so this load happens on the first resume and
        // on every later one.
        if (adapter != null) refreshFeeds();
    }

    /**
     * Must run after initViews, because the adapter that gets a listener here is created there.
     */
    public void initListeners()
    {
        slidingPanelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeSlidingPanel();
            }
        });

        moreOptionsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MenuHelper.showPopupMenu(activity, v);
            }
        });

        // listening to single list item on click
        adapter.setListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(int position, View v)
            {
                // position indexes feeds, the same list given to the adapter, so a click maps to
                // that row's FeedDetails.
                selectedFeed = feeds.get(position);

                switch (v.getId())
                {
                    case R.id.postMCV:
                        ActivityNavigator.getInstance().openDetails(activity, FeedDetailsActivity.class, selectedFeed, false);
                        break;
                    case R.id.imgBookmark:
                        // The fav flag: 1 means favorite, 0 not.
                        if (selectedFeed.getFav() == 1)
                        {
                            // The database row is written first and the in-memory flag second, so
                            // the redrawn row matches what the next refreshFeeds reads back.
                            FeedDao feedDao = new FeedDao(context);
                            feedDao.open();
                            feedDao.updateFavorite(selectedFeed.getFeedId(), 0);
                            feedDao.close();
                            selectedFeed.setFav(0);
                            adapter.notifyDataSetChanged();
                            AppUtils.showToast(context, "Removed from favorite list");
                        }
                        else
                        {
                            FeedDao feedDao = new FeedDao(context);
                            feedDao.open();
                            feedDao.updateFavorite(selectedFeed.getFeedId(), 1);
                            feedDao.close();
                            selectedFeed.setFav(1);
                            adapter.notifyDataSetChanged();
                            AppUtils.showToast(context, "Added to favorite");
                        }
                        break;
                    case R.id.imgShare:
                        // For a post titled A with link L, the shared text is A, a line break,
                        // then L.
                        String message = selectedFeed.getTitle() + "\n" + selectedFeed.getLink();
                        AppUtils.shareText(activity, message);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Refills feeds and favoriteFeeds in place instead of replacing them, so feeds stays the same
     * object that was passed to the adapter in initViews.
     */
    public void refreshFeeds()
    {
        feeds.clear();
        FeedDao feedDao = new FeedDao(context);
        feedDao.open();
        feeds.addAll(feedDao.getFeedsByCategory(category));
        feedDao.close();

        favoriteFeeds.clear();
        // The same FeedDao is reopened for the second query after being closed.
        feedDao.open();
        favoriteFeeds.addAll(feedDao.getFavorites());
        feedDao.close();

        boolean favFound;

        // Each feed is compared by id with every favorite. With feeds 3 and 7 and favorite 7, feed
        // 7 gets fav 1 and feed 3 gets fav 0, so flags left over from an earlier load are
        // overwritten.
        for (int i = 0; i < feeds.size(); i++)
        {
            // Filter feeds according to favorite flag.
            favFound = false;
            for (int j = 0; j < favoriteFeeds.size(); j++)
            {
                if (feeds.get(i).getFeedId() == favoriteFeeds.get(j).getFeedId())
                {
                    feeds.get(i).setFav(1);
                    favFound = true;
                    break;
                }
            }
            if (!favFound) feeds.get(i).setFav(0);
        }

        hideStatusViews();

        // With an empty result the adapter is refreshed too, so it shows none of the rows it drew
        // before.
        if (feeds.size() == 0)
        {
            showNoData();
            adapter.notifyDataSetChanged();
        }
        else adapter.notifyDataSetChanged();
    }
}
