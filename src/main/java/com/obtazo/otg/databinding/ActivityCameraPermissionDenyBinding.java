/*
 * Binds the camera-permission-denied layout to typed view references. inflate builds the view tree
 * and passes its root to bind, which looks up each required child by id and fails at once if one
 * is absent. The result keeps the root and every child as final fields, so callers reach views
 * directly instead of looking them up by id.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtazo.otg.R;

public final class ActivityCameraPermissionDenyBinding implements ViewBinding {
  /**
   * This is the same object as main, because both come from the root view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final AppCompatButton btnEnterSerialNumber;

  @NonNull
  public final AppCompatButton btnOpenSettings;

  @NonNull
  public final LinearLayout llErrorMsg;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ConstraintLayout topBar;

  /**
   * The constructor is private, so instances are built only by bind, after every view has been
   * found non-null.
   */
  private ActivityCameraPermissionDenyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull AppCompatButton btnEnterSerialNumber,
      @NonNull AppCompatButton btnOpenSettings, @NonNull LinearLayout llErrorMsg,
      @NonNull ConstraintLayout main, @NonNull ConstraintLayout topBar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEnterSerialNumber = btnEnterSerialNumber;
    this.btnOpenSettings = btnOpenSettings;
    this.llErrorMsg = llErrorMsg;
    this.main = main;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraPermissionDenyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout's root gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraPermissionDenyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and then adds the view separately, so the layout params
    // come from parent while this method controls the add. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_camera_permission_deny, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraPermissionDenyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The block ends only by returning, so falling out of it always means a break, and the code
    // after it runs only when a view is missing.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnEnterSerialNumber;
      AppCompatButton btnEnterSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnEnterSerialNumber == null) {
        break missingId;
      }

      id = R.id.btnOpenSettings;
      AppCompatButton btnOpenSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSettings == null) {
        break missingId;
      }

      id = R.id.ll_error_msg;
      LinearLayout llErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (llErrorMsg == null) {
        break missingId;
      }

      // The root itself is the main view, so no lookup is needed. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      return new ActivityCameraPermissionDenyBinding((ConstraintLayout) rootView, btnBack,
          btnEnterSerialNumber, btnOpenSettings, llErrorMsg, main, topBar);
    }
    // getResourceName turns the numeric id left in id into its resource name for the message, so a
    // missing topBar is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
