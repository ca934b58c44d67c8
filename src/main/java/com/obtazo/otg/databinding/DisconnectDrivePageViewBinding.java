/*
 * Inflates the disconnect_drive_page_view layout and keeps typed references to its ScrollView
 * root, a LinearLayout named as an indicator container and a ViewPager2. bind checks that both
 * children exist before building the object, so callers can use the fields without null checks.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obtazo.otg.R;

public final class DisconnectDrivePageViewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout indicatorContainer;

  @NonNull
  public final ViewPager2 viewPagerHelp;

  private DisconnectDrivePageViewBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout indicatorContainer, @NonNull ViewPager2 viewPagerHelp) {
    this.rootView = rootView;
    this.indicatorContainer = indicatorContainer;
    this.viewPagerHelp = viewPagerHelp;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DisconnectDrivePageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root gets no layout params from a
    // container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisconnectDrivePageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.disconnect_drive_page_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisconnectDrivePageViewBinding bind(@NonNull View rootView) {
    int id;
    // If either lookup returns null, control falls out of this block to the throw below; reaching
    // the return means both views were found.
    missingId: {
      id = R.id.indicatorContainer;
      LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.viewPagerHelp;
      ViewPager2 viewPagerHelp = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerHelp == null) {
        break missingId;
      }

      return new DisconnectDrivePageViewBinding((ScrollView) rootView, indicatorContainer,
          viewPagerHelp);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; it throws Resources.NotFoundException if the id is unknown to the view's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
