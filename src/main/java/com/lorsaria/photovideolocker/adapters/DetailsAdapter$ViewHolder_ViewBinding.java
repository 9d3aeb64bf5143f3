/*
 * Fills the four view fields of a DetailsAdapter.ViewHolder with the views found by id in a row's
 * layout, and sets them back to null on unbind. DetailsAdapter.ViewHolder's constructor triggers
 * this binding through ButterKnife.bind.
 */
package com.lorsaria.photovideolocker.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsaria.photovideolocker.R;

public class DetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DetailsAdapter.ViewHolder target;

  @UiThread
  public DetailsAdapter$ViewHolder_ViewBinding(DetailsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field in quotes if the id is missing from the
    // layout or has a different view type.
    target.ivDetailImage = Utils.findRequiredViewAsType(source, R.id.ivDetailImage, "field 'ivDetailImage'", AppCompatImageView.class);
    target.ivIdentifierArc = Utils.findRequiredViewAsType(source, R.id.ivIdentifierArc, "field 'ivIdentifierArc'", AppCompatImageView.class);
    target.ivIdentifier = Utils.findRequiredViewAsType(source, R.id.ivIdentifier, "field 'ivIdentifier'", AppCompatImageView.class);
    target.viewSelection = Utils.findRequiredView(source, R.id.viewSelection, "field 'viewSelection'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDetailImage = null;
    target.ivIdentifierArc = null;
    target.ivIdentifier = null;
    target.viewSelection = null;
  }
}
