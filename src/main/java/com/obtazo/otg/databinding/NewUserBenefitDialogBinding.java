/*
 * Gives typed access to ten views of a ConstraintLayout-rooted dialog built from
 * R.layout.new_user_benefit_dialog. These are a claim button, a close image, a credit box image,
 * credit and restore rows, a loading overlay and four text fields. Callers inflate it, or bind an
 * existing tree, and then drive the dialog through these public fields. bind resolves each id in
 * turn and either returns a fully populated binding or throws naming the first absent view, so no
 * field is null after construction.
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

public final class NewUserBenefitDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnClaim;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView ivCreditBox;

  @NonNull
  public final LinearLayout llCredits;

  @NonNull
  public final LinearLayout llRestore;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final TextView tvCreditCount;

  @NonNull
  public final TextView tvCreditDesc;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvRestore;

  /**
   * Private so instances come only from bind, which has already found every argument under
   * rootView.
   */
  private NewUserBenefitDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnClaim, @NonNull ImageView btnClose, @NonNull ImageView ivCreditBox,
      @NonNull LinearLayout llCredits, @NonNull LinearLayout llRestore,
      @NonNull FrameLayout loadingOverlay, @NonNull TextView tvCreditCount,
      @NonNull TextView tvCreditDesc, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvRestore) {
    this.rootView = rootView;
    this.btnClaim = btnClaim;
    this.btnClose = btnClose;
    this.ivCreditBox = ivCreditBox;
    this.llCredits = llCredits;
    this.llRestore = llRestore;
    this.loadingOverlay = loadingOverlay;
    this.tvCreditCount = tvCreditCount;
    this.tvCreditDesc = tvCreditDesc;
    this.tvDialogTitle = tvDialogTitle;
    this.tvRestore = tvRestore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewUserBenefitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewUserBenefitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated with attachToRoot false and attached afterwards. This way bind is given
    // the dialog root, whereas inflating with attach true would return the parent.
    View root = inflater.inflate(R.layout.new_user_benefit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewUserBenefitDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id still set.
    int id;
    // Ten lookups run in field order, and the labeled break jumps to the error path with id left
    // at the failing lookup. For example, if ll_restore is missing, the first four views were
    // found and the exception names ll_restore.
    missingId: {
      id = R.id.btn_claim;
      TextView btnClaim = ViewBindings.findChildViewById(rootView, id);
      if (btnClaim == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_credit_box;
      ImageView ivCreditBox = ViewBindings.findChildViewById(rootView, id);
      if (ivCreditBox == null) {
        break missingId;
      }

      id = R.id.ll_credits;
      LinearLayout llCredits = ViewBindings.findChildViewById(rootView, id);
      if (llCredits == null) {
        break missingId;
      }

      id = R.id.ll_restore;
      LinearLayout llRestore = ViewBindings.findChildViewById(rootView, id);
      if (llRestore == null) {
        break missingId;
      }

      // loading_overlay is assigned to a FrameLayout variable. A view with that id but of another
      // type fails with a ClassCastException at this assignment, not with the missing-view error.
      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.tv_credit_count;
      TextView tvCreditCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditCount == null) {
        break missingId;
      }

      id = R.id.tv_credit_desc;
      TextView tvCreditDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditDesc == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = ViewBindings.findChildViewById(rootView, id);
      if (tvRestore == null) {
        break missingId;
      }

      // The cast requires the dialog root to be a ConstraintLayout.
      return new NewUserBenefitDialogBinding((ConstraintLayout) rootView, btnClaim, btnClose,
          ivCreditBox, llCredits, llRestore, loadingOverlay, tvCreditCount, tvCreditDesc,
          tvDialogTitle, tvRestore);
    }
    // The failure surfaces as a NullPointerException, so a caller guarding against a missing view
    // must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
