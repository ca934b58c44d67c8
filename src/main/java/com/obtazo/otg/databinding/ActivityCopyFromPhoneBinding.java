/*
 * Gives the copy-from-phone screen typed, final fields for each of its seven views that carry an
 * id, so the activity reaches them without findViewById. No view model is held, and every field is
 * set once in the constructor.
 */
package com.obtazo.otg.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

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

  /**
   * A subclass must pass the views in this parameter order, which differs from their slot order;
   * swapping two arguments of the same type, such as tvSelectAll and tvTitle, would still compile
   * but bind the wrong view.
   */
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
}
