/*
 * Binds a SuccessActivity's views from a root view into its fields and routes clicks on the cancel
 * image to onViewClicked. The constructor binds once, and unbind undoes it and may run only once.
 */
package com.lorsaria.photovideolocker.activities;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lorsaria.photovideolocker.R;

public class SuccessActivity_ViewBinding implements Unbinder {
  private SuccessActivity target;

  /**
   * Kept so unbind can detach the click listener after the target field is nulled.
   */
  private View cancelDialogView;

  public SuccessActivity_ViewBinding(final SuccessActivity target, View source) {
    this.target = target;

    View view;
    // Throws if source lacks this id, so a layout missing a view fails at bind time.
    view = Utils.findRequiredView(source, R.id.ivCancelDialog, "field 'ivCancelDialog' and method 'onViewClicked'");
    target.ivCancelDialog = Utils.castView(view, R.id.ivCancelDialog, "field 'ivCancelDialog'", AppCompatImageView.class);
    cancelDialogView = view;
    // The debouncing listener suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.tvSuccessMessage = Utils.findRequiredViewAsType(source, R.id.tvSuccessMessage, "field 'tvSuccessMessage'", AppCompatTextView.class);
    target.tvDescriptionMessage = Utils.findRequiredViewAsType(source, R.id.tvDescriptionMessage, "field 'tvDescriptionMessage'", AppCompatTextView.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SuccessActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCancelDialog = null;
    target.tvSuccessMessage = null;
    target.tvDescriptionMessage = null;
    target.lottieAnimationView = null;
    target.flNativeAd = null;

    // Detaching the listener drops its reference to target, so the view no longer holds the
    // activity.
    cancelDialogView.setOnClickListener(null);
    cancelDialogView = null;
  }
}
