/*
 * Exposes the views of the activity_browser layout as final fields: a toolbar, date and album
 * tabs, two RecyclerViews and their wrapping LinearLayouts. The inflate overloads create the tree
 * and delegate to bind, and bind may also be called directly on an existing tree. bind looks up
 * nine children in a fixed order and only calls the private constructor when all are present, so
 * every field of an instance is non-null.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtazo.otg.R;

@SuppressWarnings("deprecation")
public final class ActivityBrowserBinding implements ViewBinding {
  /**
   * Only reachable through getRoot; no public field holds it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutAlbumTag;

  @NonNull
  public final LinearLayout layoutAlbums;

  @NonNull
  public final LinearLayout layoutDateTag;

  @NonNull
  public final LinearLayout layoutWhole;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewAlbums;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtAlbum;

  @NonNull
  public final TextView txtDate;

  /**
   * Private so instances come from bind alone, after each view has been checked.
   */
  private ActivityBrowserBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutAlbumTag, @NonNull LinearLayout layoutAlbums,
      @NonNull LinearLayout layoutDateTag, @NonNull LinearLayout layoutWhole,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewAlbums,
      @NonNull Toolbar toolbar, @NonNull TextView txtAlbum, @NonNull TextView txtDate) {
    this.rootView = rootView;
    this.layoutAlbumTag = layoutAlbumTag;
    this.layoutAlbums = layoutAlbums;
    this.layoutDateTag = layoutDateTag;
    this.layoutWhole = layoutWhole;
    this.recyclerView = recyclerView;
    this.recyclerViewAlbums = recyclerViewAlbums;
    this.toolbar = toolbar;
    this.txtAlbum = txtAlbum;
    this.txtDate = txtDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false: the root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value the new root, not parent; the manual
    // addView below then attaches it, and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one ends in an exception naming its id.
    int id;
    // Each missing child breaks out of this block with id naming it; for example, a layout lacking
    // only toolbar passes the six checks before it and stops there, so the error names toolbar.
    missingId: {
      id = R.id.layoutAlbumTag;
      LinearLayout layoutAlbumTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbumTag == null) {
        break missingId;
      }

      id = R.id.layoutAlbums;
      LinearLayout layoutAlbums = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlbums == null) {
        break missingId;
      }

      id = R.id.layoutDateTag;
      LinearLayout layoutDateTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateTag == null) {
        break missingId;
      }

      id = R.id.layoutWhole;
      LinearLayout layoutWhole = ViewBindings.findChildViewById(rootView, id);
      if (layoutWhole == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewAlbums;
      RecyclerView recyclerViewAlbums = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewAlbums == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtAlbum;
      TextView txtAlbum = ViewBindings.findChildViewById(rootView, id);
      if (txtAlbum == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a LinearLayout fails with ClassCastException
      // even though all children were found.
      return new ActivityBrowserBinding((LinearLayout) rootView, layoutAlbumTag, layoutAlbums,
          layoutDateTag, layoutWhole, recyclerView, recyclerViewAlbums, toolbar, txtAlbum, txtDate);
    }
    // getResourceName turns the integer id into its resource name, so the message names the view,
    // not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
