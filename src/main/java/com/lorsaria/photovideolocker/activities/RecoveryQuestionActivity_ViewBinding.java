/*
 * Butter Knife-style binding for RecoveryQuestionActivity. The constructor looks up five views,
 * stores them in the activity's fields and routes clicks on the submit button to onViewClicked.
 * unbind clears those fields and detaches the click listener.
 */
package com.lorsaria.photovideolocker.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorsaria.photovideolocker.R;

public class RecoveryQuestionActivity_ViewBinding implements Unbinder {
  private RecoveryQuestionActivity target;

  /**
   * Kept so that unbind can remove the click listener, which holds a reference to the activity.
   */
  private View submitQuestionView;

  public RecoveryQuestionActivity_ViewBinding(final RecoveryQuestionActivity target, View source) {
    this.target = target;

    View view;
    target.rlRecoveryMain = Utils.findRequiredViewAsType(source, R.id.rlRecoveryMain, "field 'rlRecoveryMain'", RelativeLayout.class);
    target.edtQuestion = Utils.findRequiredViewAsType(source, R.id.edtQuestion, "field 'edtQuestion'", AppCompatEditText.class);
    target.edtAnswer = Utils.findRequiredViewAsType(source, R.id.edtAnswer, "field 'edtAnswer'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmitQuestion, "field 'btnSubmitQuestion' and method 'onViewClicked'");
    target.btnSubmitQuestion = Utils.castView(view, R.id.btnSubmitQuestion, "field 'btnSubmitQuestion'", AppCompatButton.class);
    submitQuestionView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RecoveryQuestionActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRecoveryMain = null;
    target.edtQuestion = null;
    target.edtAnswer = null;
    target.btnSubmitQuestion = null;
    target.rlAds = null;

    // The listener is detached as well as the fields, so the button no longer keeps the unbound
    // activity reachable.
    submitQuestionView.setOnClickListener(null);
    submitQuestionView = null;
  }
}
