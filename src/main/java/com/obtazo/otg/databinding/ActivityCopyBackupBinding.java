/*
 * Declares the data-binding holder for the copy-backup layout, with ten view references plus a
 * CopyBackupViewModel variable. The static inflate and bind methods resolve the layout resource
 * and hand it to ViewDataBinding, which returns the concrete subclass. That subclass implements
 * setViewModel and pushes view-model state into these views. The overloads without a component
 * argument fill in DataBindingUtil's default component.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obtazo.otg.R;
import com.obtazo.otg.activity.copyfromphone.copy.CopyBackupViewModel;
import com.obtazo.otg.viewcontroller.CircleProgressbar;

public abstract class ActivityCopyBackupBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final CircleProgressbar circularProgress;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final TextView tvPercentage;

  @NonNull
  public final TextView tvProgressCount;

  @NonNull
  public final TextView tvStatusDesc;

  @NonNull
  public final TextView tvStatusTitle;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Written by the subclass's setViewModel, and getViewModel only reads it back, so it stays null
   * until a view model is set.
   */
  @Bindable
  protected CopyBackupViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots the subclass will register
   * for change listening.
   */
  protected ActivityCopyBackupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnAction, ImageView btnBack, CircleProgressbar circularProgress,
      LinearLayout main, FrameLayout progressContainer, TextView tvPercentage,
      TextView tvProgressCount, TextView tvStatusDesc, TextView tvStatusTitle,
      TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAction = btnAction;
    this.btnBack = btnBack;
    this.circularProgress = circularProgress;
    this.main = main;
    this.progressContainer = progressContainer;
    this.tvPercentage = tvPercentage;
    this.tvProgressCount = tvProgressCount;
    this.tvStatusDesc = tvStatusDesc;
    this.tvStatusTitle = tvStatusTitle;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  public abstract void setViewModel(@Nullable CopyBackupViewModel viewModel);

  @Nullable
  public CopyBackupViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCopyBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component, and root and attachToRoot pass
    // through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCopyBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_copy_backup and returns its binding, typed here as this
    // class.
    return ViewDataBinding.<ActivityCopyBackupBinding>inflateInternal(inflater, R.layout.activity_copy_backup, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCopyBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCopyBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated root is left without a parent for the caller
    // to place.
    return ViewDataBinding.<ActivityCopyBackupBinding>inflateInternal(inflater, R.layout.activity_copy_backup, null, false, component);
  }

  public static ActivityCopyBackupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCopyBackupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_copy_backup, the layout id
    // passed in.
    return (ActivityCopyBackupBinding)bind(component, view, R.layout.activity_copy_backup);
  }
}
