package com.lorsaria.photovideolocker.activities;

import android.content.Intent;
import android.os.Bundle;

import app.callback.OnCompleteListener;
import app.util.AdsHelper;

import com.lorsaria.photovideolocker.R;

/**
 * Asks whether to leave the app, over a native ad. Yes ends the app's task, no returns to the
 * screen below.
 */
public class ExitActivity extends BaseActivity {

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_exit;
    }

    @Override
    protected OnCompleteListener getCallback() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsHelper.loadNativeAd(findViewById(R.id.flNativeAd), true, this);
        findViewById(R.id.btnExitYes).setOnClickListener(v -> finishAffinity());
        findViewById(R.id.btnExitNo).setOnClickListener(v -> finish());
        findViewById(R.id.tvAdPrivacy).setOnClickListener(v -> {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            intent.putExtra("fromScreen", ExitActivity.class.getSimpleName());
            intent.putExtra("url", getSavedPrivacyUrl());
            launchActivity(intent);
        });
    }
}
