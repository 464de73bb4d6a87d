/*
 * Splash screen that fetches the RSS feed, stores the posts not yet in the database and then opens
 * FeedListActivity. onCreate syncs the theme, goes fullscreen, reads every stored post into
 * savedFeeds and shows the splash layout. Each onResume reads the feed URL from preferences and,
 * for a feed path, starts FeedLoadTask, which parses the feed with FeedXmlHandler off the main
 * thread. onPostExecute either saves the parsed items and moves on, or after a delay opens the
 * stored posts, or shows a network or restart snackbar when nothing is stored. onPause cancels the
 * task and any pending fallback.
 */
package com.rennero.shazalblog.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennero.shazalblog.R;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.snackbar.Snackbar;

import app.feed.db.FeedDao;
import app.model.FeedChannel;
import app.model.FeedContent;
import app.model.FeedDetails;
import core.app.common.parser.FeedXmlHandler;
import app.util.ActivityNavigator;
import app.util.AppUtils;
import app.util.DateHelper;
import app.util.Logger;
import app.util.ThemeManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class MainActivity extends BaseActivity
{
    private Activity activity;
    private Context context;

    private ImageView splashIcon;
    private RelativeLayout splashBody;

    private SwipeRefreshLayout refreshLayout;
    private Animation fadeInAnimation;

    private ArrayList<FeedDetails> savedFeeds;
    private ArrayList<FeedContent> feedItems;

    /**
     * Written in doInBackground and read in onPostExecute.
     */
    private FeedChannel channel = null;
    private FeedLoadTask loadFeedTask;
    /**
     * Kept as a field so onPause can remove it from splashBody before it runs.
     */
    private Runnable fallback;
    URL feedUrl;

    private void saveFeedsAndOpenList()
    {
        // All items of one fetch share this insert date.
        String saveDate = DateHelper.formatCurrentDate(DateHelper.DatePattern.YYYY_MM_DD_DASH);

        if (feedItems != null)
        {
            for (int i = 0; i < feedItems.size(); i++)
            {
                // A missing category is stored as "Uncategorized".
                FeedDetails feed = new FeedDetails(
                        feedItems.get(i).getHeading(),
                        feedItems.get(i).getContent(),
                        feedItems.get(i).getLink(),
                        feedItems.get(i).getCategory() != null ? feedItems.get(i).getCategory() : "Uncategorized",
                        feedItems.get(i).getPubDate(),
                        saveDate,
                        0);
                saveFeedIfNew(feed.getLink(), feed);
            }
        }

        // Runs even when feedItems is null or every item was already stored.
        ActivityNavigator.getInstance().openActivity(activity, FeedListActivity.class, true);
  }

    /**
     * Returns the id from insertFeed narrowed to int; saveFeedIfNew treats a negative value as a
     * failed insert and shows a toast.
     */
    private int saveFeed(FeedDetails feed)
    {
        FeedDao feedDao = new FeedDao(context);
        feedDao.open();
        // Items are saved with fav 0, so new entries start as not favorite.
        int feedId = (int) feedDao.insertFeed(feed.getTitle(), feed.getDescription(), feed.getLink(),
                feed.getCategory(), feed.getPubDate(), feed.getInsertTime(), feed.getFav());
        feedDao.close();
        return feedId;
    }

    /**
     * Starts the app's launch activity again with FLAG_ACTIVITY_CLEAR_TOP; the restart snackbar
     * action calls it.
     */
    private void restartApp(Context context)
    {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (i != null) i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    private void saveFeedIfNew(String link, FeedDetails feed)
    {
        // Entries are matched by link, so a post is stored once whatever day it is fetched.
        if (!savedFeeds.isEmpty())
        {
            // found counts the stored links that match, ignoring case, so "Post-A" matches a
            // stored "post-a"; any match skips the insert.
            int found = 0;
            for (int j = 0; j < savedFeeds.size(); j++)
            {
                if (link.equalsIgnoreCase(savedFeeds.get(j).getLink()))
                {
                    found++;
                }
            }

            if (found <= 0)
            {
                if (saveFeed(feed) >= 0) Logger.logClassName(MainActivity.class, "Feed Item saved.");
                else AppUtils.showToast(context, "Feed Item can't save.");
            }
        }
        else
        {
            // With nothing stored yet, every item is inserted without a lookup.
            if (saveFeed(feed) >= 0) Logger.logClassName(MainActivity.class, "Feed Item saved.");
            else AppUtils.showToast(context, "Feed Item can't save.");
        }
    }

    private void reloadFeeds()
    {
        // Drops the items of an earlier fetch so a repeated onResume does not save them again with
        // the next one.
        feedItems.clear();

        loadFeedTask = new FeedLoadTask();
        loadFeedTask.execute();
        // The spinner is stopped in onPostExecute on both the success path and the fallback path.
        refreshLayout.setRefreshing(true);
    }

    private void startSplash()
    {
        // Syncs the window with the saved theme on every resume.
        applyWindowSettings();

        try
        {
            // The setting "prefFeedUrl" lets a run point the app at another feed server.
            feedUrl = new URL(PreferenceManager.getDefaultSharedPreferences(context).getString("prefFeedUrl",
                    "https://www.blogger.com/feeds/BLOG_ID/posts/default?alt=rss&max-results=25"));
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        // The feed is loaded only when the URL path is a Blogger feed path; otherwise nothing is
        // fetched. If the URL failed to parse, feedUrl stays null and this line throws.
        if (feedUrl.getPath() != null)
        {
            if (feedUrl.getPath().contains("/feeds/")) reloadFeeds();
        }
        // The fade-in runs whether or not a fetch was started.
        splashIcon.startAnimation(fadeInAnimation);

        refreshLayout.setColorSchemeResources(R.color.colorProgress1, R.color.colorProgress2, R.color.colorProgress3, R.color.colorProgress4);
    }

    private void initFields()
    {
        context = getApplicationContext();
        activity = this;
        feedItems = new ArrayList<>();

        // savedFeeds is read only here, so later duplicate checks see the database as it was when
        // the screen was created.
        FeedDao feedDao = new FeedDao(context);
        feedDao.open();
        savedFeeds = feedDao.getAllFeeds();
        feedDao.close();
    }

    private void initSplashViews()
    {
        setContentView(R.layout.activity_splash);

        splashBody = findViewById(R.id.splashBody);
        refreshLayout = findViewById(R.id.progressBar);
        splashIcon = findViewById(R.id.splashIcon);

        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fad_in);
    }

    private void showRestartSnackbar()
    {
        // Show RESTART-APP snackbar for "No feeds items found"
        Snackbar snackbar = Snackbar.make(splashBody, getString(R.string.restart_app_msg), Snackbar.LENGTH_INDEFINITE);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        // Caps the restart message at two lines.
        textView.setMaxLines(2);
        snackbar.setAction(getString(R.string.restart_app), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                restartApp(MainActivity.this);
            }
        });
        snackbar.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The saved theme is synced before the screen is built; synced later, it recreates the
        // splash while the first instance goes on to fetch and store the same posts again.
        ThemeManager.syncTheme(this);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initFields();
        initSplashViews();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        startSplash();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // onResume starts the fetch again, so a fetch left running would store its posts twice,
        // and a pending fallback would open the feed list twice.
        if (loadFeedTask != null) loadFeedTask.cancel(true);
        splashBody.removeCallbacks(fallback);
    }

    private class FeedLoadTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                // Runs on the task's background thread, so the network read and the parse do not
                // block the splash.
                SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                SAXParser saxParser = saxParserFactory.newSAXParser();

                XMLReader xmlReader = saxParser.getXMLReader();
                FeedXmlHandler feedXmlHandler = new FeedXmlHandler();
                xmlReader.setContentHandler(feedXmlHandler);

                // The stream is closed when parsing ends or throws.
                try (InputStream stream = feedUrl.openStream())
                {
                    xmlReader.parse(new InputSource(stream));
                }

                // A failed fetch or parse leaves channel null, and onPostExecute takes that, like a
                // channel with no items, as the error path.
                channel = feedXmlHandler.getChannel();

            }
            catch (ParserConfigurationException|IOException|SAXException e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void mVoid)
        {
            // A null channel and a channel with no items both take the fallback path.
            if (channel != null && channel.getItems().size() > 0)
            {
                // feedItems was cleared in reloadFeeds, so after this it holds only the items of
                // this fetch.
                feedItems.addAll(channel.getItems());
                saveFeedsAndOpenList();
                refreshLayout.setRefreshing(false);
                Logger.logError("FeedUpdate", "Total:  " + feedItems.size());
            }
            else
            {
                // After 2500 ms the fallback opens the stored posts if there are any. With none
                // stored, it shows the no-network snackbar when offline and the restart snackbar
                // otherwise.
                fallback = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (!savedFeeds.isEmpty())
                        {
                            ActivityNavigator.getInstance().openActivity(activity, FeedListActivity.class, true);
                        }
                        else
                        {
                            if (!AppUtils.isNetworkAvailable(context))
                            {
                                AppUtils.showNoNetworkSnackbar(splashBody, context);
                            }
                            else showRestartSnackbar();
                        }
                    }
                };
                splashBody.postDelayed(fallback, 2500);

                refreshLayout.setRefreshing(false);
                Logger.logError("FeedUpdate", "Error");
            }
            super.onPostExecute(mVoid);
        }
    }
}
