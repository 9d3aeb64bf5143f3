/*
 * Binds the settings screen's views into a SettingsActivity. The constructor looks up each
 * required view in the source layout by id, casts it and stores it in the activity's field. It
 * also wires four clickable rows to the activity's single onViewClicked handler. unbind reverses
 * this by clearing the activity fields and detaching the listeners, and it may be called only once
 * per binding.
 */
package com.lorsaria.photovideolocker.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.photovideolocker.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the binding as already cleared.
     */
    private SettingsActivity target;

    /**
     * The clickable views are kept separately so unbind can still remove their listeners after the
     * activity's fields are nulled.
     */
    private View ivNavigationIconView;
    private View llSelectLockTypeView;
    private View llChangeLockView;
    private View llChangeUserNameView;

    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // The quoted text names the field in the error ButterKnife raises when the id is missing
        // from the layout or the view has another type.
        target.rlSettingsMain = Utils.findRequiredViewAsType(source, R.id.rlSettingsMain, "field 'rlSettingsMain'", RelativeLayout.class);
        target.toolbarSettings = Utils.findRequiredViewAsType(source, R.id.toolbar_settings, "field 'toolbarSettings'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.ivNavigationIcon, "field 'ivNavigationIcon' and method 'onViewClicked'");
        target.ivNavigationIcon = Utils.castView(view, R.id.ivNavigationIcon, "field 'ivNavigationIcon'", AppCompatImageView.class);
        ivNavigationIconView = view;
        // The debouncing listener drops rapid repeat clicks. Each row passes itself as the clicked
        // view, so onViewClicked tells the rows apart by that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llSelectLockType, "field 'llSelectLockType' and method 'onViewClicked'");
        target.llSelectLockType = Utils.castView(view, R.id.llSelectLockType, "field 'llSelectLockType'", LinearLayout.class);
        llSelectLockTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvChangeLock = Utils.findRequiredViewAsType(source, R.id.tvChangeLock, "field 'tvChangeLock'", AppCompatTextView.class);
        target.tvChangeLockSummary = Utils.findRequiredViewAsType(source, R.id.tvChangeLockSummary, "field 'tvChangeLockSummary'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.llChangeLock, "field 'llChangeLock' and method 'onViewClicked'");
        target.llChangeLock = Utils.castView(view, R.id.llChangeLock, "field 'llChangeLock'", LinearLayout.class);
        llChangeLockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.llChangeUserName, "field 'llChangeUserName' and method 'onViewClicked'");
        target.llChangeUserName = Utils.castView(view, R.id.llChangeUserName, "field 'llChangeUserName'", LinearLayout.class);
        llChangeUserNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copying to a local lets this.target be nulled before the fields are cleared, so a second
        // unbind throws instead of clearing twice.
        SettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rlSettingsMain = null;
        target.toolbarSettings = null;
        target.ivNavigationIcon = null;
        target.llSelectLockType = null;
        target.tvChangeLock = null;
        target.tvChangeLockSummary = null;
        target.llChangeLock = null;
        target.llChangeUserName = null;
        target.rlAds = null;

        // Removing the listeners drops the anonymous classes' hold on the activity, which they
        // captured as target.
        ivNavigationIconView.setOnClickListener(null);
        ivNavigationIconView = null;
        llSelectLockTypeView.setOnClickListener(null);
        llSelectLockTypeView = null;
        llChangeLockView.setOnClickListener(null);
        llChangeLockView = null;
        llChangeUserNameView.setOnClickListener(null);
        llChangeUserNameView = null;
    }
}
