/*
 * Asks the user for a username and a lock type, then starts LockActivity with both plus this
 * screen's class name as extras. A blank name shows an error message instead. If no spinner item
 * was chosen, the first entry of R.array.lock_type is used. The screen loads a banner ad and an
 * interstitial ad in setupViews, and again in onResume and onComplete only when the
 * ADS_CONSENT_SET_KEY preference is true. Otherwise those two methods hide the ad container.
 */
package com.lorsaria.photovideolocker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import app.callback.OnCompleteListener;
import app.util.AdsHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorsaria.photovideolocker.R;
import com.lorsaria.photovideolocker.datalayers.storage.AppPref;
import com.weiwangcn.betterspinner.library.BetterSpinner;

public class CreateUsernameActivity extends BaseActivity implements OnCompleteListener {

    /**
     * Sent under the R.string.tag key as the name of the screen that started LockActivity.
     */
    private final String className = CreateUsernameActivity.class.getSimpleName();

    @BindView(R.id.llContentUsername)
    LinearLayout llContentUsername;

    @BindView(R.id.rlAds)
    RelativeLayout rlAds;

    @BindView(R.id.edtUsername)
    AppCompatEditText edtUsername;

    @BindView(R.id.spinnerLockType)
    BetterSpinner spinnerLockType;

    @BindView(R.id.ivSubmitUsername)
    AppCompatImageView ivSubmitUsername;

    /**
     * -1 means no spinner item was picked. Otherwise it holds the tapped position, which indexes
     * R.array.lock_type.
     */
    private int selectedLockType = -1;


    /**
     * Sets the title and fullscreen window features here because requestWindowFeature must run
     * before the content view is set, as Android requires.
     */
    @Override
    protected Integer getLayoutId() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_create_username;
    }

    /**
     * Runs after super.onCreate and reads rlAds, edtUsername and spinnerLockType, so those fields
     * must already be bound by then.
     */
    private void setupViews() {
        AdsHelper.loadBannerAd(rlAds, this);
        AdsHelper.loadInterstitialAd(CreateUsernameActivity.this);
        edtUsername.setFocusable(true);

        String[] lockType = getResources().getStringArray(R.array.lock_type);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, lockType);
        spinnerLockType.setAdapter(adapter);

        // Stores the position of the tapped entry. For example, tapping the second entry stores 1.
        spinnerLockType.setOnItemClickListener(new AdapterView
                .OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                selectedLockType = position;
            }
        });

    }


    @OnClick(R.id.ivSubmitUsername)
    public void onViewClicked() {
        // Trimming makes a name of only spaces count as empty and so get rejected below.
        String userName = edtUsername.getText().toString().trim();

        // fall back to the first lock type when none was picked
        if (selectedLockType == -1) {
            selectedLockType = 0;
        }
        if (!TextUtils.isEmpty(userName)) {
            // The lock type is sent as an index, for example 0 when the user picked nothing.
            Intent mIntent = new Intent(this, LockActivity.class);
            mIntent.putExtra("userName", userName);
            mIntent.putExtra("lockType", selectedLockType);
            mIntent.putExtra(getString(R.string.tag), className);
            launchActivity(mIntent, true);
        } else {
            // The error is shown inside llContentUsername, and nothing is launched.
            showMessage(llContentUsername, getString(R.string.error_invalid_username));
            edtUsername.setFocusable(true);
        }
    }


    @Override
    protected OnCompleteListener getCallback() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    @Override
    public void onBackPressed() {
        // Shows an interstitial ad and then finishes directly, without calling
        // super.onBackPressed.
        AdsHelper.showInterstitialAd(this);
        finish();
    }

    @Override
    protected void onResume() {

        // The preference defaults to false, so ads stay hidden until consent has been stored as
        // true. This runs before super.onResume.
        if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
            AdsHelper.loadInterstitialAd(this);
            AdsHelper.loadBannerAd(rlAds, this);
        } else {
            rlAds.setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * Callback handed out by getCallback. It checks isFinishing and a null rlAds so that it does
     * nothing once the activity is closing or its views have been cleared.
     */
    @Override
    public void onComplete() {
        if (!isFinishing() && rlAds != null) {
            if (AppPref.getInstance(this).getValue("ADS_CONSENT_SET_KEY", false)) {
                AdsHelper.loadInterstitialAd(this);
                AdsHelper.loadBannerAd(rlAds, this);
            } else {
                rlAds.setVisibility(View.GONE);
            }
        }

    }
}
