/*
 * Binds the activity_aiprocess layout to typed view fields, including a GlideImageView preview.
 * inflate builds the view tree and hands it to bind. bind looks up each of the eleven children by
 * id and throws a NullPointerException naming the first missing one, so a built binding has no
 * null fields. Unlike the other screen's binding, every child here, including topBar, is found by
 * id rather than taken from the root.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtazo.otg.R;
import com.obtazo.otg.viewcontroller.GlideImageView;

public final class ActivityAiprocessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is a child view that bind has found; callers can use them without null
   * checks.
   */
  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnConfirm;

  @NonNull
  public final ImageView ivCreditsIcon;

  @NonNull
  public final GlideImageView ivPreview;

  @NonNull
  public final LinearLayout layoutCreditTip;

  @NonNull
  public final LinearLayout llCreditsContainer;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvCreditCost;

  @NonNull
  public final TextView tvRemainingCredits;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way to obtain an instance is through bind, after all lookups pass.
   */
  private ActivityAiprocessBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomContainer, @NonNull ImageView btnBack,
      @NonNull ImageView btnConfirm, @NonNull ImageView ivCreditsIcon,
      @NonNull GlideImageView ivPreview, @NonNull LinearLayout layoutCreditTip,
      @NonNull LinearLayout llCreditsContainer, @NonNull ConstraintLayout topBar,
      @NonNull TextView tvCreditCost, @NonNull TextView tvRemainingCredits,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.ivCreditsIcon = ivCreditsIcon;
    this.ivPreview = ivPreview;
    this.layoutCreditTip = layoutCreditTip;
    this.llCreditsContainer = llCreditsContainer;
    this.topBar = topBar;
    this.tvCreditCost = tvCreditCost;
    this.tvRemainingCredits = tvRemainingCredits;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the inflated layout root, which the hosting activity passes to setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityAiprocessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so container layout params are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiprocessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view manually when asked. A true attachToParent needs a
    // non-null parent, or addView is called on null.
    View root = inflater.inflate(R.layout.activity_aiprocess, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiprocessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A missing view breaks out of this block. id then names the lookup that failed, and the code
    // after the block reports it.
    missingId: {
      id = R.id.bottomContainer;
      FrameLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      ImageView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.ivCreditsIcon;
      ImageView ivCreditsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCreditsIcon == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      // The lookup is typed, so the layout must declare a GlideImageView here, or a
      // ClassCastException follows.
      GlideImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.layoutCreditTip;
      LinearLayout layoutCreditTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreditTip == null) {
        break missingId;
      }

      id = R.id.llCreditsContainer;
      LinearLayout llCreditsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCreditsContainer == null) {
        break missingId;
      }

      id = R.id.topBar;
      // topBar is a child found by id, unlike the root, which is cast directly when the binding is
      // built.
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvCreditCost;
      TextView tvCreditCost = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditCost == null) {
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

      // The root is cast to ConstraintLayout, so a layout with another root type fails here with a
      // ClassCastException.
      return new ActivityAiprocessBinding((ConstraintLayout) rootView, bottomContainer, btnBack,
          btnConfirm, ivCreditsIcon, ivPreview, layoutCreditTip, llCreditsContainer, topBar,
          tvCreditCost, tvRemainingCredits, tvTitle);
    }
    // Turns the numeric id into its resource name so the error message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
