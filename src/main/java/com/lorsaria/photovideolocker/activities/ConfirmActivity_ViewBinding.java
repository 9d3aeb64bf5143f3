/*
 * Connects the lock-confirmation screen's views to the fields of a ConfirmActivity and routes taps
 * to it. The constructor looks up each view by id in the given root view and assigns it to the
 * matching activity field. It attaches one shared debouncing click handler to twelve views: the
 * ten digit keys tv0–tv9, ivBack and ivCancelLockActivity. Each of the twelve forwards the tapped
 * view to onViewClicked(View). unbind reverses this once: it clears the fields, detaches the
 * listeners and drops its own link to the activity, and a second call throws.
 */
package com.lorsaria.photovideolocker.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amnix.materiallockview.MaterialLockView;
import com.lorsaria.photovideolocker.R;

public class ConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses a null value here to
   * detect that the bindings were already cleared.
   */
  private ConfirmActivity target;

  /**
   * This field and the eleven like it below keep each clickable view so that unbind can remove its
   * listener after the activity's own field has been nulled.
   */
  private View tv1View;

  private View tv2View;

  private View tv3View;

  private View tv4View;

  private View tv5View;

  private View tv6View;

  private View tv7View;

  private View tv8View;

  private View tv9View;

  private View tv0View;

  private View ivBackView;

  private View ivCancelView;

  /**
   * Every lookup is required, so a missing id or a view of the wrong class throws
   * IllegalStateException with the quoted description. The layout passed as source must therefore
   * contain every one of these ids.
   */
  public ConfirmActivity_ViewBinding(ConfirmActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, because the raw View is needed both for the cast field and
    // for the listener.
    View view;
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", AppCompatTextView.class);
    target.tvForInstruction = Utils.findRequiredViewAsType(source, R.id.tvForInstruction, "field 'tvForInstruction'", AppCompatTextView.class);
    target.ivpin1 = Utils.findRequiredViewAsType(source, R.id.ivpin1, "field 'ivpin1'", AppCompatImageView.class);
    target.ivpin2 = Utils.findRequiredViewAsType(source, R.id.ivpin2, "field 'ivpin2'", AppCompatImageView.class);
    target.ivpin3 = Utils.findRequiredViewAsType(source, R.id.ivpin3, "field 'ivpin3'", AppCompatImageView.class);
    target.ivpin4 = Utils.findRequiredViewAsType(source, R.id.ivpin4, "field 'ivpin4'", AppCompatImageView.class);
    // The view is found and cast in separate steps rather than with findRequiredViewAsType, so the
    // uncast reference can be stored in tv1View and given a listener.
    view = Utils.findRequiredView(source, R.id.tv1, "field 'tv1' and method 'onViewClicked'");
    target.tv1 = Utils.castView(view, R.id.tv1, "field 'tv1'", AppCompatTextView.class);
    tv1View = view;
    // The debouncing listener ignores a rapid repeat tap, which keeps one fast double tap from
    // entering a digit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view itself rather than an id. All twelve handlers share this single
        // method, so onViewClicked must tell the keys apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv2, "field 'tv2' and method 'onViewClicked'");
    target.tv2 = Utils.castView(view, R.id.tv2, "field 'tv2'", AppCompatTextView.class);
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv3, "field 'tv3' and method 'onViewClicked'");
    target.tv3 = Utils.castView(view, R.id.tv3, "field 'tv3'", AppCompatTextView.class);
    tv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv4, "field 'tv4' and method 'onViewClicked'");
    target.tv4 = Utils.castView(view, R.id.tv4, "field 'tv4'", AppCompatTextView.class);
    tv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv5, "field 'tv5' and method 'onViewClicked'");
    target.tv5 = Utils.castView(view, R.id.tv5, "field 'tv5'", AppCompatTextView.class);
    tv5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv6, "field 'tv6' and method 'onViewClicked'");
    target.tv6 = Utils.castView(view, R.id.tv6, "field 'tv6'", AppCompatTextView.class);
    tv6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv7, "field 'tv7' and method 'onViewClicked'");
    target.tv7 = Utils.castView(view, R.id.tv7, "field 'tv7'", AppCompatTextView.class);
    tv7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv8, "field 'tv8' and method 'onViewClicked'");
    target.tv8 = Utils.castView(view, R.id.tv8, "field 'tv8'", AppCompatTextView.class);
    tv8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv9, "field 'tv9' and method 'onViewClicked'");
    target.tv9 = Utils.castView(view, R.id.tv9, "field 'tv9'", AppCompatTextView.class);
    tv9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv0, "field 'tv0' and method 'onViewClicked'");
    target.tv0 = Utils.castView(view, R.id.tv0, "field 'tv0'", AppCompatTextView.class);
    tv0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back control feeds the same onViewClicked(View) as the digit keys.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views take no taps, so they are bound by type only and get no stored reference or
    // listener.
    target.llPinLock = Utils.findRequiredViewAsType(source, R.id.llPinLock, "field 'llPinLock'", LinearLayout.class);
    target.patternLock = Utils.findRequiredViewAsType(source, R.id.patternLock, "field 'patternLock'", MaterialLockView.class);
    target.rlLockRoot = Utils.findRequiredViewAsType(source, R.id.rlLockRoot, "field 'rlLockRoot'", RelativeLayout.class);
    target.llforgotpwd = Utils.findRequiredViewAsType(source, R.id.llforgotpwd, "field 'llforgotpwd'", LinearLayout.class);
    // Its stored reference goes into ivCancelView, the last of the twelve listener fields cleared
    // in unbind.
    view = Utils.findRequiredView(source, R.id.ivCancelLockActivity, "field 'ivCancelLockActivity' and method 'onViewClicked'");
    target.ivCancelLockActivity = Utils.castView(view, R.id.ivCancelLockActivity, "field 'ivCancelLockActivity'", AppCompatImageView.class);
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  /**
   * Can be called only once per binding. The stored views must still be alive at that point,
   * because their listeners are removed through them.
   */
  @Override
  public void unbind() {
    ConfirmActivity target = this.target;
    // The null target means this binding was already unbound, so a second call fails instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so an exception later in this method still leaves the binding marked as
    // unbound.
    this.target = null;

    // Nulling the activity's fields stops the activity from keeping views alive after unbinding.
    target.tvUsername = null;
    target.tvForInstruction = null;
    target.ivpin1 = null;
    target.ivpin2 = null;
    target.ivpin3 = null;
    target.ivpin4 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.tv9 = null;
    target.tv0 = null;
    target.ivBack = null;
    target.llPinLock = null;
    target.patternLock = null;
    target.rlLockRoot = null;
    target.llforgotpwd = null;
    target.ivCancelLockActivity = null;
    target.rlAds = null;

    // Each anonymous listener captures the activity, so removing it breaks the path from the view
    // back to the activity.
    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    tv3View.setOnClickListener(null);
    tv3View = null;
    tv4View.setOnClickListener(null);
    tv4View = null;
    tv5View.setOnClickListener(null);
    tv5View = null;
    tv6View.setOnClickListener(null);
    tv6View = null;
    tv7View.setOnClickListener(null);
    tv7View = null;
    tv8View.setOnClickListener(null);
    tv8View = null;
    tv9View.setOnClickListener(null);
    tv9View = null;
    tv0View.setOnClickListener(null);
    tv0View = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
  }
}
