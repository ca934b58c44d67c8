/*
 * Wraps the item_date_header layout, whose root is itself the TextView exposed as tvDate, so the
 * holder needs no child lookups.
 */
package com.obtazo.otg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obtazo.otg.R;

public final class ItemDateHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvDate;

  private ItemDateHeaderBinding(@NonNull TextView rootView, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_date_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateHeaderBinding bind(@NonNull View rootView) {
    // Casting null does not throw in Java, so without this check a null rootView would produce a
    // holder whose root and tvDate are both null; @NonNull alone is not enforced at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootView and tvDate are the same object; anything set through one is seen through the other.
    TextView tvDate = (TextView) rootView;

    return new ItemDateHeaderBinding((TextView) rootView, tvDate);
  }
}
