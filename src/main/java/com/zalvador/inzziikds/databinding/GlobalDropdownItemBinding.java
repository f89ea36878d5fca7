/*
 * Wraps a dropdown row whose whole layout is one TextView, so the binding keeps only that root and
 * has no child fields. Every inflate path ends in bind, which casts the root to TextView.
 */
package com.zalvador.inzziikds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvador.inzziikds.R;

public final class GlobalDropdownItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private GlobalDropdownItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static GlobalDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GlobalDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the row itself rather than the parent, which is what bind
    // needs; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.global_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GlobalDropdownItemBinding bind(@NonNull View rootView) {
    // Fails fast with the parameter name as the message instead of storing a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    return new GlobalDropdownItemBinding((TextView) rootView);
  }
}
