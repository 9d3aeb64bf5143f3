/*
 * Connects the promotional screen's four views to a DemoActivity and routes debounced taps on
 * tvNavigate to its no-argument onViewClicked. All lookups are required, so a missing or mistyped
 * view throws. unbind clears the fields and the listener, and a second call throws.
 */
package com.lorsaria.photovideolocker.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.photovideolocker.R;

public class DemoActivity_ViewBinding implements Unbinder {
  private DemoActivity target;

  /**
   * Kept so that unbind can detach the listener after target.tvNavigate has been set to null.
   */
  private View tvNavigateView;

  public DemoActivity_ViewBinding(DemoActivity target, View source) {
    this.target = target;

    View view;
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", AppCompatImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvNavigate, "field 'tvNavigate' and method 'onViewClicked'");
    target.tvNavigate = Utils.castView(view, R.id.tvNavigate, "field 'tvNavigate'", AppCompatTextView.class);
    tvNavigateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only tvNavigate is clickable, so no view needs to be passed to the handler.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DemoActivity target = this.target;
    // The null check stops a second unbind from clearing already-released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvName = null;
    target.tvDescription = null;
    target.tvNavigate = null;

    // The anonymous listener captures the activity, so it is removed to release that reference.
    tvNavigateView.setOnClickListener(null);
    tvNavigateView = null;
  }
}
