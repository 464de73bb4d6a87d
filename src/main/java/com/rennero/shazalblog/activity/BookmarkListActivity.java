/*
 * Shows the posts the user has bookmarked, as rows in a RecyclerView. onCreate builds one list and
 * hands it to the adapter. Each onResume clears that list, refills it from FeedDao.getFavorites()
 * and notifies the adapter, so bookmarks changed on another screen show up on return. Tapping a
 * row card opens the post's details. Choosing a text size stores it in shared preferences and
 * recreates the activity.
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

import app.feed.adapter.BookmarkAdapter;
import app.feed.db.FeedDao;
import app.model.FeedDetails;
import app.ui.callback.OnItemClickListener;
import app.ui.textsize.TextSizeDialog;
import app.util.ActivityNavigator;
import app.util.Logger;

import com.rennero.shazalblog.R;
import com.rennero.shazalblog.app.menu.MenuHelper;
import com.rennero.shazalblog.app.menu.drawer.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class BookmarkListActivity extends BaseActivity implements TextSizeDialog.SetTextSizeDialogListener {
    private Activity activity;
    private Context context;
    private RecyclerView recyclerView;
    private BookmarkAdapter adapter = null;
    /**
     * This same list instance is handed to the adapter, so changes here appear after a notify
     * call.
     */
    private List<FeedDetails> entries;

    private ImageButton slidingPanelButton;
    private ImageButton moreOptionsButton;

    private void initViews() {
        setContentView(R.layout.activity_bookmark_list);

        setupToolbar();
        bindStatusViews();

        slidingPanelButton = findViewById(R.id.imgBtnSlidingPanel);
        moreOptionsButton = findViewById(R.id.imgBtnMoreOptions);

        recyclerView = findViewById(R.id.rvFavourite);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The cast holds because initFields always creates entries as an ArrayList, and it must
        // run before this.
        adapter = new BookmarkAdapter(this, (ArrayList<FeedDetails>) entries);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTextSizeSet(int textSize) {
        saveTextSize(textSize);
        Logger.logClassName(FeedListActivity.class, "Text size changed to " + textSize);
    }

    /**
     * The size is stored as an int under "prefTextSize"; callers pass an int, so the cast loses
     * nothing. recreate() rebuilds the activity so screens that read this key on creation pick up
     * the new value.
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
        // The menu is only attached when a sliding panel exists.
        if (getSlidingPanel() != null) {
            new SlidingMenu(activity, getSlidingPanel());
        }

        // The loading view stays up until loadBookmarks hides the status views on the first
        // onResume.
        showLoading();
    }

    private void initFields() {
        activity = this;
        context = getApplicationContext();
        entries = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        closeSlidingPanel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: fields first, because the adapter is built from entries; the click wiring
        // last, because it needs the buttons and the adapter.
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

        // The adapter is set in onCreate, so this guard only skips a reload if view setup did not
        // finish.
        if (adapter != null) loadBookmarks();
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
                // The position indexes entries, the same list the adapter draws, so the tapped row
                // and its data match.
                FeedDetails selectedFeed = entries.get(position);

                // Only taps on the row card are handled; clicks on other child views reach here
                // and are ignored.
                switch (v.getId()) {
                    case R.id.postMCV: {
                        ActivityNavigator.getInstance().openDetails(activity, FeedDetailsActivity.class, selectedFeed, false);
                        break;
                    }
                }
            }
        });
    }

    public void loadBookmarks() {
        entries.clear();
        // A fresh DAO is opened for the single query and closed right after.
        FeedDao feedDao = new FeedDao(context);
        feedDao.open();
        entries.addAll(feedDao.getFavorites());
        feedDao.close();

        // Status views are hidden first, then the no-data view is shown again only if nothing came
        // back.
        hideStatusViews();
        // An empty result shows the no-data view and clears the rows shown before.
        if (entries.size() == 0) {
            showNoData();
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
