package com.lorsaria.photovideolocker.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.OnCompleteListener;
import app.util.AppConstants;
import app.util.AppDialogs;
import app.util.AppUtils;
import app.util.FileStorage;
import app.util.PermissionDialogs;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.lorsaria.photovideolocker.R;
import com.lorsaria.photovideolocker.datalayers.model.AdDataResponse;
import com.lorsaria.photovideolocker.datalayers.model.Consent;
import com.lorsaria.photovideolocker.datalayers.model.ConsentResponse;
import com.lorsaria.photovideolocker.datalayers.retrofit.ApiInterface;
import com.lorsaria.photovideolocker.datalayers.retrofit.RetrofitProvider;
import com.lorsaria.photovideolocker.datalayers.serverad.OnAdLoaded;
import com.lorsaria.photovideolocker.datalayers.storage.AppPref;

import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import store.billing.BillingStandIn;

/**
 * Base of every screen: sets the layout from getLayoutId, binds the views, and on screens with an
 * OnCompleteListener runs the ad-consent step once per install, then tells it. Also holds the
 * launch, message, permission, house-ads and ad-free purchase helpers the screens share.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String AD_FREE_PRODUCT_ID = "remove_ads";

    protected final String[] requiredPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    protected final int permissionRequestCode = 101;

    private Unbinder unbinder;

    protected abstract Integer getLayoutId();

    /**
     * The listener told when the consent step is over; null when the screen has none.
     */
    protected abstract OnCompleteListener getCallback();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Integer layoutId = getLayoutId();
        if (layoutId != null) {
            setContentView(layoutId);
            unbinder = ButterKnife.bind(this);
        }
        // Online, a screen that listens for consent asks for it until it is stored, unless ads are removed.
        AppPref appPref = AppPref.getInstance(this);
        if (getCallback() != null && AppUtils.isInternetConnected(this) && !appPref.getValue(AppPref.ADS_CONSENT_SET_KEY, false)
                && !appPref.getValue(AppPref.REMOVE_ADS_KEY, false)) {
            fetchConsent();
        }
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    protected void launchActivity(Intent intent) {
        launchActivity(intent, false);
    }

    protected void launchActivity(Intent intent, boolean finish) {
        startActivity(intent);
        if (finish) {
            finish();
        }
    }

    /**
     * With clearStack the new screen starts a fresh task, so Back does not return to the screens
     * before it.
     */
    protected void launchActivityWithFlags(Intent intent, boolean clearStack, boolean finish) {
        if (clearStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        launchActivity(intent, finish);
    }

    protected void showMessage(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    protected void requestPermission() {
        PermissionDialogs.requestPermissions(this, requiredPermissions, permissionRequestCode);
    }

    private void notifyComplete() {
        OnCompleteListener listener = getCallback();
        if (listener != null) {
            listener.onComplete();
        }
    }

    private HashMap<String, Object> consentRequest() {
        HashMap<String, Object> request = new HashMap<>();
        request.put("appKey", getPackageName());
        request.put("countryCode", Locale.getDefault().getCountry());
        return request;
    }

    /**
     * A user the server counts as in the EEA is asked; others get consent stored without a
     * question. A failed fetch stores nothing, so the next screen asks again.
     */
    private void fetchConsent() {
        RetrofitProvider.createConsentService(ApiInterface.class).getConsent(consentRequest()).enqueue(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                runOnUiThread(() -> {
                    Consent consent = response.body();
                    if (consent == null) {
                        notifyComplete();
                        return;
                    }
                    AppConstants.consent = consent;
                    AppPref.getInstance(BaseActivity.this).setValue(AppPref.EEA_USER_KEY, consent.getIsEeaUser());
                    if (consent.getIsEeaUser()) {
                        showConsentDialog();
                    } else {
                        saveConsent(false, false);
                    }
                });
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
                runOnUiThread(() -> notifyComplete());
            }
        });
    }

    /**
     * Asks whether ads may be personalised. The answer is stored and posted to the consent server.
     */
    protected void showConsentDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_consent);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btnPersonalized).setOnClickListener(v -> {
            dialog.dismiss();
            saveConsent(false, true);
        });
        dialog.findViewById(R.id.btnNonPersonalized).setOnClickListener(v -> {
            dialog.dismiss();
            saveConsent(true, true);
        });
        dialog.findViewById(R.id.tvConsentPrivacy).setOnClickListener(v -> {
            Intent intent = new Intent(this, PrivacyPolicyActivity.class);
            intent.putExtra("url", AppConstants.consent != null ? AppConstants.consent.getPrivacyUrl() : getSavedPrivacyUrl());
            startActivity(intent);
        });
        dialog.show();
    }

    private void saveConsent(boolean nonPersonalized, boolean post) {
        AppPref appPref = AppPref.getInstance(this);
        appPref.setValue(AppPref.ADS_CONSENT_SET_KEY, true);
        appPref.setValue(AppPref.SHOW_NON_PERSONALIZE_ADS_KEY, nonPersonalized);
        if (post) {
            HashMap<String, Object> request = consentRequest();
            request.put("isPersonalized", !nonPersonalized);
            RetrofitProvider.createConsentService(ApiInterface.class).postSelection(request).enqueue(new Callback<ConsentResponse>() {
                @Override
                public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
                }

                @Override
                public void onFailure(Call<ConsentResponse> call, Throwable t) {
                }
            });
        }
        notifyComplete();
    }

    /**
     * Fetches the house ads, saves them for FileStorage.readSavedFile and stores whether the
     * app's status changed, then calls adLoad on the main thread.
     */
    protected void loadServerAds(OnAdLoaded onAdLoaded) {
        RetrofitProvider.createAdService(ApiInterface.class).getServerAdsUsingAppKey(getPackageName()).enqueue(new Callback<AdDataResponse>() {
            @Override
            public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                AdDataResponse adData = response.body();
                boolean loaded = adData != null && !adData.getIsError();
                runOnUiThread(() -> {
                    if (loaded) {
                        FileStorage.writeSavedFile(BaseActivity.this, new Gson().toJson(adData));
                        AppPref.getInstance(BaseActivity.this).setValue(AppPref.IS_STATUS_CHANGED,
                                adData.getChangeStatus() != null && adData.getChangeStatus().getIsStatusChanged());
                    }
                    onAdLoaded.adLoad(loaded);
                });
            }

            @Override
            public void onFailure(Call<AdDataResponse> call, Throwable t) {
                runOnUiThread(() -> onAdLoaded.adLoad(false));
            }
        });
    }

    /**
     * The privacy policy address from the saved house-ads data, or "" before any was saved.
     */
    protected String getSavedPrivacyUrl() {
        String adData = FileStorage.readSavedFile(this);
        if (TextUtils.isEmpty(adData)) {
            return "";
        }
        return new Gson().fromJson(adData, AdDataResponse.class).getPrivacyUrl();
    }

    protected void purchaseAdFree() {
        BillingStandIn.launchPurchase(this, AD_FREE_PRODUCT_ID, state -> {
            applyPurchaseState(state);
            if (state == BillingStandIn.UNPAID) {
                showMessage(findViewById(android.R.id.content), getString(R.string.purchase_not_completed));
            }
        });
    }

    /**
     * Re-checks a stored ad-free or pending purchase with the store.
     */
    protected void handlePendingPurchase() {
        BillingStandIn.queryPurchase(this, AD_FREE_PRODUCT_ID, this::applyPurchaseState);
    }

    private void applyPurchaseState(int state) {
        AppPref appPref = AppPref.getInstance(this);
        appPref.setValue(AppPref.REMOVE_ADS_KEY, state == BillingStandIn.PAID);
        appPref.setValue(AppPref.IS_PURCHASE_PENDING, state == BillingStandIn.PENDING);
        if (state == BillingStandIn.PENDING) {
            AppDialogs.showBuyAdfreePendingDialog(this);
        }
    }
}
