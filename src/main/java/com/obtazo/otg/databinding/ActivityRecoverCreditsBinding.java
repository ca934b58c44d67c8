/*
 * Gives the recover-credits screen typed, final fields for its five views with ids, so the
 * activity can read the entered code and show a status without looking views up. No view model is
 * bound through this binding.
 */
package com.obtazo.otg.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;


/**
 * Data binding base for activity_recover_credits. The layout declares no variables; this class
 * holds the id-bearing views.
 */
public abstract class ActivityRecoverCreditsBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final EditText etRecoveryCode;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final TextView tvStatus;

  /**
   * btnAction is the first view argument, although its slot in the subclass is the last; order
   * here follows the parameter list only.
   */
  protected ActivityRecoverCreditsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnAction, ImageView btnBack, EditText etRecoveryCode,
      LinearLayout inputContainer, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.btnBack = btnBack;
    this.etRecoveryCode = etRecoveryCode;
    this.inputContainer = inputContainer;
    this.tvStatus = tvStatus;
  }
}
