/*
 * Declares the binding for the restore progress layout,
 * R.layout.activity_restore_contacts_progress. It holds typed references to the back, OK, pause
 * and resume controls, the root LinearLayout and the CircleProgressbar, plus the bound
 * RestoreFromDriveProgressViewModel. Callers get an instance from inflate, or from bind on an
 * existing view, and then call setViewModel. The subclass that implements setViewModel is the code
 * that pushes view-model values onto these views.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obtazo.otg.R;
import com.obtazo.otg.activity.copyfromdrive.RestoreFromDriveProgressViewModel;
import com.obtazo.otg.viewcontroller.CircleProgressbar;

public abstract class ActivityRestoreContactsProgressBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView btnPauseRestore;

  @NonNull
  public final TextView btnResumeRestore;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final CircleProgressbar restoreProgressRing;

  @Bindable
  protected RestoreFromDriveProgressViewModel mViewModel;

  /**
   * Views arrive already looked up from the inflated tree. _localFieldCount is the number of
   * observable slots the subclass registers listeners in.
   */
  protected ActivityRestoreContactsProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnBack, TextView btnOk, TextView btnPauseRestore,
      TextView btnResumeRestore, LinearLayout main, CircleProgressbar restoreProgressRing) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnOk = btnOk;
    this.btnPauseRestore = btnPauseRestore;
    this.btnResumeRestore = btnResumeRestore;
    this.main = main;
    this.restoreProgressRing = restoreProgressRing;
  }

  /**
   * Implementations store the model, mark it changed and request a rebind; null is accepted and
   * leaves every bound view at its default state.
   */
  public abstract void setViewModel(@Nullable RestoreFromDriveProgressViewModel viewModel);

  @Nullable
  public RestoreFromDriveProgressViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses DataBindingUtil's default component; attachToRoot only has effect when root is non-null.
   */
  @NonNull
  public static ActivityRestoreContactsProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRestoreContactsProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding attached to its root view.
    return ViewDataBinding.<ActivityRestoreContactsProgressBinding>inflateInternal(inflater, R.layout.activity_restore_contacts_progress, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRestoreContactsProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is not attached anywhere and layout params from a
    // parent are not applied.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRestoreContactsProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRestoreContactsProgressBinding>inflateInternal(inflater, R.layout.activity_restore_contacts_progress, null, false, component);
  }

  @NonNull
  public static ActivityRestoreContactsProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRestoreContactsProgressBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout, otherwise the cast or the lookup of its binding
    // fails.
    return (ActivityRestoreContactsProgressBinding)bind(component, view, R.layout.activity_restore_contacts_progress);
  }
}
