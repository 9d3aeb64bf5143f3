/*
 * Connects an AllFilesFragment to its inflated layout. The constructor finds rvDetails and
 * llEmptyViewMain by id in source and stores them in the fragment's fields. unbind sets those
 * fields to null and drops the target.
 */
package com.lorsaria.photovideolocker.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsaria.photovideolocker.R;
import com.lorsaria.photovideolocker.utils.view.CustomRecyclerView;

public class AllFilesFragment_ViewBinding implements Unbinder {
  private AllFilesFragment target;

  public AllFilesFragment_ViewBinding(AllFilesFragment target, View source) {
    this.target = target;

    target.rvDetails = Utils.findRequiredViewAsType(source, R.id.rvDetails, "field 'rvDetails'", CustomRecyclerView.class);
    target.llEmptyViewMain = Utils.findRequiredViewAsType(source, R.id.llEmptyViewMain, "field 'llEmptyViewMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AllFilesFragment target = this.target;
    // Once target is null, a second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDetails = null;
    target.llEmptyViewMain = null;
  }
}
