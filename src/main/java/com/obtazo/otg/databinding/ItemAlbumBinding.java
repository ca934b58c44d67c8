/*
 * Inflates the item_album layout and holds typed references to its LinearLayout root, a
 * GlideImageView for a photo, and text views for an album name and a size. bind resolves the three
 * children by id and fails with a NullPointerException naming the first missing one; inflate wraps
 * that with layout loading.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtazo.otg.R;
import com.obtazo.otg.viewcontroller.GlideImageView;

public final class ItemAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GlideImageView ivPhoto;

  @NonNull
  public final TextView txtAlbumName;

  @NonNull
  public final TextView txtSize;

  private ItemAlbumBinding(@NonNull LinearLayout rootView, @NonNull GlideImageView ivPhoto,
      @NonNull TextView txtAlbumName, @NonNull TextView txtSize) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.txtAlbumName = txtAlbumName;
    this.txtSize = txtSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivPhoto;
      // findChildViewById is generic and its result is cast on assignment, so a child with this id
      // that is not the viewcontroller package's GlideImageView fails with ClassCastException here
      // rather than returning null.
      GlideImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.txtAlbumName;
      TextView txtAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (txtAlbumName == null) {
        break missingId;
      }

      id = R.id.txtSize;
      TextView txtSize = ViewBindings.findChildViewById(rootView, id);
      if (txtSize == null) {
        break missingId;
      }

      return new ItemAlbumBinding((LinearLayout) rootView, ivPhoto, txtAlbumName, txtSize);
    }
    // Throwing here keeps the method's non-null return promise; the message carries the resource
    // name of id, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
