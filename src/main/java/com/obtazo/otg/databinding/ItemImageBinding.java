/*
 * Inflates the item_image layout and holds typed references to its SquareRelativeLayout root, a
 * GlideImageView photo and a duration text view. bind finds both children and constructs the
 * holder only if both are present; inflate loads the layout first.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtazo.otg.R;
import com.obtazo.otg.viewcontroller.GlideImageView;
import com.obtazo.otg.viewcontroller.SquareRelativeLayout;

public final class ItemImageBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final GlideImageView ivPhoto;

  @NonNull
  public final TextView txtDuration;

  private ItemImageBinding(@NonNull SquareRelativeLayout rootView, @NonNull GlideImageView ivPhoto,
      @NonNull TextView txtDuration) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.txtDuration = txtDuration;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value even with a parent, so bind gets
    // the layout root; when attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageBinding bind(@NonNull View rootView) {
    int id;
    // ivPhoto is checked before txtDuration, so if both are missing the error names ivPhoto.
    missingId: {
      id = R.id.ivPhoto;
      GlideImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.txtDuration;
      TextView txtDuration = ViewBindings.findChildViewById(rootView, id);
      if (txtDuration == null) {
        break missingId;
      }

      // The root must be the viewcontroller package's SquareRelativeLayout, not a plain
      // RelativeLayout, or this cast throws.
      return new ItemImageBinding((SquareRelativeLayout) rootView, ivPhoto, txtDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
