/*
 * Declares typed views for the activity_browser_drive layout, plus a bindable
 * BrowserDriveViewModel. The views include start, pause and resume copy controls, a select button,
 * gallery link views, a finish icon and two progress rings. setViewModel is abstract, so the
 * concrete binding class chosen by the data binding library for this layout does the model-to-view
 * work, and getViewModel just returns mViewModel. The four inflate and two bind factories all lead
 * to ViewDataBinding with R.layout.activity_browser_drive, the non-deprecated ones supplying
 * DataBindingUtil.getDefaultComponent().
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obtazo.otg.R;
import com.obtazo.otg.activity.browserdrive.BrowserDriveViewModel;
import com.obtazo.otg.viewcontroller.CircleProgressbar;
import com.obtazo.otg.viewcontroller.SpaceCircleProgressbar;

@SuppressWarnings("deprecation")
public abstract class ActivityBrowserDriveBinding extends ViewDataBinding {
  @NonNull
  public final CardView backupCard;

  @NonNull
  public final CircleProgressbar backupProgressRing;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnPauseCopy;

  @NonNull
  public final TextView btnResumeCopy;

  @NonNull
  public final AppCompatButton btnSelect;

  @NonNull
  public final TextView btnStartCopy;

  @NonNull
  public final SpaceCircleProgressbar circleProgress;

  @NonNull
  public final ImageView ivCheckGallery;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final LinearLayout llViewGallery;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final CardView spaceCard;

  @NonNull
  public final TextView tvGallery;

  /**
   * Left null until the subclass stores a model, so readers of getViewModel must handle null.
   */
  @Bindable
  protected BrowserDriveViewModel mViewModel;

  /**
   * Takes views already found in the tree; the binding component, root and local field count are
   * handed to ViewDataBinding as is.
   */
  protected ActivityBrowserDriveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView backupCard, CircleProgressbar backupProgressRing, ImageView btnBack,
      TextView btnPauseCopy, TextView btnResumeCopy, AppCompatButton btnSelect,
      TextView btnStartCopy, SpaceCircleProgressbar circleProgress, ImageView ivCheckGallery,
      ImageView ivFinish, LinearLayout llViewGallery, LinearLayout main, CardView spaceCard,
      TextView tvGallery) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backupCard = backupCard;
    this.backupProgressRing = backupProgressRing;
    this.btnBack = btnBack;
    this.btnPauseCopy = btnPauseCopy;
    this.btnResumeCopy = btnResumeCopy;
    this.btnSelect = btnSelect;
    this.btnStartCopy = btnStartCopy;
    this.circleProgress = circleProgress;
    this.ivCheckGallery = ivCheckGallery;
    this.ivFinish = ivFinish;
    this.llViewGallery = llViewGallery;
    this.main = main;
    this.spaceCard = spaceCard;
    this.tvGallery = tvGallery;
  }

  public abstract void setViewModel(@Nullable BrowserDriveViewModel viewModel);

  @Nullable
  public BrowserDriveViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityBrowserDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and delegates to the deprecated overload, which does the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBrowserDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching only when attachToRoot is true,
    // and returns the binding class the library maps to it.
    return ViewDataBinding.<ActivityBrowserDriveBinding>inflateInternal(inflater, R.layout.activity_browser_drive, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBrowserDriveBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: the next overload passes null and false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBrowserDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBrowserDriveBinding>inflateInternal(inflater, R.layout.activity_browser_drive, null, false, component);
  }

  @NonNull
  public static ActivityBrowserDriveBinding bind(@NonNull View view) {
    // Binds to an existing tree with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBrowserDriveBinding bind(@NonNull View view, @Nullable Object component) {
    // Passing the layout id lets the inherited bind choose the matching concrete binding; its
    // result is cast down to this type.
    return (ActivityBrowserDriveBinding)bind(component, view, R.layout.activity_browser_drive);
  }
}
