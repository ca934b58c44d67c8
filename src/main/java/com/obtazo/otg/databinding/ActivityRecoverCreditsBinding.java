package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obtazo.otg.R;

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

  @NonNull
  public static ActivityRecoverCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRecoverCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRecoverCreditsBinding>inflateInternal(inflater, R.layout.activity_recover_credits, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRecoverCreditsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRecoverCreditsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRecoverCreditsBinding>inflateInternal(inflater, R.layout.activity_recover_credits, null, false, component);
  }

  @NonNull
  public static ActivityRecoverCreditsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRecoverCreditsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRecoverCreditsBinding)bind(component, view, R.layout.activity_recover_credits);
  }
}
