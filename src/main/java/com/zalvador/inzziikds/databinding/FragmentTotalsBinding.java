/*
 * Holds the binding for the fragment_totals layout and exposes its RecyclerView of tickets as a
 * non-null field. Each inflate and bind overload ends in the data-binding library's
 * inflateInternal or bind call for R.layout.fragment_totals. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). The class is abstract, so callers get
 * instances back from the library rather than constructing them.
 */
package com.zalvador.inzziikds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvador.inzziikds.R;

public abstract class FragmentTotalsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvTickets;

  /**
   * Subclasses call this once they have located the views; rvTickets is final and is set only
   * here.
   */
  protected FragmentTotalsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvTickets) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvTickets = rvTickets;
  }

  @NonNull
  public static FragmentTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root, so root must then be non-null;
    // with false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTotalsBinding>inflateInternal(inflater, R.layout.fragment_totals, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTotalsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTotalsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned view is detached and has no parent layout
    // parameters.
    return ViewDataBinding.<FragmentTotalsBinding>inflateInternal(inflater, R.layout.fragment_totals, null, false, component);
  }

  public static FragmentTotalsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTotalsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view passed in must be the root of a fragment_totals layout for this cast to hold.
    return (FragmentTotalsBinding)bind(component, view, R.layout.fragment_totals);
  }
}
