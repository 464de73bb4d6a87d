/*
 * Shared base for the app's screens. onCreate stores the activity and creates one SlidingPanel for
 * it, and subclasses call the helpers after setContentView to bind the toolbar and the loading and
 * no-data views. Each show method makes one of those two views visible and hides the other, and
 * skips any view that was not bound. Theme handling goes through ThemeManager, and restartActivity
 * applies the theme before recreating the screen.
 */
package com.rennero.shazalblog.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rennero.shazalblog.R;
import com.rennero.shazalblog.app.ui.sliding.SlidingPanel;

import app.util.ThemeManager;

public class BaseActivity extends AppCompatActivity
{
    private Activity activity;
    private SlidingPanel slidingPanel;
    private Toolbar toolbar;
    private LinearLayout loadingView;
    private LinearLayout noDataView;

    /**
     * Creates the panel only on the first call; a later call keeps the existing one.
     */
    private void initSlidingPanel()
    {
        if (slidingPanel == null) slidingPanel = new SlidingPanel(activity);
    }

    public SlidingPanel getSlidingPanel()
    {
        return slidingPanel;
    }

    public void hideStatusViews()
    {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (noDataView != null) noDataView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // activity must be set before initSlidingPanel, which passes it to the SlidingPanel
        // constructor.
        this.activity = this;
        initSlidingPanel();
    }

    /**
     * Looks the views up in the current layout, so they come back null unless setContentView has
     * already run; the null checks in the show and hide methods cover that case.
     */
    public void bindStatusViews()
    {
        loadingView = findViewById(R.id.loadingView);
        noDataView = findViewById(R.id.noDataView);
    }

    public void setupToolbar()
    {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    public void applyWindowSettings()
    {
        ThemeManager.syncTheme(activity);
    }

    public void closeSlidingPanel()
    {
        getSlidingPanel().close();
    }

    public void showNoData()
    {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (noDataView != null) noDataView.setVisibility(View.VISIBLE);
    }

    public void showLoading()
    {
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        if (noDataView != null) noDataView.setVisibility(View.GONE);
    }

    public void restartActivity()
    {
        ThemeManager.applyTheme(activity);
        activity.recreate();
    }
}
