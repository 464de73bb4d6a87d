/*
 * Lists the post categories, as rows in a RecyclerView. FeedDao.getCategories() returns them as
 * FeedDetails entries. The list is built once and shared with the adapter; every onResume clears
 * and refills it, then notifies the adapter. Tapping a row card opens the feed list for that
 * entry's category. A chosen text size is saved to shared preferences, and the activity is then
 * recreated.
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

import app.feed.adapter.CategoryAdapter;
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

public class CategoryListActivity extends BaseActivity implements TextSizeDialog.SetTextSizeDialogListener {
    private Activity activity;
    private Context context;
    private RecyclerView recyclerView;
    private CategoryAdapter adapter = null;
    /**
     * Shared by reference with the adapter, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private List<FeedDetails> categories;

    private ImageButton slidingPanelButton;
    private ImageButton moreOptionsButton;

    private void initViews() {
        setContentView(R.layout.activity_category_list);

        setupToolbar();
        bindStatusViews();

        slidingPanelButton = findViewById(R.id.imgBtnSlidingPanel);
        moreOptionsButton = findViewById(R.id.imgBtnMoreOptions);

        recyclerView = findViewById(R.id.rvCategories);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The cast relies on initFields having created categories as an ArrayList before initViews
        // runs.
        adapter = new CategoryAdapter(this, (ArrayList<FeedDetails>) categories);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTextSizeSet(int textSize) {
        saveTextSize(textSize);
        Logger.logClassName(FeedListActivity.class, "Text size changed to " + textSize);
    }

    /**
     * Writes the size as an int under "prefTextSize" and recreates the activity. Screens that read
     * this key when they are built then use the new value.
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
        // The sliding menu is created only when a panel is available.
        if (getSlidingPanel() != null) {
            new SlidingMenu(activity, getSlidingPanel());
        }

        // Loading shows from creation until loadCategories hides the status views.
        showLoading();
    }

    private void initFields() {
        activity = this;
        context = getApplicationContext();
        categories = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        closeSlidingPanel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields must exist before the adapter is built from them, and the adapter and buttons
        // must exist before listeners are attached.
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

        // The list is reloaded on every resume, not just the first, so it reflects the database
        // each time the screen returns.
        if (adapter != null) loadCategories();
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
                // The position maps straight into categories, the list the adapter displays.
                FeedDetails selectedFeed = categories.get(position);

                switch (v.getId()) {
                    case R.id.postMCV: {
                        // Opens the per-category feed list, keyed by the entry's category.
                        ActivityNavigator.getInstance().openCategory(activity, FeedListByCategoryActivity.class, selectedFeed.getCategory(), false);
                        break;
                    }
                }
            }
        });
    }

    public void loadCategories() {
        categories.clear();
        // Each load opens its own DAO and closes it once the query has copied its results into the
        // list.
        FeedDao feedDao = new FeedDao(context);
        feedDao.open();
        categories.addAll(feedDao.getCategories());
        feedDao.close();

        // Status views are reset before deciding whether the no-data view is needed.
        hideStatusViews();
        // With no categories, the no-data view is shown and the rows shown before are cleared.
        if (categories.size() == 0) {
            showNoData();
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
