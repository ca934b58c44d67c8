/*
 * Declares the data-binding type for the connected-device page: a menu icon, three
 * ShortCutItemView shortcuts, two text views, and a bindable DeviceUiState that supplies the
 * displayed values. The class is abstract and leaves setUiState to a subclass; its static inflate
 * and bind methods go through ViewDataBinding with the connected_device_page_view layout, which
 * returns the concrete instance. Callers obtain it with inflate or bind and then call setUiState,
 * after which the views are refreshed from that state.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obtazo.otg.R;
import com.obtazo.otg.activity.DeviceUiState;
import com.obtazo.otg.viewcontroller.ShortCutItemView;

public abstract class ConnectedDevicePageViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ShortCutItemView shortcutAiMagicDrive;

  @NonNull
  public final ShortCutItemView shortcutBrowseDrive;

  @NonNull
  public final ShortCutItemView shortcutCopyFromDrive;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvStorageInfo;

  /**
   * Holds the state the views are drawn from; it is null until setUiState is called, and
   * getUiState returns it as stored.
   */
  @Bindable
  protected DeviceUiState mUiState;

  /**
   * The view arguments arrive already located by the subclass; _localFieldCount goes to
   * ViewDataBinding as the number of observed fields.
   */
  protected ConnectedDevicePageViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMenu, ShortCutItemView shortcutAiMagicDrive,
      ShortCutItemView shortcutBrowseDrive, ShortCutItemView shortcutCopyFromDrive,
      TextView tvDeviceInfo, TextView tvStorageInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMenu = ivMenu;
    this.shortcutAiMagicDrive = shortcutAiMagicDrive;
    this.shortcutBrowseDrive = shortcutBrowseDrive;
    this.shortcutCopyFromDrive = shortcutCopyFromDrive;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvStorageInfo = tvStorageInfo;
  }

  public abstract void setUiState(@Nullable DeviceUiState uiState);

  @Nullable
  public DeviceUiState getUiState() {
    return mUiState;
  }

  @NonNull
  public static ConnectedDevicePageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component use DataBindingUtil's default component; the deprecated
    // ones take it explicitly and do the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConnectedDevicePageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout with root and attachToRoot passed through, and returns
    // the binding created for it.
    return ViewDataBinding.<ConnectedDevicePageViewBinding>inflateInternal(inflater, R.layout.connected_device_page_view, root, attachToRoot, component);
  }

  @NonNull
  public static ConnectedDevicePageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ConnectedDevicePageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ConnectedDevicePageViewBinding>inflateInternal(inflater, R.layout.connected_device_page_view, null, false, component);
  }

  public static ConnectedDevicePageViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConnectedDevicePageViewBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind is given this layout's id, and its result is cast to this type.
    return (ConnectedDevicePageViewBinding)bind(component, view, R.layout.connected_device_page_view);
  }
}
