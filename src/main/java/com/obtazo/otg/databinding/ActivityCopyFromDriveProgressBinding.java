/*
 * Holds final references to the views of the copy-from-drive progress screen that carry ids, plus
 * the view model bound to it, so an activity reaches each view as a field instead of looking it
 * up. The view fields are set once in the constructor and never change. The model can be swapped
 * at any time through setViewModel and read back through getViewModel.
 */
package com.obtazo.otg.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obtazo.otg.activity.copyfromdrive.CopyFromDriveProgressViewModel;
import com.obtazo.otg.viewcontroller.CircleProgressbar;
import com.obtazo.otg.viewcontroller.SpaceCircleProgressbar;

/**
 * Data binding base for activity_copy_from_drive_progress: the id-bearing views and the bound view
 * model. The subclass implements setViewModel and the expression updates.
 */
public abstract class ActivityCopyFromDriveProgressBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView btnPauseRestore;

  @NonNull
  public final TextView btnResumeRestore;

  @NonNull
  public final TextView btnStartRestore;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final CircleProgressbar restoreProgressRing;

  @NonNull
  public final SpaceCircleProgressbar spaceCircleProgress;

  /**
   * Protected so a subclass can store into it; it stays null until something assigns it.
   */
  @Bindable
  protected CopyFromDriveProgressViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it;
   * the views are stored as given, without null checks.
   */
  protected ActivityCopyFromDriveProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnBack, TextView btnOk, TextView btnPauseRestore,
      TextView btnResumeRestore, TextView btnStartRestore, LinearLayout main,
      CircleProgressbar restoreProgressRing, SpaceCircleProgressbar spaceCircleProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnOk = btnOk;
    this.btnPauseRestore = btnPauseRestore;
    this.btnResumeRestore = btnResumeRestore;
    this.btnStartRestore = btnStartRestore;
    this.main = main;
    this.restoreProgressRing = restoreProgressRing;
    this.spaceCircleProgress = spaceCircleProgress;
  }

  public abstract void setViewModel(@Nullable CopyFromDriveProgressViewModel viewModel);

  /**
   * Returns the reference last stored, with no copy, so callers must handle null before a model is
   * bound.
   */
  @Nullable
  public CopyFromDriveProgressViewModel getViewModel() {
    return mViewModel;
  }
}
