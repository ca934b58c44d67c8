/*
 * Declares the data-binding holder for R.layout.phone_page_view: seven child views as final fields
 * plus a bindable PhoneUiState that feeds them. PhonePageViewBindingImpl fills in the abstract
 * setUiState. The static inflate and bind methods go through ViewDataBinding and DataBindingUtil
 * to create the concrete binding. Setting a state marks the binding dirty and schedules a rebind
 * rather than updating views immediately.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obtazo.otg.R;
import com.obtazo.otg.activity.PhoneUiState;
import com.obtazo.otg.viewcontroller.ShortCutItemView;

public abstract class PhonePageViewBinding extends ViewDataBinding {
  @NonNull
  public final ShortCutItemView shortcutAiMagic;

  @NonNull
  public final ShortCutItemView shortcutBackupPhone;

  @NonNull
  public final ShortCutItemView shortcutBrowsePhone;

  @NonNull
  public final ShortCutItemView shortcutCopyFromPhone;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvMyPhone;

  @NonNull
  public final TextView tvStorageInfo;

  /**
   * Written by setUiState in the implementing class; getUiState returns it as-is, and it is null
   * until a state is set.
   */
  @Bindable
  protected PhoneUiState mUiState;

  protected PhonePageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShortCutItemView shortcutAiMagic, ShortCutItemView shortcutBackupPhone,
      ShortCutItemView shortcutBrowsePhone, ShortCutItemView shortcutCopyFromPhone,
      TextView tvDeviceName, TextView tvMyPhone, TextView tvStorageInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.shortcutAiMagic = shortcutAiMagic;
    this.shortcutBackupPhone = shortcutBackupPhone;
    this.shortcutBrowsePhone = shortcutBrowsePhone;
    this.shortcutCopyFromPhone = shortcutCopyFromPhone;
    this.tvDeviceName = tvDeviceName;
    this.tvMyPhone = tvMyPhone;
    this.tvStorageInfo = tvStorageInfo;
  }

  /**
   * The implementation stores the state, marks it dirty and requests a rebind. A null state makes
   * the next pass bind 0f weights and null texts.
   */
  public abstract void setUiState(@Nullable PhoneUiState uiState);

  @Nullable
  public PhoneUiState getUiState() {
    return mUiState;
  }

  @NonNull
  public static PhonePageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads forward DataBindingUtil.getDefaultComponent(), so callers that
    // pass no component share the default one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PhonePageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PhonePageViewBinding>inflateInternal(inflater, R.layout.phone_page_view, root, attachToRoot, component);
  }

  @NonNull
  public static PhonePageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PhonePageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PhonePageViewBinding>inflateInternal(inflater, R.layout.phone_page_view, null, false, component);
  }

  @NonNull
  public static PhonePageViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PhonePageViewBinding bind(@NonNull View view, @Nullable Object component) {
    // This bind is ViewDataBinding's static helper, which takes the component first and the layout
    // id last. It is not this class's overload, so the call does not recurse.
    return (PhonePageViewBinding)bind(component, view, R.layout.phone_page_view);
  }
}
