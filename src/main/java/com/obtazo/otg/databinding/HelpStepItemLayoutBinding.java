/*
 * Inflates the help_step_item_layout layout and holds typed references to its LinearLayout root, a
 * step image view, and step title and subtitle text views. bind checks that all three children
 * exist before building the holder; inflate loads the layout and defers to bind.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtazo.otg.R;

public final class HelpStepItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStepImage;

  @NonNull
  public final TextView tvStepSubtitle;

  @NonNull
  public final TextView tvStepTitle;

  private HelpStepItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivStepImage,
      @NonNull TextView tvStepSubtitle, @NonNull TextView tvStepTitle) {
    this.rootView = rootView;
    this.ivStepImage = ivStepImage;
    this.tvStepSubtitle = tvStepSubtitle;
    this.tvStepTitle = tvStepTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpStepItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpStepItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching means layout params come from parent while the
    // inflated root is what gets bound; when parent is null those params are not created.
    View root = inflater.inflate(R.layout.help_step_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpStepItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is checked first, then the subtitle, then the title, so a layout missing both
      // text views reports tvStepSubtitle.
      id = R.id.ivStepImage;
      ImageView ivStepImage = ViewBindings.findChildViewById(rootView, id);
      if (ivStepImage == null) {
        break missingId;
      }

      id = R.id.tvStepSubtitle;
      TextView tvStepSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepSubtitle == null) {
        break missingId;
      }

      id = R.id.tvStepTitle;
      TextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle == null) {
        break missingId;
      }

      // Binding a view whose top level is not a LinearLayout throws ClassCastException at this
      // cast.
      return new HelpStepItemLayoutBinding((LinearLayout) rootView, ivStepImage, tvStepSubtitle,
          tvStepTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
