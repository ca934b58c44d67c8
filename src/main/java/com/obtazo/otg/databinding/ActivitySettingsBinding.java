/*
 * Gives direct field access to each named view of the settings screen layout, so callers do not
 * repeat id lookups. Both inflate overloads inflate the layout and pass its root to bind; bind
 * resolves every view by id in a fixed order and only then builds the object through the private
 * constructor. If a required id is absent from the tree, bind throws a NullPointerException naming
 * that id, so any instance it returns has every field set. The root LinearLayout is exposed twice,
 * through getRoot and through the field main.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtazo.otg.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the view it receives to
   * LinearLayout, so a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAIMagicCredits;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final AppCompatButton btnBuyCredits;

  @NonNull
  public final LinearLayout btnEULA;

  @NonNull
  public final LinearLayout btnFAQ;

  @NonNull
  public final LinearLayout btnKeepAwake;

  @NonNull
  public final LinearLayout btnPrivacy;

  @NonNull
  public final LinearLayout btnRecoveryCode;

  @NonNull
  public final LinearLayout btnRestoreCredits;

  @NonNull
  public final LinearLayout btnSmartBackup;

  @NonNull
  public final LinearLayout btnSupport;

  @NonNull
  public final ScrollView layoutMainSettings;

  @NonNull
  public final ScrollView layoutSmartBackup;

  /**
   * Same object as rootView: bind assigns the cast root to main, so this is the root LinearLayout
   * itself, not a child found by id.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final Switch switchAudios;

  @NonNull
  public final Switch switchContacts;

  @NonNull
  public final Switch switchPhotos;

  @NonNull
  public final Switch switchScreen;

  @NonNull
  public final Switch switchVideos;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvCreditsAvailable;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded; it stores
   * each argument unchanged.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAIMagicCredits, @NonNull ImageView btnBack,
      @NonNull AppCompatButton btnBuyCredits, @NonNull LinearLayout btnEULA,
      @NonNull LinearLayout btnFAQ, @NonNull LinearLayout btnKeepAwake,
      @NonNull LinearLayout btnPrivacy, @NonNull LinearLayout btnRecoveryCode,
      @NonNull LinearLayout btnRestoreCredits, @NonNull LinearLayout btnSmartBackup,
      @NonNull LinearLayout btnSupport, @NonNull ScrollView layoutMainSettings,
      @NonNull ScrollView layoutSmartBackup, @NonNull LinearLayout main,
      @NonNull Switch switchAudios, @NonNull Switch switchContacts, @NonNull Switch switchPhotos,
      @NonNull Switch switchScreen, @NonNull Switch switchVideos, @NonNull RelativeLayout topBar,
      @NonNull TextView tvAppVersion, @NonNull TextView tvCreditsAvailable,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAIMagicCredits = btnAIMagicCredits;
    this.btnBack = btnBack;
    this.btnBuyCredits = btnBuyCredits;
    this.btnEULA = btnEULA;
    this.btnFAQ = btnFAQ;
    this.btnKeepAwake = btnKeepAwake;
    this.btnPrivacy = btnPrivacy;
    this.btnRecoveryCode = btnRecoveryCode;
    this.btnRestoreCredits = btnRestoreCredits;
    this.btnSmartBackup = btnSmartBackup;
    this.btnSupport = btnSupport;
    this.layoutMainSettings = layoutMainSettings;
    this.layoutSmartBackup = layoutSmartBackup;
    this.main = main;
    this.switchAudios = switchAudios;
    this.switchContacts = switchContacts;
    this.switchPhotos = switchPhotos;
    this.switchScreen = switchScreen;
    this.switchVideos = switchVideos;
    this.topBar = topBar;
    this.tvAppVersion = tvAppVersion;
    this.tvCreditsAvailable = tvCreditsAvailable;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the LinearLayout root, which is the same object as main.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is requested, because with true the
    // inflater would return parent instead of the layout root and bind would search the wrong
    // tree; parent, when given, only supplies layout params, and the add happens by hand below.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step stores its id in id before searching, so a break leaves id holding
    // the id that was not found, and the code after the block builds the message from it. Because
    // the steps run in a fixed order, with both btnBack and tvTitle missing only btnBack is
    // reported.
    missingId: {
      id = R.id.btnAIMagicCredits;
      // findChildViewById returns null when nothing under rootView has this id; the result is
      // assigned to the declared type, so a view of another class under the id fails here with
      // ClassCastException.
      LinearLayout btnAIMagicCredits = ViewBindings.findChildViewById(rootView, id);
      if (btnAIMagicCredits == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBuyCredits;
      AppCompatButton btnBuyCredits = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyCredits == null) {
        break missingId;
      }

      id = R.id.btnEULA;
      LinearLayout btnEULA = ViewBindings.findChildViewById(rootView, id);
      if (btnEULA == null) {
        break missingId;
      }

      id = R.id.btnFAQ;
      LinearLayout btnFAQ = ViewBindings.findChildViewById(rootView, id);
      if (btnFAQ == null) {
        break missingId;
      }

      id = R.id.btnKeepAwake;
      LinearLayout btnKeepAwake = ViewBindings.findChildViewById(rootView, id);
      if (btnKeepAwake == null) {
        break missingId;
      }

      id = R.id.btnPrivacy;
      LinearLayout btnPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacy == null) {
        break missingId;
      }

      id = R.id.btnRecoveryCode;
      LinearLayout btnRecoveryCode = ViewBindings.findChildViewById(rootView, id);
      if (btnRecoveryCode == null) {
        break missingId;
      }

      id = R.id.btnRestoreCredits;
      LinearLayout btnRestoreCredits = ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreCredits == null) {
        break missingId;
      }

      id = R.id.btnSmartBackup;
      LinearLayout btnSmartBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnSmartBackup == null) {
        break missingId;
      }

      id = R.id.btnSupport;
      LinearLayout btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      id = R.id.layoutMainSettings;
      ScrollView layoutMainSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainSettings == null) {
        break missingId;
      }

      id = R.id.layoutSmartBackup;
      ScrollView layoutSmartBackup = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmartBackup == null) {
        break missingId;
      }

      // No lookup is needed for main: the root itself is the view, so this step can only fail
      // through the cast.
      LinearLayout main = (LinearLayout) rootView;

      // Each of the switches is required; a layout variant without one of them makes bind throw
      // rather than leave the field null.
      id = R.id.switchAudios;
      Switch switchAudios = ViewBindings.findChildViewById(rootView, id);
      if (switchAudios == null) {
        break missingId;
      }

      id = R.id.switchContacts;
      Switch switchContacts = ViewBindings.findChildViewById(rootView, id);
      if (switchContacts == null) {
        break missingId;
      }

      id = R.id.switchPhotos;
      Switch switchPhotos = ViewBindings.findChildViewById(rootView, id);
      if (switchPhotos == null) {
        break missingId;
      }

      id = R.id.switchScreen;
      Switch switchScreen = ViewBindings.findChildViewById(rootView, id);
      if (switchScreen == null) {
        break missingId;
      }

      id = R.id.switchVideos;
      Switch switchVideos = ViewBindings.findChildViewById(rootView, id);
      if (switchVideos == null) {
        break missingId;
      }

      id = R.id.topBar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvCreditsAvailable;
      TextView tvCreditsAvailable = ViewBindings.findChildViewById(rootView, id);
      if (tvCreditsAvailable == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view; the same rootView object is passed
      // both as the root and as main.
      return new ActivitySettingsBinding((LinearLayout) rootView, btnAIMagicCredits, btnBack,
          btnBuyCredits, btnEULA, btnFAQ, btnKeepAwake, btnPrivacy, btnRecoveryCode,
          btnRestoreCredits, btnSmartBackup, btnSupport, layoutMainSettings, layoutSmartBackup,
          main, switchAudios, switchContacts, switchPhotos, switchScreen, switchVideos, topBar,
          tvAppVersion, tvCreditsAvailable, tvTitle);
    }
    // getResourceName turns the numeric id into its full name of package, type and entry, which
    // makes the message readable; for an id unknown to the resources it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
