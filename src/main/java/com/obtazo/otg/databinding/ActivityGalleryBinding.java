/*
 * Gives both gallery screens the same typed fields for six views with ids, plus a slot for their
 * common view model type. This lets one activity base work on either gallery. Views are fixed at
 * construction, and only the model changes.
 */
package com.obtazo.otg.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obtazo.otg.activity.gallery.BaseGalleryViewModel;

/**
 * Data binding base for activity_gallery, shared by the drive and phone galleries. It holds the
 * id-bearing views and the bound view model.
 */
public abstract class ActivityGalleryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnConfirm;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ProgressBar waitingProgress;

  /**
   * Protected, and this class has no getter, so only subclasses read it; it is null until
   * setViewModel stores a model.
   */
  @Bindable
  protected BaseGalleryViewModel mViewModel;

  protected ActivityGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnBack, ImageView btnConfirm, RecyclerView recyclerView, TextView tvRefresh,
      TextView tvTitle, ProgressBar waitingProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnConfirm = btnConfirm;
    this.recyclerView = recyclerView;
    this.tvRefresh = tvRefresh;
    this.tvTitle = tvTitle;
    this.waitingProgress = waitingProgress;
  }

  /**
   * Takes the common base type, so either gallery's model fits; null clears it.
   */
  public abstract void setViewModel(@Nullable BaseGalleryViewModel viewModel);
}
