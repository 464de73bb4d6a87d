/*
 * Shows one post passed in as the serializable "feed_details" extra. The title, a relative date
 * with the category, and the HTML description with clickable links are drawn at the saved text
 * size. The bookmark icon flips the post's favorite flag in the database and in memory, and the
 * share icon sends the title and link. Both actions report an analytics event. onResume sets the
 * bookmark icon from the in-memory flag, so the flag and the icon agree each time the screen
 * shows.
 */
package com.rennero.shazalblog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.FeedDetails;
import app.ui.textsize.TextSizeDialog;
import app.util.AppUtils;
import app.util.DateHelper;
import app.util.Logger;
import app.feed.db.FeedDao;

import com.rennero.shazalblog.R;
import com.rennero.shazalblog.app.menu.MenuHelper;
import com.rennero.shazalblog.app.menu.drawer.SlidingMenu;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.ShareEvent;

public class FeedDetailsActivity extends BaseActivity implements TextSizeDialog.SetTextSizeDialogListener, View.OnClickListener {
    private Activity activity;
    private Context context;
    /**
     * Taken from the launching intent; its fav field decides which bookmark icon is drawn.
     */
    private FeedDetails mSelectedFeed;

    TextView dateView, titleView, descView;
    ImageView bookmarkView;
    ImageView shareView;

    private ImageButton slidingPanelButton;
    private ImageButton moreOptionsButton;

    @Override
    public void onTextSizeSet(int textSize) {
        saveTextSize(textSize);
        Logger.logClassName(FeedListActivity.class, "Text size changed to " + textSize);
    }

    private void saveTextSize(float size) {
        //Code to set text size
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("prefTextSize", (int) size);
        editor.apply();
        recreate();
        Logger.logClassName(FeedListActivity.class, "Set text size " + size);
    }

    /**
     * Unlike the list screens, no loading view is shown here, since the content comes from the
     * intent.
     */
    private void setupSlidingMenu() {
        if (getSlidingPanel() != null) {
            new SlidingMenu(activity, getSlidingPanel());
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves all four clickable views and chooses its action by view id.
        switch (view.getId()) {
            case R.id.imgBtnSlidingPanel: {
                closeSlidingPanel();
                break;
            }
            case R.id.imgBtnMoreOptions: {
                MenuHelper.showPopupMenu(activity, view);
                break;
            }
            case R.id.imgBookmark: {
                // A fav of 1 marks the post as bookmarked; tapping toggles the stored flag,
                // the in-memory flag and the icon together so they stay in step.
                if (mSelectedFeed.getFav() == 1) {
                    // The DAO is opened only for the single update and closed straight after.
                    FeedDao feedDao = new FeedDao(context);
                    feedDao.open();
                    feedDao.updateFavorite(mSelectedFeed.getFeedId(), 0);
                    feedDao.close();

                    mSelectedFeed.setFav(0);
                    bookmarkView.setImageResource(R.drawable.ic_bookmark_border_24dp);

                    AppUtils.showToast(context, "Removed from favorite list");
                    // The event records the post id, the title and the new state, so adds and
                    // removals can be told apart.
                    Answers.getInstance().logCustom(new CustomEvent("Bookmark")
                            .putCustomAttribute("PostID", String.valueOf(mSelectedFeed.getFeedId()))
                            .putCustomAttribute("PostTitle", mSelectedFeed.getTitle())
                            .putCustomAttribute("isBookmark", "false"));
                } else {
                    FeedDao feedDao = new FeedDao(context);
                    feedDao.open();
                    feedDao.updateFavorite(mSelectedFeed.getFeedId(), 1);
                    feedDao.close();

                    mSelectedFeed.setFav(1);
                    bookmarkView.setImageResource(R.drawable.ic_bookmark_24dp);
                    AppUtils.showToast(context, "Added to favorite");
                    Answers.getInstance().logCustom(new CustomEvent("Bookmark")
                            .putCustomAttribute("PostID", mSelectedFeed.getFeedId())
                            .putCustomAttribute("PostTitle", mSelectedFeed.getTitle())
                            .putCustomAttribute("isBookmark", "true"));
                }

                break;
            }
            case R.id.imgShare: {
                // The shared text is the title followed by the link on a new line.
                String message = mSelectedFeed.getTitle() + "\n" + mSelectedFeed.getLink();
                AppUtils.shareText(activity, message);
                // The share event records the post's category as the content type and its id as a
                // string.
                Answers.getInstance().logShare(new ShareEvent()
                        .putMethod("PostShare")
                        .putContentName(mSelectedFeed.getTitle())
                        .putContentType(mSelectedFeed.getCategory())
                        .putContentId(String.valueOf(mSelectedFeed.getFeedId())));
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_details);
        activity = this;
        context = getApplicationContext();
        setupToolbar();
        setupSlidingMenu();

        // The post arrives serialized in the extras under "feed_details".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mSelectedFeed = (FeedDetails) bundle.getSerializable("feed_details");
        }

        slidingPanelButton = findViewById(R.id.imgBtnSlidingPanel);
        moreOptionsButton = findViewById(R.id.imgBtnMoreOptions);
        titleView = findViewById(R.id.txtTitle);
        dateView = findViewById(R.id.txtDate);
        descView = findViewById(R.id.txtDesc);
        bookmarkView = findViewById(R.id.imgBookmark);
        shareView = findViewById(R.id.imgShare);

        //Code to get saved text size and apply to text view
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults to 20 when no size was saved. The title always takes the size. The date changes
        // only above 36, to size minus 24, and the description only above 27, to size minus 5. For
        // 40: title 40, date 16, description 35. For 30: title 30, date unchanged, description 25.
        // For 20: only the title is set.
        int size = pref.getInt("prefTextSize", 20);
        titleView.setTextSize(size);
        if (size > 36) dateView.setTextSize(size - 24);
        if (size > 27) descView.setTextSize(size - 5);

        titleView.setText(mSelectedFeed.getTitle());
        // Gives text of the form "<relative time> • <category>".
        dateView.setText(String.format("%s • %s", DateHelper.getRelativeTime(mSelectedFeed.getPubDate()), mSelectedFeed.getCategory()));
        Spanned spanned;
        // API 24 and later use the overload that takes a mode flag; older versions use the
        // one-argument form. Both parse the trimmed description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(mSelectedFeed.getDescription().trim(), Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(mSelectedFeed.getDescription().trim());
        }
        descView.setText(spanned);
        // Without this movement method, links in the parsed HTML would show but not respond to
        // taps.
        descView.setMovementMethod(LinkMovementMethod.getInstance());

        // Listeners go on only after the views are filled, all routed to onClick above.
        slidingPanelButton.setOnClickListener(this);
        moreOptionsButton.setOnClickListener(this);
        bookmarkView.setOnClickListener(this);
        shareView.setOnClickListener(this);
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

        // onResume follows onCreate, so the icon is set on first display and again on every return
        // to this screen.
        if (mSelectedFeed != null) {
            if (mSelectedFeed.getFav() == 1) {
                bookmarkView.setImageResource(R.drawable.ic_bookmark_24dp);
            } else {
                bookmarkView.setImageResource(R.drawable.ic_bookmark_border_24dp);
            }
        }
    }
}
