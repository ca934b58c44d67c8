/*
 * Holds the two tab text views, tabHigh and tabLow, of a FrameLayout-rooted panel. The inflate
 * overloads build R.layout.layout_params_compress and route it through bind, which checks both ids
 * before creating the object.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtazo.otg.R;

public final class LayoutParamsCompressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tabHigh;

  @NonNull
  public final TextView tabLow;

  private LayoutParamsCompressBinding(@NonNull FrameLayout rootView, @NonNull TextView tabHigh,
      @NonNull TextView tabLow) {
    this.rootView = rootView;
    this.tabHigh = tabHigh;
    this.tabLow = tabLow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutParamsCompressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutParamsCompressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so passing true with a null parent throws
    // a NullPointerException from addView.
    View root = inflater.inflate(R.layout.layout_params_compress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutParamsCompressBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id still set.
    int id;
    // tabHigh is looked up before tabLow. If both are absent, the exception names tabHigh, because
    // the block breaks out at the first null.
    missingId: {
      id = R.id.tabHigh;
      TextView tabHigh = ViewBindings.findChildViewById(rootView, id);
      if (tabHigh == null) {
        break missingId;
      }

      id = R.id.tabLow;
      TextView tabLow = ViewBindings.findChildViewById(rootView, id);
      if (tabLow == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new LayoutParamsCompressBinding((FrameLayout) rootView, tabHigh, tabLow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
