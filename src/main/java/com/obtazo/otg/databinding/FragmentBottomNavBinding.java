/*
 * Inflates the fragment_bottom_nav layout and holds typed references to its FrameLayout root and
 * four tab text views, named for compress, denoise, enhance and restoration. bind resolves the
 * four tabs from the root and constructs the holder only when all are found; inflate is a shortcut
 * that loads the layout first. Callers reach the whole view through getRoot.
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

public final class FragmentBottomNavBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tabCompress;

  @NonNull
  public final TextView tabDenoise;

  @NonNull
  public final TextView tabEnhance;

  @NonNull
  public final TextView tabRestoration;

  private FragmentBottomNavBinding(@NonNull FrameLayout rootView, @NonNull TextView tabCompress,
      @NonNull TextView tabDenoise, @NonNull TextView tabEnhance, @NonNull TextView tabRestoration) {
    this.rootView = rootView;
    this.tabCompress = tabCompress;
    this.tabDenoise = tabDenoise;
    this.tabEnhance = tabEnhance;
    this.tabRestoration = tabRestoration;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag stays false so the returned view is the layout root, which bind
    // must receive; a true attachToParent then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.fragment_bottom_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomNavBinding bind(@NonNull View rootView) {
    int id;
    // Each tab is looked up in turn; on the first null the break skips the remaining lookups and
    // the return, so id names the tab that was missing.
    missingId: {
      id = R.id.tabCompress;
      TextView tabCompress = ViewBindings.findChildViewById(rootView, id);
      if (tabCompress == null) {
        break missingId;
      }

      id = R.id.tabDenoise;
      TextView tabDenoise = ViewBindings.findChildViewById(rootView, id);
      if (tabDenoise == null) {
        break missingId;
      }

      id = R.id.tabEnhance;
      TextView tabEnhance = ViewBindings.findChildViewById(rootView, id);
      if (tabEnhance == null) {
        break missingId;
      }

      id = R.id.tabRestoration;
      TextView tabRestoration = ViewBindings.findChildViewById(rootView, id);
      if (tabRestoration == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentBottomNavBinding((FrameLayout) rootView, tabCompress, tabDenoise,
          tabEnhance, tabRestoration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
