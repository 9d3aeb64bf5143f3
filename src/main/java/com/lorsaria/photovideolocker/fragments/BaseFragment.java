/*
 * Serves as the base for the app's fragments. It inflates the layout a subclass names in
 * getLayoutId, binds its view fields with ButterKnife, and releases them in onDestroyView. It also
 * offers helpers the subclasses call to start another screen (optionally with a shared-element
 * transition, a slide animation, an interstitial ad and finishing the host), to open the success
 * screen, to show toasts and to build the Uri used when handing a vault file to another app.
 */
package com.lorsaria.photovideolocker.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.base.common.callback.FragmentCallback;
import app.util.AdsHelper;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorsaria.photovideolocker.R;
import com.lorsaria.photovideolocker.activities.SuccessActivity;
import com.lorsaria.photovideolocker.datalayers.storage.AppPref;

import java.io.File;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView only when a layout id is given, and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Subclasses return a layout resource; returning null makes onCreateView fall back to the
     * superclass and bind nothing.
     */
    public abstract Integer getLayoutId();

    /**
     * Takes one of two paths. With a shared element on Lollipop or later it starts with a scene
     * transition and ignores slideAnimation and showAds. Otherwise it starts plainly, then applies
     * the animation and ad. Any exception is printed and not passed on to the caller.
     */
    public void startActivityWithOptions(Intent intent, View sharedElement, String transitionName, boolean slideAnimation, boolean finish, boolean showAds, int enterAnim, int exitAnim) {
        try {
            if (sharedElement != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), sharedElement, transitionName).toBundle());
                if (finish) {
                    getActivity().finish();
                }
            } else {
                startActivity(intent);

                if (slideAnimation) {
                    // Must follow startActivity to affect the transition just started.
                    getActivity().overridePendingTransition(enterAnim, exitAnim);
                }

                // Requires both the caller's flag and the consent value stored in preferences; a
                // missing value counts as false.
                if (showAds && AppPref.getInstance(getContext()).getValue("ADS_CONSENT_SET_KEY", false)) {
                    AdsHelper.showInterstitialAd(getContext());
                }

                // Finishing comes after the start and the ad, so they are launched from a live
                // activity.
                if (finish) {
                    getActivity().finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startIntent(Intent intent, boolean finish) {
        // The plain path: no shared element, no animation, no ad, so the empty transition name and
        // zero animations are never used.
        startActivityWithOptions(intent, null, "", false, finish, false, 0, 0);
    }

    public void showSuccess(String title, String description) {
        Intent intent = new Intent(getActivity(), SuccessActivity.class);
        // The extra keys are the text of string resources, so the receiving screen has to read
        // them under the same resources.
        intent.putExtra(getString(R.string.success_message), title);
        intent.putExtra(getString(R.string.success_message_desc), description);
        startIntent(intent, false);
    }

    /**
     * The Uri another app is given for a vault file: from the app's FileProvider, which the
     * receiver can read when the intent grants it, or before Android N a file Uri.
     */
    public Uri getShareUri(String filePath) {
        File file = new File(filePath);
        // The authority must match the provider declared for the app, and FileProvider rejects a
        // file outside its configured paths with IllegalArgumentException.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(getActivity(), "com.lorsaria.photovideolocker.provider", file)
                : Uri.fromFile(file);
    }

    public void showToast(String message, boolean show) {
        // Defaults to the long duration; show set to false makes both helpers do nothing.
        showToastWithDuration(message, show, Toast.LENGTH_LONG);
    }

    public void showToastWithDuration(String message, boolean show, int duration) {
        if (show)
            Toast.makeText(getActivity(), message, duration).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentCallback) {
            FragmentCallback listener = (FragmentCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getLayoutId is read twice, so a subclass should return the same value each time.
        if (getLayoutId() == null)
            return super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(getLayoutId(), container, false);
        // The Unbinder is kept so onDestroyView can clear these fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, so they must not be used after the view is destroyed. A null
        // layout id left nothing bound.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
