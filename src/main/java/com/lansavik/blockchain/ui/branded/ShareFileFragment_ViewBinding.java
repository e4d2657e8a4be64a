/*
 * Looks up the path text and share button of ShareFileFragment's layout and wires share clicks to
 * onShareClick through a debouncing listener. unbind clears both fields and the listener again.
 */
package com.lansavik.blockchain.ui.branded;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansavik.blockchain.R;

public class ShareFileFragment_ViewBinding<T extends ShareFileFragment> implements Unbinder {
  protected T target;

  private View shareView;

  public ShareFileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mPath = Utils.findRequiredViewAsType(source, R.id.file_path, "field 'mPath'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'mShare' and method 'onShareClick'");
    target.mShare = Utils.castView(view, R.id.share, "field 'mShare'", Button.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPath = null;
    target.mShare = null;

    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
