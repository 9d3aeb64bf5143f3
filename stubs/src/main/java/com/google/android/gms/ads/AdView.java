/**
 * Stand-in for the Google Mobile Ads SDK, which the registry does not serve: a banner view that
 * shows a plain placeholder instead of an ad fetched from a network.
 *
 * <p>Loading succeeds whenever an ad unit id and an ad size are set: the view then holds a text
 * "Test ad" on a solid background, sized to the ad size in dp. Callbacks come on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private static final int BACKGROUND_COLOR = 0xFF607D8B;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean valid = request != null && adSize != null
                && adUnitId != null && !adUnitId.isEmpty();
        final AdSize size = adSize;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                    return;
                }
                showPlaceholder(size);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    private void showPlaceholder(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        TextView text = new TextView(getContext());
        text.setText("Test ad");
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(BACKGROUND_COLOR);
        removeAllViews();
        addView(text, new FrameLayout.LayoutParams(
                Math.round(size.getWidth() * density),
                Math.round(size.getHeight() * density),
                Gravity.CENTER));
    }
}
