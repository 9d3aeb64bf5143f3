/*
 * Connects StartActivity's view fields to the inflated layout and later releases them. The
 * constructor finds each view by id under source, checks its type and stores it in the matching
 * field of target. The nine clickable views are also kept in private fields and given listeners
 * that forward to target.onViewClicked. unbind reverses all of this: it nulls every target field,
 * removes the listeners and drops the kept views, and it may run only once per binding.
 */
package com.lorsaria.photovideolocker.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.photovideolocker.R;

public class StartActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private StartActivity target;

    /**
     * Each of these private fields holds one clickable view, so unbind can still remove its
     * listener after the activity's own field has been nulled.
     */
    private View addFreeView;

    private View ads1View;

    private View ads2View;

    private View ads3View;

    private View ads4View;

    private View albumView;

    private View policyView;

    private View rateAppView;

    private View checkNowView;

    /**
     * findRequiredView and findRequiredViewAsType throw IllegalStateException, naming the given
     * description, when an id is missing. A layout without any of these ids therefore fails here,
     * at binding, rather than at first use.
     */
    public StartActivity_ViewBinding(final StartActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found once, cast into the activity field, kept
        // privately, then given a listener.
        View view;
        // Views that take no clicks get only a lookup and a type check.
        target.tvtittle = Utils.findRequiredViewAsType(source, R.id.tvtittle, "field 'tvtittle'", AppCompatTextView.class);
        target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'rlToolBar'", RelativeLayout.class);
        target.tvCheckNow = Utils.findRequiredViewAsType(source, R.id.tvCheckNow, "field 'tvCheckNow'", AppCompatTextView.class);
        target.tvCurrentOs = Utils.findRequiredViewAsType(source, R.id.tvCurrentOs, "field 'tvCurrentOs'", AppCompatTextView.class);
        target.tvInfoText = Utils.findRequiredViewAsType(source, R.id.tvInfoText, "field 'tvInfoText'", AppCompatTextView.class);
        target.gif_checknow = Utils.findRequiredViewAsType(source, R.id.gif_checknow, "field 'gif_checknow'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.addPrivacy = Utils.findRequiredViewAsType(source, R.id.addPrivacy, "field 'addPrivacy'", ImageView.class);
        // The description names both the field and the click method, so an error message points to
        // both uses of this id.
        view = Utils.findRequiredView(source, R.id.rlPolicy, "field 'rlPolicy' and method 'onViewClicked'");
        // castView throws IllegalStateException if the found view is not a RelativeLayout.
        target.rlPolicy = Utils.castView(view, R.id.rlPolicy, "field 'rlPolicy'", RelativeLayout.class);
        policyView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // reaches onViewClicked once. onViewClicked then switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivAds1 = Utils.findRequiredViewAsType(source, R.id.ivAds1, "field 'ivAds1'", ImageView.class);
        target.tvAds1 = Utils.findRequiredViewAsType(source, R.id.tvAds1, "field 'tvAds1'", TextView.class);
        // The whole tile container takes the click, not its image or caption, so onViewClicked
        // sees the llAds1 id.
        view = Utils.findRequiredView(source, R.id.llAds1, "field 'llAds1' and method 'onViewClicked'");
        target.llAds1 = Utils.castView(view, R.id.llAds1, "field 'llAds1'", LinearLayout.class);
        ads1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivAds2 = Utils.findRequiredViewAsType(source, R.id.ivAds2, "field 'ivAds2'", ImageView.class);
        target.tvAds2 = Utils.findRequiredViewAsType(source, R.id.tvAds2, "field 'tvAds2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llAds2, "field 'llAds2' and method 'onViewClicked'");
        target.llAds2 = Utils.castView(view, R.id.llAds2, "field 'llAds2'", LinearLayout.class);
        ads2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The row containers are only shown or hidden by refreshAds and take no clicks.
        target.llHorizontal1 = Utils.findRequiredViewAsType(source, R.id.llHorizontal1, "field 'llHorizontal1'", LinearLayout.class);
        target.ivAds3 = Utils.findRequiredViewAsType(source, R.id.ivAds3, "field 'ivAds3'", ImageView.class);
        target.tvAds3 = Utils.findRequiredViewAsType(source, R.id.tvAds3, "field 'tvAds3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llAds3, "field 'llAds3' and method 'onViewClicked'");
        target.llAds3 = Utils.castView(view, R.id.llAds3, "field 'llAds3'", LinearLayout.class);
        ads3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivAds4 = Utils.findRequiredViewAsType(source, R.id.ivAds4, "field 'ivAds4'", ImageView.class);
        target.tvAds4 = Utils.findRequiredViewAsType(source, R.id.tvAds4, "field 'tvAds4'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llAds4, "field 'llAds4' and method 'onViewClicked'");
        target.llAds4 = Utils.castView(view, R.id.llAds4, "field 'llAds4'", LinearLayout.class);
        ads4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llHorizontal2 = Utils.findRequiredViewAsType(source, R.id.llHorizontal2, "field 'llHorizontal2'", LinearLayout.class);
        target.rlAdLayout = Utils.findRequiredViewAsType(source, R.id.rlAdLayout, "field 'rlAdLayout'", RelativeLayout.class);
        // The rate button forwards to the same onViewClicked as every other clickable view here.
        view = Utils.findRequiredView(source, R.id.ivRateApp, "field 'ivRateApp' and method 'onViewClicked'");
        target.ivRateApp = Utils.castView(view, R.id.ivRateApp, "field 'ivRateApp'", AppCompatImageView.class);
        rateAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rlServerAdvertise and llStartLayout get no listeners; StartActivity only changes the
        // first one's visibility and the second one's layout transition.
        target.rlServerAdvertise = Utils.findRequiredViewAsType(source, R.id.rlServerAdvertise, "field 'rlServerAdvertise'", RelativeLayout.class);
        target.llStartLayout = Utils.findRequiredViewAsType(source, R.id.llStartLayout, "field 'llStartLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ivAddFree, "field 'ivAddFree' and method 'onViewClicked'");
        target.ivAddFree = Utils.castView(view, R.id.ivAddFree, "field 'ivAddFree'", AppCompatImageView.class);
        addFreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The check-now row, which launches MainActivity, takes the click on the whole container.
        view = Utils.findRequiredView(source, R.id.llCheckNow, "field 'llCheckNow' and method 'onViewClicked'");
        target.llCheckNow = Utils.castView(view, R.id.llCheckNow, "field 'llCheckNow'", LinearLayout.class);
        checkNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This is the container StartActivity hands to AdsHelper for the native ad.
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
        // The field name differs from the id git_OS, and the description string uses the field
        // name.
        target.gitOS = Utils.findRequiredViewAsType(source, R.id.git_OS, "field 'gitOS'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.llAlbum, "field 'llAlbum' and method 'onViewClicked'");
        target.llAlbum = Utils.castView(view, R.id.llAlbum, "field 'llAlbum'", LinearLayout.class);
        albumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears every reference this binding set, in the activity and in its own fields.
     */
    @Override
    public void unbind() {
        StartActivity target = this.target;
        // A second unbind throws because target is already null, so callers must unbind exactly
        // once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later call is caught by the check above.
        this.target = null;

        // After this, StartActivity's null checks on rlAdLayout, flNativeAd and tvCheckNow see
        // these fields as null.
        target.tvtittle = null;
        target.rlToolBar = null;
        target.tvCheckNow = null;
        target.tvCurrentOs = null;
        target.tvInfoText = null;
        target.gif_checknow = null;
        target.textView = null;
        target.addPrivacy = null;
        target.rlPolicy = null;
        target.ivAds1 = null;
        target.tvAds1 = null;
        target.llAds1 = null;
        target.ivAds2 = null;
        target.tvAds2 = null;
        target.llAds2 = null;
        target.llHorizontal1 = null;
        target.ivAds3 = null;
        target.tvAds3 = null;
        target.llAds3 = null;
        target.ivAds4 = null;
        target.tvAds4 = null;
        target.llAds4 = null;
        target.llHorizontal2 = null;
        target.rlAdLayout = null;
        target.ivRateApp = null;
        target.rlServerAdvertise = null;
        target.llStartLayout = null;
        target.ivAddFree = null;
        target.llCheckNow = null;
        target.flNativeAd = null;
        target.gitOS = null;
        target.llAlbum = null;

        // Listeners are removed through the kept views, because the activity fields that also
        // pointed to them are already null.
        policyView.setOnClickListener(null);
        policyView = null;
        ads1View.setOnClickListener(null);
        ads1View = null;
        ads2View.setOnClickListener(null);
        ads2View = null;
        ads3View.setOnClickListener(null);
        ads3View = null;
        ads4View.setOnClickListener(null);
        ads4View = null;
        rateAppView.setOnClickListener(null);
        rateAppView = null;
        addFreeView.setOnClickListener(null);
        addFreeView = null;
        checkNowView.setOnClickListener(null);
        checkNowView = null;
        albumView.setOnClickListener(null);
        albumView = null;
    }
}
