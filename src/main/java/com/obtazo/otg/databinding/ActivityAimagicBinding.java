/*
 * Binds the activity_aimagic layout to typed view fields. inflate builds the view tree and hands
 * it to bind. bind looks up each required child by id and throws a NullPointerException naming the
 * first one not found, so a returned binding has every field set. The field main is the root view
 * itself, not a separate child.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtazo.otg.R;

public final class ActivityAimagicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final AppCompatButton btnSelectImage;

  @NonNull
  public final ImageView ivCredits;

  @NonNull
  public final ImageView ivCreditsIcon;

  @NonNull
  public final ImageView ivIllustration;

  @NonNull
  public final LinearLayout llCreditsContainer;

  /**
   * Same object as rootView, because the layout's root carries this id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvRemainingCredits;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityAimagicBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull AppCompatButton btnSelectImage, @NonNull ImageView ivCredits,
      @NonNull ImageView ivCreditsIcon, @NonNull ImageView ivIllustration,
      @NonNull LinearLayout llCreditsContainer, @NonNull ConstraintLayout main,
      @NonNull TextView tvDescription, @NonNull TextView tvRemainingCredits,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSelectImage = btnSelectImage;
    this.ivCredits = ivCredits;
    this.ivCreditsIcon = ivCreditsIcon;
    this.ivIllustration = ivIllustration;
    this.llCreditsContainer = llCreditsContainer;
    this.main = main;
    this.tvDescription = tvDescription;
    this.tvRemainingCredits = tvRemainingCredits;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAimagicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout params from a container are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAimagicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand when asked. Passing attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_aimagic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAimagicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this block with id still holding the failing id, which the
    // code after the block reports.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnSelectImage;
      AppCompatButton btnSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectImage == null) {
        break missingId;
      }

      id = R.id.ivCredits;
      ImageView ivCredits = ViewBindings.findChildViewById(rootView, id);
      if (ivCredits == null) {
        break missingId;
      }

      id = R.id.ivCreditsIcon;
      ImageView ivCreditsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCreditsIcon == null) {
        break missingId;
      }

      id = R.id.ivIllustration;
      ImageView ivIllustration = ViewBindings.findChildViewById(rootView, id);
      if (ivIllustration == null) {
        break missingId;
      }

      id = R.id.llCreditsContainer;
      LinearLayout llCreditsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCreditsContainer == null) {
        break missingId;
      }

      // Taken from the root instead of looked up; the cast requires the root to be a
      // ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvRemainingCredits;
      TextView tvRemainingCredits = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingCredits == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityAimagicBinding((ConstraintLayout) rootView, btnBack, btnSelectImage,
          ivCredits, ivCreditsIcon, ivIllustration, llCreditsContainer, main, tvDescription,
          tvRemainingCredits, tvTitle);
    }
    // Turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
