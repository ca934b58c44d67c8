/*
 * Exposes four tab text views, tabAnime, tabIris, tabPhoto and tabStandard, in a
 * FrameLayout-rooted panel built from R.layout.layout_params_enhance. Both inflate overloads end
 * in bind, which resolves every tab by id and throws if one is absent. Callers therefore never
 * receive a binding with a null field.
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

public final class LayoutParamsEnhanceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tabAnime;

  @NonNull
  public final TextView tabIris;

  @NonNull
  public final TextView tabPhoto;

  @NonNull
  public final TextView tabStandard;

  private LayoutParamsEnhanceBinding(@NonNull FrameLayout rootView, @NonNull TextView tabAnime,
      @NonNull TextView tabIris, @NonNull TextView tabPhoto, @NonNull TextView tabStandard) {
    this.rootView = rootView;
    this.tabAnime = tabAnime;
    this.tabIris = tabIris;
    this.tabPhoto = tabPhoto;
    this.tabStandard = tabStandard;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutParamsEnhanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutParamsEnhanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while inflating with attachToRoot false lets the inflater build layout params
    // for that parent. The root is then added only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_params_enhance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutParamsEnhanceBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id still set.
    int id;
    // Ids are checked in field order. For example, if tabIris and tabStandard were both absent, id
    // would hold R.id.tabIris at the break, and only that name would appear in the message.
    missingId: {
      id = R.id.tabAnime;
      TextView tabAnime = ViewBindings.findChildViewById(rootView, id);
      if (tabAnime == null) {
        break missingId;
      }

      id = R.id.tabIris;
      TextView tabIris = ViewBindings.findChildViewById(rootView, id);
      if (tabIris == null) {
        break missingId;
      }

      id = R.id.tabPhoto;
      TextView tabPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tabPhoto == null) {
        break missingId;
      }

      id = R.id.tabStandard;
      TextView tabStandard = ViewBindings.findChildViewById(rootView, id);
      if (tabStandard == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast; all four children are non-null here.
      return new LayoutParamsEnhanceBinding((FrameLayout) rootView, tabAnime, tabIris, tabPhoto,
          tabStandard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
