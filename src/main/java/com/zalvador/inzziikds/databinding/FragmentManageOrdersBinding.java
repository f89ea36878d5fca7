/*
 * Declares the data-binding contract for the fragment_manage_orders layout, whose single exposed
 * view is the tickets RecyclerView. Each static inflate and bind overload passes this layout id to
 * ViewDataBinding, which creates the concrete binding. The overloads that take no component supply
 * the DataBindingUtil default component before delegating.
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

public abstract class FragmentManageOrdersBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvTickets;

  /**
   * The base constructor receives the component, root and local field count before rvTickets is
   * stored.
   */
  protected FragmentManageOrdersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvTickets) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvTickets = rvTickets;
  }

  @NonNull
  public static FragmentManageOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Returning the binding rather than the view lets callers reach rvTickets and getRoot()
    // without findViewById.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentManageOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentManageOrdersBinding>inflateInternal(inflater, R.layout.fragment_manage_orders, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentManageOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentManageOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view is not attached anywhere.
    return ViewDataBinding.<FragmentManageOrdersBinding>inflateInternal(inflater, R.layout.fragment_manage_orders, null, false, component);
  }

  public static FragmentManageOrdersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentManageOrdersBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing fragment_manage_orders view instead of inflating one; the base result is
    // cast to this type.
    return (FragmentManageOrdersBinding)bind(component, view, R.layout.fragment_manage_orders);
  }
}
