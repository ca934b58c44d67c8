/*
 * Gives typed access to the check mark, media image and duration text of one grid item, rooted in
 * a SquareRelativeLayout. Both inflate overloads build R.layout.item_manual_grid_layout and pass
 * the result to bind. bind looks up each child by id in a fixed order and throws on the first
 * absent one, so a successful binding holds all three views.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtazo.otg.R;
import com.obtazo.otg.viewcontroller.GlideImageView;
import com.obtazo.otg.viewcontroller.SquareRelativeLayout;

public final class ItemManualGridLayoutBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final GlideImageView ivMedia;

  @NonNull
  public final TextView tvDuration;

  private ItemManualGridLayoutBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull ImageView ivCheck, @NonNull GlideImageView ivMedia, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivMedia = ivMedia;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManualGridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManualGridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and calling addView afterwards keeps bind working on the
    // inflated root. Passing true for attachToParent with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_manual_grid_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManualGridLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id still set.
    int id;
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_media;
      GlideImageView ivMedia = ViewBindings.findChildViewById(rootView, id);
      if (ivMedia == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a SquareRelativeLayout; a root of another type gives
      // a ClassCastException rather than the missing-view error.
      return new ItemManualGridLayoutBinding((SquareRelativeLayout) rootView, ivCheck, ivMedia,
          tvDuration);
    }
    // id still holds the lookup that failed. For example, if iv_check is found but iv_media is
    // not, the break leaves R.id.iv_media here, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
