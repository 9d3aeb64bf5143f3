/*
 * Shows a web page in a WebView under a toolbar with a back arrow. onCreate inflates the layout
 * through the base class hook. initLayout then sets the toolbar, the status bar colour and the
 * side margins, and loads the page named by the "url" extra. The "fromScreen" extra picks the
 * toolbar title, and the home item goes back through the superclass.
 */
package com.lorsaria.photovideolocker.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.callback.OnCompleteListener;

import butterknife.BindView;

import com.lorsaria.photovideolocker.R;

public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.ivEnd)
    AppCompatImageView ivEnd;
    @BindView(R.id.wvAll)
    WebView wvAll;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.tvToolbarTitle)
    AppCompatTextView tvToolbarTitle;

    private void setupWebView() {
        if (getIntent() == null)
            finish();
        wvAll.clearCache(true);
        //WebView Configuration
        wvAll.getSettings().setJavaScriptEnabled(true);
        wvAll.getSettings().setBuiltInZoomControls(true);
        // The initial scale is a percentage, so 1 starts fully zoomed out; together with overview
        // mode and the wide viewport below, the page is fitted to the screen width.
        wvAll.setInitialScale(1);
        //Zoom out Mode
        wvAll.getSettings().setLoadWithOverviewMode(true);
        wvAll.getSettings().setUseWideViewPort(true);

        //set URL that will load in WebView
        if (getIntent().getStringExtra("url") != null)
            wvAll.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * setup toolbar
     */
    private void setupToolbar() {
        tbMain.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(tbMain);
        tbMain.setVisibility(View.VISIBLE);
        // The ad-specific title is used only when "fromScreen" holds ExitActivity's simple name,
        // compared ignoring case; any other value, or no extra at all, gives the plain privacy
        // policy title.
        if (getIntent().hasExtra("fromScreen") &&
                getIntent().getStringExtra("fromScreen").equalsIgnoreCase(ExitActivity.class.getSimpleName())) {
            tvToolbarTitle.setText(getString(R.string.ad_privacy_policy));
        } else {
            tvToolbarTitle.setText(getString(R.string.privacy_policy));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Initialize initLayout.
     */
    private void initLayout() {
        setupToolbar();
        // Colouring the status bar needs API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) wvAll.getLayoutParams();
        // setMargins takes raw pixels, so the 20 px side gap changes in physical size with screen
        // density.
        params.setMargins(20, 0, 20, 0);
        wvAll.setLayoutParams(params);
        setupWebView();
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_webview_all;
    }

    @Override
    protected OnCompleteListener getCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        setupToolbar();
        setupWebView();
    }

    /**
     * toolbar's navigationIcon listener
     *
     * @param item toolbar's navigationIcon
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the toolbar's navigation arrow reports once setupToolbar has
        // enabled home-as-up.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
