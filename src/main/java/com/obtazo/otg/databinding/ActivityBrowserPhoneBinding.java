/*
 * Holds the views of the activity_browser_phone layout along with a bindable
 * BrowserPhoneViewModel. The views include copy start, pause and resume controls, a select button,
 * a gallery row with check and finish icons, a photos label and two progress rings. The concrete
 * subclass that the data binding library pairs with this layout implements setViewModel, while
 * this class only reads mViewModel back in getViewModel. Every factory ends in ViewDataBinding
 * using R.layout.activity_browser_phone, and the undeprecated overloads fill in
 * DataBindingUtil.getDefaultComponent() as the component.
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
import com.obtazo.otg.activity.browserphone.BrowserPhoneViewModel;
import com.obtazo.otg.viewcontroller.CircleProgressbar;
import com.obtazo.otg.viewcontroller.SpaceCircleProgressbar;

@SuppressWarnings("deprecation")
public abstract class ActivityBrowserPhoneBinding extends ViewDataBinding {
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
  public final TextView tvPhotos;

  @Bindable
  protected BrowserPhoneViewModel mViewModel;

  /**
   * No lookups happen here: callers pass views already resolved, and the first three arguments go
   * straight to the ViewDataBinding constructor.
   */
  protected ActivityBrowserPhoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView backupCard, CircleProgressbar backupProgressRing,
      ImageView btnBack, TextView btnPauseCopy, TextView btnResumeCopy, AppCompatButton btnSelect,
      TextView btnStartCopy, SpaceCircleProgressbar circleProgress, ImageView ivCheckGallery,
      ImageView ivFinish, LinearLayout llViewGallery, LinearLayout main, CardView spaceCard,
      TextView tvPhotos) {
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
    this.tvPhotos = tvPhotos;
  }

  public abstract void setViewModel(@Nullable BrowserPhoneViewModel viewModel);

  @Nullable
  public BrowserPhoneViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityBrowserPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBrowserPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout under root, attaches it only if attachToRoot is true, and returns the
    // binding mapped to this layout id.
    return ViewDataBinding.<ActivityBrowserPhoneBinding>inflateInternal(inflater, R.layout.activity_browser_phone, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBrowserPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent through the two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBrowserPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attach is false, so the result is detached and gets no parent layout
    // params.
    return ViewDataBinding.<ActivityBrowserPhoneBinding>inflateInternal(inflater, R.layout.activity_browser_phone, null, false, component);
  }

  @NonNull
  public static ActivityBrowserPhoneBinding bind(@NonNull View view) {
    // Uses the default component for binding an already inflated view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBrowserPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the inherited bind which concrete binding to build; the result is
    // narrowed to this abstract type.
    return (ActivityBrowserPhoneBinding)bind(component, view, R.layout.activity_browser_phone);
  }
}
