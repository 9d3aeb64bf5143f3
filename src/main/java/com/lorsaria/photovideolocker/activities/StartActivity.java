/*
 * Start screen activity. On creation it prepares the tile animations and fills up to four ad tiles
 * from a JSON ad list that FileStorage saved earlier, giving each tile a different random entry.
 * It reads that list again when the server ad listener adLoad fires. The list positions picked for
 * the tiles are kept in adIndex1 to adIndex4, so a tile click opens the same entry it shows: first
 * a confirm dialog, then a view intent for the entry's Play Store URL. onComplete and onResume
 * decide whether the native ad frame and the ad-free button are shown, using flags read from
 * AppPref. Other clicks open the main, settings, privacy policy, rate-app and ad-free purchase
 * flows.
 */
package com.lorsaria.photovideolocker.activities;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.callback.OnCompleteListener;
import app.util.AdsHelper;
import app.util.AppDialogs;
import app.util.AppUtils;
import app.util.FileStorage;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.photovideolocker.R;
import com.lorsaria.photovideolocker.datalayers.model.AdData;
import com.lorsaria.photovideolocker.datalayers.model.AdDataResponse;
import com.lorsaria.photovideolocker.datalayers.model.AdsOfThisCategory;
import com.lorsaria.photovideolocker.datalayers.serverad.OnAdLoaded;
import com.lorsaria.photovideolocker.datalayers.storage.AppPref;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StartActivity extends BaseActivity implements OnCompleteListener, OnAdLoaded {

    @BindView(R.id.llStartLayout)
    LinearLayout llStartLayout;
    @BindView(R.id.addPrivacy)
    ImageView addPrivacy;
    @BindView(R.id.git_OS)
    AppCompatImageView gitOS;
    @BindView(R.id.tvtittle)
    AppCompatTextView tvtittle;
    @BindView(R.id.rlToolBar)
    RelativeLayout rlToolBar;
    @BindView(R.id.tvCheckNow)
    AppCompatTextView tvCheckNow;
    @BindView(R.id.tvCurrentOs)
    AppCompatTextView tvCurrentOs;
    @BindView(R.id.tvInfoText)
    AppCompatTextView tvInfoText;
    @BindView(R.id.gif_checknow)
    ImageView gif_checknow;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.rlPolicy)
    RelativeLayout rlPolicy;
    @BindView(R.id.ivAds1)
    ImageView ivAds1;
    @BindView(R.id.tvAds1)
    TextView tvAds1;
    @BindView(R.id.llAds1)
    LinearLayout llAds1;
    @BindView(R.id.ivAds2)
    ImageView ivAds2;
    @BindView(R.id.tvAds2)
    TextView tvAds2;
    @BindView(R.id.llAds2)
    LinearLayout llAds2;
    @BindView(R.id.llHorizontal1)
    LinearLayout llHorizontal1;
    @BindView(R.id.ivAds3)
    ImageView ivAds3;
    @BindView(R.id.tvAds3)
    TextView tvAds3;
    @BindView(R.id.llAds3)
    LinearLayout llAds3;
    @BindView(R.id.ivAds4)
    ImageView ivAds4;
    @BindView(R.id.tvAds4)
    TextView tvAds4;
    @BindView(R.id.llAds4)
    LinearLayout llAds4;
    @BindView(R.id.llHorizontal2)
    LinearLayout llHorizontal2;
    @BindView(R.id.rlAdLayout)
    RelativeLayout rlAdLayout;
    @BindView(R.id.ivRateApp)
    AppCompatImageView ivRateApp;

    @BindView(R.id.rlServerAdvertise)
    RelativeLayout rlServerAdvertise;
    @BindView(R.id.ivAddFree)
    AppCompatImageView ivAddFree;
    @BindView(R.id.llCheckNow)
    LinearLayout llCheckNow;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;
    @BindView(R.id.llAlbum)
    LinearLayout llAlbum;

    /**
     * There is one Animation per tile, all loaded from the same resource, so each image view runs
     * its own instance.
     */
    Animation zoomAnimation1, zoomAnimation2, zoomAnimation3, zoomAnimation4;
    /**
     * Positions in adsOfThisCategory of the entries shown in tiles 1 to 4. They stay 0 until
     * refreshAds assigns them, and onViewClicked reads them back to know which entry a tile stands
     * for.
     */
    int adIndex1, adIndex2, adIndex3, adIndex4;
    /**
     * Starts as an empty list rather than null, so the size checks in refreshAds and onViewClicked
     * work before any ad data has been read.
     */
    List<AdsOfThisCategory> adsOfThisCategory = new ArrayList<>();
    AdDataResponse adDataResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because setupViews reads the bound view fields.
        setupViews();
    }

    /**
     * Passes this activity as the OnAdLoaded listener, then parses whatever JSON is already saved
     * so the tiles can fill from the cached list straight away. With no saved file the list stays
     * empty.
     */
    private void loadAdData() {
        loadServerAds(this);
        String addData = FileStorage.readSavedFile(this);
        if (!TextUtils.isEmpty(addData)) {
            Gson gson = new Gson();
            adDataResponse = gson.fromJson(addData, AdDataResponse.class);
            List<AdData> adDataList = adDataResponse.getData();
            // Only the ad list of the first data entry is used.
            adsOfThisCategory = adDataList.get(0).getAdsOfThisCategory();
        }
        // Runs even when nothing was saved, so the ad area's visibility is set either way; with an
        // empty list refreshAds hides it.
        refreshAds();
    }

    private void showNativeAd() {
        // The native ad loads only when the ADS_CONSENT_SET_KEY pref is true. Otherwise the frame
        // is set to GONE so it takes no space.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdsHelper.loadNativeAd(flNativeAd, true, this);
        } else {
            flNativeAd.setVisibility(View.GONE);
        }
    }

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected OnCompleteListener getCallback() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Back opens ExitActivity instead of calling super, so this activity is not finished here.
        Intent intent = new Intent(this, ExitActivity.class);
        startActivity(intent);
    }

    @OnClick({R.id.llAlbum, R.id.llCheckNow, R.id.rlPolicy, R.id.llAds1, R.id.llAds2, R.id.llAds3, R.id.llAds4, R.id.ivRateApp, R.id.ivAddFree})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ivAddFree:
                if (AppUtils.isInternetConnected(StartActivity.this)) {
                    // The purchase starts only from the dialog's confirm listener. Without a
                    // connection, a connection dialog is shown instead.
                    AppDialogs.showBuyAdfreeDialog(StartActivity.this, v -> purchaseAdFree());
                } else {
                    AppDialogs.showInternetConnectionDialog(StartActivity.this);
                }
                break;
            case R.id.llAlbum:
                openSettings();
                break;

            case R.id.ivRateApp:
                AppDialogs.showRateAppDialog(this, v -> AppUtils.rateApp(StartActivity.this));
                break;
            case R.id.llCheckNow:
                Intent in = new Intent(StartActivity.this, MainActivity.class);
                // The extra uses the same string resource as both key and value, to tell
                // MainActivity it was opened from this screen.
                in.putExtra(getString(R.string.form_start), getString(R.string.form_start));
                startActivity(in);
                break;

            case R.id.rlPolicy:
                openPrivacyPolicy();
                break;
            case R.id.llAds1:
                // A tile click looks up the entry at the index refreshAds stored for that tile.
                // The size check stops a lookup in an empty list.
                if (adsOfThisCategory.size() > 0) {
                    openAdStore(adsOfThisCategory.get(adIndex1));
                }
                break;
            case R.id.llAds2:
                if (adsOfThisCategory.size() > 0) {
                    openAdStore(adsOfThisCategory.get(adIndex2));
                }
                break;
            case R.id.llAds3:
                if (adsOfThisCategory.size() > 0) {
                    openAdStore(adsOfThisCategory.get(adIndex3));
                }
                break;
            case R.id.llAds4:
                if (adsOfThisCategory.size() > 0) {
                    openAdStore(adsOfThisCategory.get(adIndex4));
                }
                break;
        }
    }

    /**
     * Shows a confirm dialog for the entry. On confirm, the Play Store URL is opened with
     * ACTION_VIEW, but only if it is not empty.
     */
    private void openAdStore(AdsOfThisCategory appDetail) {
        AppDialogs.showNavigatePlaystoreDialog(this, appDetail, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = appDetail.getPlayStoreUrl();
                if (!TextUtils.isEmpty(appDetail.getPlayStoreUrl())) {
                    // Any failure to start the view intent, such as no app handling the URI, is
                    // swallowed, and the click then does nothing.
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    private void openSettings() {
        Intent intent = new Intent(StartActivity.this, SettingsActivity.class);
        // Marks the launch as coming from this screen, for SettingsActivity.
        intent.putExtra("FROM_START", "FROM_START");
        startActivity(intent);
    }


    private void openPrivacyPolicy() {
        Intent intent = new Intent(StartActivity.this, PrivacyPolicyActivity.class);
        intent.putExtra("url", getSavedPrivacyUrl());
        launchActivity(intent);
    }

    private void setupViews() {

        // The status bar colour is set only on API 21 and above, where Window.setStatusBarColor
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // getLayoutTransition returns null unless the layout gives llStartLayout a
        // LayoutTransition. Enabling CHANGING animates size changes of its children, such as rows
        // shown or hidden by refreshAds.
        llStartLayout.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        zoomAnimation1 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnimation2 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnimation3 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        zoomAnimation4 = AnimationUtils.loadAnimation(this, R.anim.ad_zoom);
        // The animations must be loaded before loadAdData, because refreshAds starts them.
        loadAdData();
    }

    /**
     * Makes the ad area visible, fills the tiles from the current list, sets row visibility by
     * list size and restarts each tile's zoom animation. It is called with cached data from
     * loadAdData and again from adLoad.
     */
    public void refreshAds() {
        rlAdLayout.setVisibility(View.VISIBLE);
        // Each slot gets a random ad that differs from the ones already shown
        if (adsOfThisCategory.size() >= 2) {
            adIndex1 = randomAdIndex();
            FileStorage.setImageWithCaption(ivAds1, adsOfThisCategory.get(adIndex1).getAppLogo(), adsOfThisCategory.get(adIndex1).getAppName(), tvAds1, this);

            adIndex2 = randomAdIndex();
            while (adIndex1 == adIndex2) {
                adIndex2 = randomAdIndex();
            }
            FileStorage.setImageWithCaption(ivAds2, adsOfThisCategory.get(adIndex2).getAppLogo(), adsOfThisCategory.get(adIndex2).getAppName(), tvAds2, this);
        }
        if (adsOfThisCategory.size() > 3) {
            adIndex3 = randomAdIndex();
            while (adIndex1 == adIndex3 || adIndex2 == adIndex3) {
                adIndex3 = randomAdIndex();
            }
            FileStorage.setImageWithCaption(ivAds3, adsOfThisCategory.get(adIndex3).getAppLogo(), adsOfThisCategory.get(adIndex3).getAppName(), tvAds3, this);

            adIndex4 = randomAdIndex();
            while (adIndex1 == adIndex4 || adIndex2 == adIndex4 || adIndex3 == adIndex4) {
                adIndex4 = randomAdIndex();
            }
            FileStorage.setImageWithCaption(ivAds4, adsOfThisCategory.get(adIndex4).getAppLogo(), adsOfThisCategory.get(adIndex4).getAppName(), tvAds4, this);
        }
        // Four or more entries show both rows, and exactly two show only the first row. Any other
        // count hides the whole ad area while leaving the first row marked visible.
        if (adsOfThisCategory.size() > 3) {
            llHorizontal1.setVisibility(View.VISIBLE);
            llHorizontal2.setVisibility(View.VISIBLE);
        } else {
            if (adsOfThisCategory.size() == 2) {
                llHorizontal1.setVisibility(View.VISIBLE);
                llHorizontal2.setVisibility(View.GONE);
            } else {
                rlAdLayout.setVisibility(View.GONE);
                llHorizontal1.setVisibility(View.VISIBLE);
                llHorizontal2.setVisibility(View.GONE);
            }
        }
        // These run whatever the list size, so tile images are animated even inside hidden rows.
        ivAds1.startAnimation(zoomAnimation1);
        ivAds4.startAnimation(zoomAnimation4);
        ivAds2.startAnimation(zoomAnimation2);
        ivAds3.startAnimation(zoomAnimation3);
    }

    /**
     * Returns a uniform index from 0 to size - 1. With five entries, max is 4 and nextInt(5)
     * yields 0 to 4. An empty list would give a bound of 0, which Random.nextInt rejects, so
     * callers check the size first.
     */
    public int randomAdIndex() {
        int max = adsOfThisCategory.size() - 1;
        int min = 0;
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }


    /**
     * This activity is handed out as the OnCompleteListener by getCallback. The work is skipped
     * while the activity is finishing or after flNativeAd has been cleared.
     */
    @Override
    public void onComplete() {
        if (!isFinishing() && flNativeAd != null) {
            if (AppPref.getInstance(StartActivity.this).getValue("ADS_CONSENT_SET_KEY", false)) {
                AdsHelper.loadNativeAd(flNativeAd, true, this);
            } else {
                flNativeAd.setVisibility(View.GONE);
            }

            // The ad-free button shows only when REMOVE_ADS_KEY is false and IS_FROM_PLAY_STORE is
            // true. The second check runs after the first so that it can override it.
            if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                ivAddFree.setVisibility(View.GONE);
            } else {
                ivAddFree.setVisibility(View.VISIBLE);
            }
            if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
                ivAddFree.setVisibility(View.GONE);
            }
            // Once ads are removed, the server ad block is hidden as well.
            if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                rlServerAdvertise.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void adLoad(boolean isReady) {
        // A null rlAdLayout means the views are cleared, so the tiles are left alone. Otherwise
        // the saved JSON is parsed again so the tiles show the newly stored list, unless ads were
        // removed.
        if (rlAdLayout != null) {
            String addData = FileStorage.readSavedFile(this);
            if (!TextUtils.isEmpty(addData)) {
                Gson gson = new Gson();
                adDataResponse = gson.fromJson(addData, AdDataResponse.class);
                List<AdData> adDataList = adDataResponse.getData();
                adsOfThisCategory = adDataList.get(0).getAdsOfThisCategory();
                if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                    refreshAds();
                }
            }
        }
        // Runs whatever the ad result: when the isStatusChanged pref is set, DemoActivity replaces
        // this screen.
        if (AppPref.getInstance(this).getValue("isStatusChanged", false)) {
            startActivity(new Intent(StartActivity.this, DemoActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        // The native ad and ad-free button states are worked out again on each resume, so pref
        // changes made while away show on return.
        showNativeAd();
        // A null tvCheckNow means the views were cleared, so the entrance animations are skipped.
        if (tvCheckNow != null) {
            gif_checknow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
            tvCheckNow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_right_start_button));
            tvCurrentOs.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_right_start_button));
            tvInfoText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.enter_from_left_start_button));
        }
        if (AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
            ivAddFree.setVisibility(View.GONE);
        } else {
            ivAddFree.setVisibility(View.VISIBLE);
        }
        if (!AppPref.getInstance(this).getValue("IS_FROM_PLAY_STORE", false)) {
            ivAddFree.setVisibility(View.GONE);
        }
        super.onResume();

    }
}
