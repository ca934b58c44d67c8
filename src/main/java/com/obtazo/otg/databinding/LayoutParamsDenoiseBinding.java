/*
 * Wraps a LinearLayout-rooted panel whose only required child is seekBarDenoise. inflate and bind
 * return that slider as a typed field.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obtazo.otg.R;

public final class LayoutParamsDenoiseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar seekBarDenoise;

  private LayoutParamsDenoiseBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekBarDenoise) {
    this.rootView = rootView;
    this.seekBarDenoise = seekBarDenoise;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutParamsDenoiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutParamsDenoiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation and attachment are split so bind always receives the inflated root itself.
    // Inflating with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.layout_params_denoise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutParamsDenoiseBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id still set.
    int id;
    // With a single lookup, the labeled block exits early only when seekBarDenoise is not found
    // under rootView. The thrown message then names that id.
    missingId: {
      id = R.id.seekBarDenoise;
      SeekBar seekBarDenoise = ViewBindings.findChildViewById(rootView, id);
      if (seekBarDenoise == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new LayoutParamsDenoiseBinding((LinearLayout) rootView, seekBarDenoise);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
