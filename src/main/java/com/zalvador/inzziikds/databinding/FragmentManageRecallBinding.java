/*
 * Declares the data-binding contract for the fragment_manage_recall layout, exposing one
 * RecyclerView of tickets. Every inflate and bind overload ends in ViewDataBinding with
 * R.layout.fragment_manage_recall. The binding returned is the one the data-binding library maps
 * to that layout id, cast to this abstract type.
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

public abstract class FragmentManageRecallBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvTickets;

  /**
   * rvTickets is stored after the base class has taken the component, root and local field count.
   */
  protected FragmentManageRecallBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvTickets) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvTickets = rvTickets;
  }

  @NonNull
  public static FragmentManageRecallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the DataBindingUtil default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentManageRecallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentManageRecallBinding>inflateInternal(inflater, R.layout.fragment_manage_recall, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentManageRecallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentManageRecallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the new view is returned unattached.
    return ViewDataBinding.<FragmentManageRecallBinding>inflateInternal(inflater, R.layout.fragment_manage_recall, null, false, component);
  }

  public static FragmentManageRecallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentManageRecallBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated rather than creating a new tree.
    return (FragmentManageRecallBinding)bind(component, view, R.layout.fragment_manage_recall);
  }
}
