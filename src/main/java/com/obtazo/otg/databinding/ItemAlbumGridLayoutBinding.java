/*
 * Inflates the item_album_grid_layout layout and holds typed references to its LinearLayout root,
 * a GlideImageView cover, a check ImageView and an album name text view. bind resolves these three
 * children and builds the holder only when all exist; inflate loads the layout and passes its root
 * to bind.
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
import com.obtazo.otg.viewcontroller.GlideImageView;

public final class ItemAlbumGridLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GlideImageView ivAlbumCover;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvAlbumName;

  private ItemAlbumGridLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull GlideImageView ivAlbumCover, @NonNull ImageView ivCheck,
      @NonNull TextView tvAlbumName) {
    this.rootView = rootView;
    this.ivAlbumCover = ivAlbumCover;
    this.ivCheck = ivCheck;
    this.tvAlbumName = tvAlbumName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumGridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumGridLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_album_grid_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumGridLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The layout's ids use underscores (iv_album_cover, iv_check, tv_album_name) while the
      // fields are camel case, so renaming an id in the layout means changing these R.id
      // references, not the field names.
      id = R.id.iv_album_cover;
      GlideImageView ivAlbumCover = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumCover == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tv_album_name;
      TextView tvAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumName == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; the three children are passed in declaration order.
      return new ItemAlbumGridLayoutBinding((LinearLayout) rootView, ivAlbumCover, ivCheck,
          tvAlbumName);
    }
    // Only reached after a break, so id is always set; with iv_album_cover present and iv_check
    // absent, the message names iv_check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
