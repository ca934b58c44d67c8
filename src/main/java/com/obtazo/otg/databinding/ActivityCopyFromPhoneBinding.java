package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obtazo.otg.R;

/**
 * Data binding base for activity_copy_from_phone. The layout declares no variables; this class
 * holds the id-bearing views.
 */
public abstract class ActivityCopyFromPhoneBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnConfirm;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ProgressBar waitingProgress;

  protected ActivityCopyFromPhoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnBack, ImageView btnConfirm, TabLayout tabLayout,
      TextView tvSelectAll, TextView tvTitle, ViewPager2 viewPager, ProgressBar waitingProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.tabLayout = tabLayout;
    this.tvSelectAll = tvSelectAll;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
    this.waitingProgress = waitingProgress;
  }

  @NonNull
  public static ActivityCopyFromPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCopyFromPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCopyFromPhoneBinding>inflateInternal(inflater, R.layout.activity_copy_from_phone, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCopyFromPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCopyFromPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCopyFromPhoneBinding>inflateInternal(inflater, R.layout.activity_copy_from_phone, null, false, component);
  }

  @NonNull
  public static ActivityCopyFromPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCopyFromPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityCopyFromPhoneBinding)bind(component, view, R.layout.activity_copy_from_phone);
  }
}
