/*
 * Robolectric tests of MainActivity's launch fetch: each test starts BloggerServer on a free local
 * port with a temporary copy of a posts file, points the prefFeedUrl preference at it, starts the
 * activity and waits for the refresh spinner to stop. Checks then read the feeds table through
 * FeedDao, along with the intent or snackbar the activity leaves. Every started controller is kept
 * in splashes so teardown can destroy it, and the server and the default night mode are reset
 * after each test.
 */
package com.rennero.shazalblog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.rennero.shazalblog.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.feed.db.FeedDao;
import app.model.FeedDetails;
import blogger.BloggerServer;

/** The splash, launched as the app starts, against the Blogger stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final List<ActivityController<MainActivity>> splashes = new ArrayList<>();
    private HttpServer server;
    private Path posts;

    @Before
    public void startBlogger() throws Exception {
        // Working on a copy in the test's own folder lets a test append posts without touching the
        // checked-in file; REPLACE_EXISTING is needed because newFile has already created it.
        posts = folder.newFile("posts.tsv").toPath();
        Files.copy(Paths.get("stubs/blogger/posts.tsv"), posts, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Port 0 lets the system choose a free port, which feedPath reads back, so feedPath must
        // run after this line.
        server = BloggerServer.start(0, posts);
        feedPath("/feeds/BLOG_ID/posts/default?alt=rss&max-results=25");
    }

    @After
    public void stopBlogger() {
        server.stop(0);
        // Destroyed, the splashes leave AppCompat's list of screens that a theme change recreates.
        for (ActivityController<MainActivity> splash : splashes) splash.pause().stop().destroy();
        // The default night mode is static, so a mode set by one test would otherwise carry into
        // the next.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private void feedPath(String path) {
        // commit writes synchronously, so the activity started next already reads the new URL.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefFeedUrl", "http://127.0.0.1:" + server.getAddress().getPort() + path).commit();
    }

    private ActivityController<MainActivity> start() {
        // setup drives the activity through create, start and resume in one call.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        splashes.add(controller);
        return controller;
    }

    /** Starts the splash and waits until its fetch has ended. */
    private Activity launch() throws InterruptedException {
        return fetched(start().get());
    }

    private static Activity fetched(Activity splash) throws InterruptedException {
        SwipeRefreshLayout progress = splash.findViewById(R.id.progressBar);
        long deadline = System.currentTimeMillis() + 10000;
        // Sleeping lets the background fetch progress, and idling runs what it posted to the main
        // thread; after 10 seconds, about 500 rounds of 20 ms, the loop gives up and the
        // assertions that follow decide.
        while (progress.isRefreshing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    private static List<String> storedPosts() {
        List<String> rows = new ArrayList<>();
        FeedDao dao = new FeedDao(RuntimeEnvironment.getApplication()).open();
        for (FeedDetails feed : dao.getAllFeeds()) {
            // Joining four columns with bars lets a test match whole rows as plain strings.
            rows.add(feed.getTitle() + "|" + feed.getLink() + "|" + feed.getCategory() + "|" + feed.getPubDate());
        }
        dao.close();
        return rows;
    }

    @Test
    public void launchStoresNewPostsAndOpensTheFeedList() throws Exception {
        // getNextStartedActivity hands out each started intent once, so the list screen is built
        // from this very intent.
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(FeedListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(FeedListActivity.class, next).setup().get();
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.rvFeedList)).getAdapter().getItemCount());
        List<String> rows = storedPosts();
        assertEquals(3, rows.size());
        assertEquals(true, rows.contains("Slow bread at home|https://blog.example/2026/02/slow-bread.html|Recipes|Sun, 15 Feb 2026 08:30:00 +0000"));
        assertEquals(2, rows.stream().filter(row -> row.contains("|News|")).count());

        // The appended line leaves one field empty; the second launch must store it with category
        // Uncategorized and keep the three earlier rows single, giving four.
        Files.write(posts, "Summer\thttps://blog.example/summer.html\tMon, 01 Jun 2026 10:00:00 +0000\t\t<p>Sun</p>\n"
                .getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        launch();
        rows = storedPosts();
        assertEquals(4, rows.size());
        assertEquals(true, rows.contains("Summer|https://blog.example/summer.html|Uncategorized|Mon, 01 Jun 2026 10:00:00 +0000"));
    }

    @Test
    public void theFeedOfAConfiguredBlogIdIsFetched() throws Exception {
        // A numeric id in the path in place of BLOG_ID must also be fetched and lead to the feed
        // list.
        feedPath("/feeds/7301462289/posts/default?alt=rss&max-results=25");
        assertEquals(FeedListActivity.class.getName(),
                shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashLeftAndResumedDuringTheFetchStoresEachPostOnce() throws Exception {
        List<Runnable> fetches = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the pause and resume below happen while
        // the fetch is still pending.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        Activity splash = start().pause().resume().get();
        // The collected fetches run on the test thread; three rows afterwards show that the resume
        // didn't store the posts twice.
        for (Runnable fetch : fetches) fetch.run();
        fetched(splash);
        assertEquals(3, storedPosts().size());
    }

    private Activity failedLaunch() throws InterruptedException {
        // The failing path, used when a test gives none.
        return failedLaunch("/feeds/BLOG_ID/missing");
    }

    private Activity failedLaunch(String path) throws InterruptedException {
        feedPath(path);
        Activity splash = launch();
        // Advances the main looper's clock by 2.5 seconds, so work the activity delays after a
        // failed fetch has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return splash;
    }

    @Test
    public void failedFetchWithSavedPostsOpensTheFeedList() throws Exception {
        // A successful first launch saves posts, so the failing second one has something to show.
        launch();
        Activity splash = failedLaunch();
        assertEquals(FeedListActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashLeftAndResumedAfterAFailedFetchOpensTheFeedListOnce() throws Exception {
        // One row is saved directly in the table, so a failed fetch still has posts to show.
        ScreensTest.post("Saved", "News", "2026-01-01", 0);
        feedPath("/feeds/BLOG_ID/missing");
        ActivityController<MainActivity> splash = start();
        fetched(splash.get());
        // Leaving and resuming the splash after its failed fetch must not start the list a second
        // time.
        fetched(splash.pause().resume().get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(FeedListActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        // A second started intent would mean the list had opened twice.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void failedFetchWithNothingSavedAndNoNetworkShowsTheNoNetworkSnackbar() throws Exception {
        // With no active network, isNetworkAvailable reports false, and the no-network message is
        // expected instead of the restart one.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        Activity splash = failedLaunch();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(splash.getString(R.string.no_network_msg),
                ((TextView) splash.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void failedFetchWithNothingSavedShowsTheRestartSnackbar() throws Exception {
        Activity splash = failedLaunch();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(splash.getString(R.string.restart_app_msg),
                ((TextView) splash.findViewById(R.id.snackbar_text)).getText().toString());
        // The snackbar's action button carries the restart label.
        TextView restart = splash.findViewById(R.id.snackbar_action);
        assertEquals(splash.getString(R.string.restart_app), restart.getText().toString());
    }

    @Test
    public void anEmptyFeedWithNothingSavedShowsTheRestartSnackbar() throws Exception {
        // max-results=0 gives a feed with no items, which ends like a failed fetch when nothing is
        // saved.
        Activity splash = failedLaunch("/feeds/BLOG_ID/posts/default?alt=rss&max-results=0");
        assertEquals(splash.getString(R.string.restart_app_msg),
                ((TextView) splash.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void savedThemeIsAppliedAtLaunchAndPostsAreFetchedOnce() throws Exception {
        // The night mode is saved before launch; three rows afterwards show the posts were stored
        // once even with the saved theme applied.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("prefThemeModeState", AppCompatDelegate.MODE_NIGHT_YES).commit();
        launch();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(3, storedPosts().size());
    }
}
