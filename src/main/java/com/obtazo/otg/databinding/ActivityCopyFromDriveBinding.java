/*
 * Declares the data-binding holder for the copy-from-drive layout. It holds fourteen view
 * references, including three RelativeLayout rows each paired with a check ImageView, and a
 * CopyFromDriveViewModel variable. The static inflate and bind methods resolve
 * activity_copy_from_drive through ViewDataBinding, which returns the concrete subclass that
 * implements setViewModel. The overloads without a component argument use DataBindingUtil's
 * default component.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obtazo.otg.R;
import com.obtazo.otg.activity.copyfromdrive.CopyFromDriveViewModel;

public abstract class ActivityCopyFromDriveBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnRestore;

  @NonNull
  public final ImageView ivCheckContacts;

  @NonNull
  public final ImageView ivCheckDocuments;

  @NonNull
  public final ImageView ivCheckGallery;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llViewDocuments;

  @NonNull
  public final LinearLayout llViewGallery;

  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout rlContacts;

  @NonNull
  public final RelativeLayout rlDocuments;

  @NonNull
  public final RelativeLayout rlGallery;

  @NonNull
  public final TextView tvGallery;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stays null until the subclass's setViewModel stores a model, and getViewModel returns whatever
   * was last stored.
   */
  @Bindable
  protected CopyFromDriveViewModel mViewModel;

  /**
   * Stores the views found by the subclass, and _localFieldCount is the number of observable slots
   * the subclass will track.
   */
  protected ActivityCopyFromDriveBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnRestore, ImageView ivCheckContacts,
      ImageView ivCheckDocuments, ImageView ivCheckGallery, ImageView ivClose,
      LinearLayout llViewDocuments, LinearLayout llViewGallery, ConstraintLayout main,
      RelativeLayout rlContacts, RelativeLayout rlDocuments, RelativeLayout rlGallery,
      TextView tvGallery, TextView tvSubtitle, TextView tvTitle) {
    // The superclass keeps the component and root, and each view field below is final and set once
    // here.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRestore = btnRestore;
    this.ivCheckContacts = ivCheckContacts;
    this.ivCheckDocuments = ivCheckDocuments;
    this.ivCheckGallery = ivCheckGallery;
    this.ivClose = ivClose;
    this.llViewDocuments = llViewDocuments;
    this.llViewGallery = llViewGallery;
    this.main = main;
    this.rlContacts = rlContacts;
    this.rlDocuments = rlDocuments;
    this.rlGallery = rlGallery;
    this.tvGallery = tvGallery;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Abstract here, so the subclass returned by inflate or bind supplies the body.
   */
  public abstract void setViewModel(@Nullable CopyFromDriveViewModel viewModel);

  @Nullable
  public CopyFromDriveViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCopyFromDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, and root and attachToRoot are forwarded unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCopyFromDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the activity_copy_from_drive layout id, so the result is bound to that layout.
    return ViewDataBinding.<ActivityCopyFromDriveBinding>inflateInternal(inflater, R.layout.activity_copy_from_drive, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCopyFromDriveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCopyFromDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach set to false leaves the inflated tree without a parent, and the
    // caller places it.
    return ViewDataBinding.<ActivityCopyFromDriveBinding>inflateInternal(inflater, R.layout.activity_copy_from_drive, null, false, component);
  }

  public static ActivityCopyFromDriveBinding bind(@NonNull View view) {
    // Binds an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCopyFromDriveBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_copy_from_drive, the layout id passed
    // in.
    return (ActivityCopyFromDriveBinding)bind(component, view, R.layout.activity_copy_from_drive);
  }
}
