/*
 * Binds MainActivity's view fields to views found by id in a source view, and clears them again on
 * unbind. The tabs, add button and action panel are cast to their types, while the record,
 * picture, video, file and mask views are kept as plain Views.
 */
package com.lansavik.blockchain.ui;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansavik.blockchain.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each ButterKnife lookup throws when its id is missing. A typed lookup also throws when the
    // view has another class, so the layout must contain all eight ids.
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mAdd = Utils.findRequiredViewAsType(source, R.id.add, "field 'mAdd'", ImageButton.class);
    target.mBox = Utils.findRequiredViewAsType(source, R.id.action_panel, "field 'mBox'", ViewGroup.class);
    target.mRecordAudio = Utils.findRequiredView(source, R.id.record, "field 'mRecordAudio'");
    target.mTakePic = Utils.findRequiredView(source, R.id.take_pic, "field 'mTakePic'");
    target.mRecordVideo = Utils.findRequiredView(source, R.id.video, "field 'mRecordVideo'");
    target.mAddFile = Utils.findRequiredView(source, R.id.files, "field 'mAddFile'");
    target.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already nulled and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabs = null;
    target.mAdd = null;
    target.mBox = null;
    target.mRecordAudio = null;
    target.mTakePic = null;
    target.mRecordVideo = null;
    target.mAddFile = null;
    target.mMask = null;

    this.target = null;
  }
}
