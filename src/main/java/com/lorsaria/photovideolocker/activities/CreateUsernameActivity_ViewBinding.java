/*
 * Connects the username screen's views to a CreateUsernameActivity. The five fields are filled
 * from required lookups, and a debounced tap on ivSubmitUsername calls onViewClicked(). unbind
 * clears the fields and the listener, and a second call throws.
 */
package com.lorsaria.photovideolocker.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.photovideolocker.R;
import com.weiwangcn.betterspinner.library.BetterSpinner;

public class CreateUsernameActivity_ViewBinding implements Unbinder {
  private CreateUsernameActivity target;

  /**
   * Keeps the submit view so its listener can be removed after the activity's field is nulled.
   */
  private View ivSubmitView;

  public CreateUsernameActivity_ViewBinding(CreateUsernameActivity target, View source) {
    this.target = target;

    View view;
    target.llContentUsername = Utils.findRequiredViewAsType(source, R.id.llContentUsername, "field 'llContentUsername'", LinearLayout.class);
    target.edtUsername = Utils.findRequiredViewAsType(source, R.id.edtUsername, "field 'edtUsername'", AppCompatEditText.class);
    target.spinnerLockType = Utils.findRequiredViewAsType(source, R.id.spinnerLockType, "field 'spinnerLockType'", BetterSpinner.class);
    view = Utils.findRequiredView(source, R.id.ivSubmitUsername, "field 'ivSubmitUsername' and method 'onViewClicked'");
    target.ivSubmitUsername = Utils.castView(view, R.id.ivSubmitUsername, "field 'ivSubmitUsername'", AppCompatImageView.class);
    ivSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler calls the no-argument onViewClicked, because this screen has only one
        // clickable view.
        target.onViewClicked();
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CreateUsernameActivity target = this.target;
    // A null target means unbind already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContentUsername = null;
    target.edtUsername = null;
    target.spinnerLockType = null;
    target.ivSubmitUsername = null;
    target.rlAds = null;

    // Removing the listener drops the captured activity reference held by the view.
    ivSubmitView.setOnClickListener(null);
    ivSubmitView = null;
  }
}
