/*
 * Success screen that shows a title and a description taken from the launching intent's extras and
 * tints its Lottie animation with colorGreen. It also loads a native ad into flNativeAd plus an
 * interstitial ad, and it closes when the cancel icon is tapped.
 */
package com.lorsaria.photovideolocker.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.callback.OnCompleteListener;
import app.util.AdsHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.lorsaria.photovideolocker.R;

public class SuccessActivity extends BaseActivity implements OnCompleteListener {

    @BindView(R.id.ivCancelDialog)
    AppCompatImageView ivCancelDialog;
    @BindView(R.id.tvSuccessMessage)
    AppCompatTextView tvSuccessMessage;
    @BindView(R.id.tvDescriptionMessage)
    AppCompatTextView tvDescriptionMessage;
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.flNativeAd)
    FrameLayout flNativeAd;

    /**
     * readIntentExtras replaces these empty defaults. A missing extra makes them null, which
     * setText shows as empty text.
     */
    private String successMessage = "";
    private String successMessageDesc = "";

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_success;
    }

    @Override
    protected OnCompleteListener getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ads load only after super.onCreate, since flNativeAd has to be bound by then.
        AdsHelper.loadNativeAd(flNativeAd, true, this);
        AdsHelper.loadInterstitialAd(this);
        setupViews();
    }

    @OnClick(R.id.ivCancelDialog)
    public void onViewClicked() {
        finish();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // The extra keys are string resources, so the launching screen must use the same resources
        // as keys.
        successMessage = intent.getStringExtra(getString(R.string.success_message));
        successMessageDesc = intent.getStringExtra(getString(R.string.success_message_desc));
    }

    private void setupViews() {
        readIntentExtras();
        tvSuccessMessage.setText(successMessage);
        tvDescriptionMessage.setText(successMessageDesc);
        lottieAnimationView.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorGreen), PorterDuff.Mode.SRC));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onComplete() {
        // Requests another interstitial on completion, in addition to the load in onCreate.
        AdsHelper.loadInterstitialAd(this);
    }
}
