/*
 * Inflates the drive_connection_prompt_layout layout and holds typed references to its
 * ConstraintLayout root and eight children: two image views, two AppCompatButtons and four text
 * views. inflate yields the root view, and bind looks up the eight children one by one in a fixed
 * order, building the object only when all are present. The first absent id stops the search and
 * becomes the subject of a NullPointerException, so a layout that drops any of these ids fails on
 * first inflation rather than later on field use.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtazo.otg.R;

public final class DriveConnectionPromptLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final AppCompatButton btnBuyDrive;

  @NonNull
  public final AppCompatButton btnViewHelp;

  @NonNull
  public final ImageView imgDrive;

  @NonNull
  public final TextView tvNotFoundSubtitle;

  @NonNull
  public final TextView tvNotFoundTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private DriveConnectionPromptLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull AppCompatButton btnBuyDrive,
      @NonNull AppCompatButton btnViewHelp, @NonNull ImageView imgDrive,
      @NonNull TextView tvNotFoundSubtitle, @NonNull TextView tvNotFoundTitle,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBuyDrive = btnBuyDrive;
    this.btnViewHelp = btnViewHelp;
    this.imgDrive = imgDrive;
    this.tvNotFoundSubtitle = tvNotFoundSubtitle;
    this.tvNotFoundTitle = tvNotFoundTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriveConnectionPromptLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriveConnectionPromptLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params for the root; nothing is
    // attached until the check below.
    View root = inflater.inflate(R.layout.drive_connection_prompt_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriveConnectionPromptLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btnBack, btnBuyDrive, btnViewHelp, imgDrive, tvNotFoundSubtitle,
    // tvNotFoundTitle, tvSubtitle, tvTitle; with several ids missing, only the earliest in this
    // order is reported, e.g. if imgDrive and tvTitle are both absent the message names imgDrive.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBuyDrive;
      AppCompatButton btnBuyDrive = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyDrive == null) {
        break missingId;
      }

      id = R.id.btnViewHelp;
      AppCompatButton btnViewHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnViewHelp == null) {
        break missingId;
      }

      id = R.id.imgDrive;
      ImageView imgDrive = ViewBindings.findChildViewById(rootView, id);
      if (imgDrive == null) {
        break missingId;
      }

      id = R.id.tvNotFoundSubtitle;
      TextView tvNotFoundSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFoundSubtitle == null) {
        break missingId;
      }

      id = R.id.tvNotFoundTitle;
      TextView tvNotFoundTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFoundTitle == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires the view given to bind to be a ConstraintLayout, or a
      // ClassCastException is thrown here after all eight lookups have succeeded.
      return new DriveConnectionPromptLayoutBinding((ConstraintLayout) rootView, btnBack,
          btnBuyDrive, btnViewHelp, imgDrive, tvNotFoundSubtitle, tvNotFoundTitle, tvSubtitle,
          tvTitle);
    }
    // Reached only by a break, with id set to the missing child's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
