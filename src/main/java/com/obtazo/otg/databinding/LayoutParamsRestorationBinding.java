/*
 * Binds R.layout.layout_params_restoration and exposes no child views, only its LinearLayout root.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obtazo.otg.R;

public final class LayoutParamsRestorationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutParamsRestorationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutParamsRestorationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutParamsRestorationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done after inflation so the view handed to bind is the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.layout_params_restoration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutParamsRestorationBinding bind(@NonNull View rootView) {
    // With no children to look up, this is the only check. Casting null succeeds in Java, so
    // without it a null root would be stored and returned from getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutParamsRestorationBinding((LinearLayout) rootView);
  }
}
