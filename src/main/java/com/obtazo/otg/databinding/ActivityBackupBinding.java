/*
 * Declares the typed views of the activity_backup layout, together with a bindable
 * BackupViewModel. The views include four media checkboxes, start, pause and resume controls, and
 * two progress rings. The class is abstract: setViewModel has no body here and is supplied by the
 * concrete binding that the data binding library matches to this layout, while getViewModel only
 * reads mViewModel back. Every static factory ends in either ViewDataBinding.inflateInternal or
 * the inherited bind, always with R.layout.activity_backup, and falls back to DataBindingUtil's
 * default component when the caller gives none.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obtazo.otg.R;
import com.obtazo.otg.activity.backup.BackupViewModel;
import com.obtazo.otg.viewcontroller.CircleProgressbar;
import com.obtazo.otg.viewcontroller.SpaceCircleProgressbar;

@SuppressWarnings("deprecation")
public abstract class ActivityBackupBinding extends ViewDataBinding {
  @NonNull
  public final CardView backupCard;

  @NonNull
  public final CircleProgressbar backupProgressRing;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnPauseBackup;

  @NonNull
  public final TextView btnResumeBackup;

  @NonNull
  public final TextView btnStartBackup;

  @NonNull
  public final AppCompatCheckBox cbAudios;

  @NonNull
  public final AppCompatCheckBox cbContacts;

  @NonNull
  public final AppCompatCheckBox cbPhotos;

  @NonNull
  public final AppCompatCheckBox cbVideos;

  @NonNull
  public final SpaceCircleProgressbar circleProgress;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final CardView spaceCard;

  @NonNull
  public final LinearLayout warningLayout;

  @Bindable
  protected BackupViewModel mViewModel;

  /**
   * Views come in already resolved by the caller, and the first three arguments go unchanged to
   * ViewDataBinding.
   */
  protected ActivityBackupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView backupCard, CircleProgressbar backupProgressRing, ImageView btnBack,
      TextView btnPauseBackup, TextView btnResumeBackup, TextView btnStartBackup,
      AppCompatCheckBox cbAudios, AppCompatCheckBox cbContacts, AppCompatCheckBox cbPhotos,
      AppCompatCheckBox cbVideos, SpaceCircleProgressbar circleProgress, LinearLayout main,
      CardView spaceCard, LinearLayout warningLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backupCard = backupCard;
    this.backupProgressRing = backupProgressRing;
    this.btnBack = btnBack;
    this.btnPauseBackup = btnPauseBackup;
    this.btnResumeBackup = btnResumeBackup;
    this.btnStartBackup = btnStartBackup;
    this.cbAudios = cbAudios;
    this.cbContacts = cbContacts;
    this.cbPhotos = cbPhotos;
    this.cbVideos = cbVideos;
    this.circleProgress = circleProgress;
    this.main = main;
    this.spaceCard = spaceCard;
    this.warningLayout = warningLayout;
  }

  public abstract void setViewModel(@Nullable BackupViewModel viewModel);

  @Nullable
  public BackupViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and forwards to the deprecated overload that performs the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root, attaching when attachToRoot is set, and returns the binding
    // the library maps to this layout id.
    return ViewDataBinding.<ActivityBackupBinding>inflateInternal(inflater, R.layout.activity_backup, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above with no root and no attach, so the returned tree is detached.
    return ViewDataBinding.<ActivityBackupBinding>inflateInternal(inflater, R.layout.activity_backup, null, false, component);
  }

  @NonNull
  public static ActivityBackupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBackupBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library pick the concrete binding class for an already inflated view;
    // the result is narrowed to this abstract type.
    return (ActivityBackupBinding)bind(component, view, R.layout.activity_backup);
  }
}
