/*
 * Connects the widgets of the lock screen's inflated layout to fields of a LockActivity, and
 * routes clicks to the activity's single onViewClicked method. The clickable widgets are the
 * cancel icon, the ten digit keys, the back icon, the forget label and the forgot-password row.
 * The constructor does every lookup at once, so a layout missing any listed id fails there rather
 * than at first use. unbind reverses the work: it nulls every field it set on the activity, then
 * detaches each listener it installed, and it may run only once per binding.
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

public class LockActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the activity's fields. unbind sets it to null, and that null is
   * how a repeated unbind is detected.
   */
  private LockActivity target;

  /**
   * Each viewXxx field keeps its own reference to a clickable widget. unbind can then reach the
   * widget to detach its listener even after the matching activity field has been nulled or
   * reassigned.
   */
  private View viewIvCancelLockActivity;

  private View viewTv1;

  private View viewTv2;

  private View viewTv3;

  private View viewTv4;

  private View viewTv5;

  private View viewTv6;

  private View viewTv7;

  private View viewTv8;

  private View viewTv9;

  private View viewTv0;

  private View viewIvBack;

  private View viewTvForget;

  private View viewLlforgotpwd;

  /**
   * Every id is searched for beneath source, and target's fields are written directly. The final
   * target is captured by each anonymous listener below.
   */
  public LockActivity_ViewBinding(final LockActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is of
    // another class. The quoted text names the field in that error message.
    target.rlLockRoot = Utils.findRequiredViewAsType(source, R.id.rlLockRoot, "field 'rlLockRoot'", RelativeLayout.class);
    // For clickable widgets the lookup and the cast are split, so the raw View can be both stored
    // for unbind and given a listener. The description mentions the method as well, so an error
    // points at both uses.
    view = Utils.findRequiredView(source, R.id.ivCancelLockActivity, "field 'ivCancelLockActivity' and method 'onViewClicked'");
    target.ivCancelLockActivity = Utils.castView(view, R.id.ivCancelLockActivity, "field 'ivCancelLockActivity'", AppCompatImageView.class);
    viewIvCancelLockActivity = view;
    // DebouncingOnClickListener drops a further click that arrives before the main thread
    // re-enables clicks after the first one. A fast double tap on this or any other debounced view
    // therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound click goes to this one method with the tapped view, so v is the only
        // argument that tells the cancel icon, the digits and the other controls apart.
        target.onViewClicked(v);
      }
    });
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", AppCompatTextView.class);
    target.tvForInstruction = Utils.findRequiredViewAsType(source, R.id.tvForInstruction, "field 'tvForInstruction'", AppCompatTextView.class);
    target.llPinLock = Utils.findRequiredViewAsType(source, R.id.llPinLock, "field 'llPinLock'", LinearLayout.class);
    // The four pin icons are bound without listeners; this binding only gives the activity handles
    // to them.
    target.ivpin1 = Utils.findRequiredViewAsType(source, R.id.ivpin1, "field 'ivpin1'", AppCompatImageView.class);
    target.ivpin2 = Utils.findRequiredViewAsType(source, R.id.ivpin2, "field 'ivpin2'", AppCompatImageView.class);
    target.ivpin3 = Utils.findRequiredViewAsType(source, R.id.ivpin3, "field 'ivpin3'", AppCompatImageView.class);
    target.ivpin4 = Utils.findRequiredViewAsType(source, R.id.ivpin4, "field 'ivpin4'", AppCompatImageView.class);
    // Digit keys tv1 through tv9 and then tv0 are each bound the same way. Each gets its own
    // listener instance, but all of them call the same method.
    view = Utils.findRequiredView(source, R.id.tv1, "field 'tv1' and method 'onViewClicked'");
    target.tv1 = Utils.castView(view, R.id.tv1, "field 'tv1'", AppCompatTextView.class);
    viewTv1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv2, "field 'tv2' and method 'onViewClicked'");
    target.tv2 = Utils.castView(view, R.id.tv2, "field 'tv2'", AppCompatTextView.class);
    viewTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv3, "field 'tv3' and method 'onViewClicked'");
    target.tv3 = Utils.castView(view, R.id.tv3, "field 'tv3'", AppCompatTextView.class);
    viewTv3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv4, "field 'tv4' and method 'onViewClicked'");
    target.tv4 = Utils.castView(view, R.id.tv4, "field 'tv4'", AppCompatTextView.class);
    viewTv4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv5, "field 'tv5' and method 'onViewClicked'");
    target.tv5 = Utils.castView(view, R.id.tv5, "field 'tv5'", AppCompatTextView.class);
    viewTv5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv6, "field 'tv6' and method 'onViewClicked'");
    target.tv6 = Utils.castView(view, R.id.tv6, "field 'tv6'", AppCompatTextView.class);
    viewTv6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv7, "field 'tv7' and method 'onViewClicked'");
    target.tv7 = Utils.castView(view, R.id.tv7, "field 'tv7'", AppCompatTextView.class);
    viewTv7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv8, "field 'tv8' and method 'onViewClicked'");
    target.tv8 = Utils.castView(view, R.id.tv8, "field 'tv8'", AppCompatTextView.class);
    viewTv8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv9, "field 'tv9' and method 'onViewClicked'");
    target.tv9 = Utils.castView(view, R.id.tv9, "field 'tv9'", AppCompatTextView.class);
    viewTv9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv0, "field 'tv0' and method 'onViewClicked'");
    target.tv0 = Utils.castView(view, R.id.tv0, "field 'tv0'", AppCompatTextView.class);
    viewTv0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ivBack follows the digits and is wired identically, so the activity must distinguish it from
    // a digit by the view it receives.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", AppCompatImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // patternLock gets no click listener here, so any handling of pattern input has to be attached
    // elsewhere.
    target.patternLock = Utils.findRequiredViewAsType(source, R.id.patternLock, "field 'patternLock'", MaterialLockView.class);
    view = Utils.findRequiredView(source, R.id.tvForget, "field 'tvForget' and method 'onViewClicked'");
    target.tvForget = Utils.castView(view, R.id.tvForget, "field 'tvForget'", AppCompatTextView.class);
    viewTvForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The forgot-password container is clickable in its own right besides tvForget. A tap on
    // either calls onViewClicked, each passing a different view.
    view = Utils.findRequiredView(source, R.id.llforgotpwd, "field 'llforgotpwd' and method 'onViewClicked'");
    target.llforgotpwd = Utils.castView(view, R.id.llforgotpwd, "field 'llforgotpwd'", LinearLayout.class);
    viewLlforgotpwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rlAds is only looked up; nothing here listens on it.
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  /**
   * Releases the binding in two passes: first every activity field is set to null, then every
   * stored widget loses its listener and its reference.
   */
  @Override
  public void unbind() {
    LockActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so if a later step throws, a retry is refused rather than
    // half-repeated.
    this.target = null;

    // After this block, any access to these fields from the activity yields null.
    target.rlLockRoot = null;
    target.ivCancelLockActivity = null;
    target.tvUsername = null;
    target.tvForInstruction = null;
    target.llPinLock = null;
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
    target.patternLock = null;
    target.tvForget = null;
    target.llforgotpwd = null;
    target.rlAds = null;

    // Removing the listener matters because each anonymous listener captured target. A widget that
    // outlives this binding would otherwise keep the activity reachable. The local reference is
    // dropped right after.
    viewIvCancelLockActivity.setOnClickListener(null);
    viewIvCancelLockActivity = null;
    viewTv1.setOnClickListener(null);
    viewTv1 = null;
    viewTv2.setOnClickListener(null);
    viewTv2 = null;
    viewTv3.setOnClickListener(null);
    viewTv3 = null;
    viewTv4.setOnClickListener(null);
    viewTv4 = null;
    viewTv5.setOnClickListener(null);
    viewTv5 = null;
    viewTv6.setOnClickListener(null);
    viewTv6 = null;
    viewTv7.setOnClickListener(null);
    viewTv7 = null;
    viewTv8.setOnClickListener(null);
    viewTv8 = null;
    viewTv9.setOnClickListener(null);
    viewTv9 = null;
    viewTv0.setOnClickListener(null);
    viewTv0 = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvForget.setOnClickListener(null);
    viewTvForget = null;
    viewLlforgotpwd.setOnClickListener(null);
    viewLlforgotpwd = null;
  }
}
