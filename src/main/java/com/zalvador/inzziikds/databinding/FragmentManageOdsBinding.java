/*
 * Declares the data-binding contract for the fragment_manage_ods layout: two RecyclerViews and two
 * TextViews, set once in the constructor. The class is abstract, and its static inflate and bind
 * methods pass the layout id to ViewDataBinding. ViewDataBinding creates the layout's concrete
 * binding and returns it cast to this type. The overloads without a component fill in the
 * DataBindingUtil default component.
 */
package com.zalvador.inzziikds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvador.inzziikds.R;

public abstract class FragmentManageOdsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvReady;

  @NonNull
  public final RecyclerView rvTaken;

  @NonNull
  public final TextView tvReady;

  @NonNull
  public final TextView tvTaken;

  /**
   * _localFieldCount tells the base class how many observable fields a subclass tracks. The four
   * view references are only stored.
   */
  protected FragmentManageOdsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvReady, RecyclerView rvTaken, TextView tvReady, TextView tvTaken) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvReady = rvReady;
    this.rvTaken = rvTaken;
    this.tvReady = tvReady;
    this.tvTaken = tvTaken;
  }

  @NonNull
  public static FragmentManageOdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered with DataBindingUtil, which is null when none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentManageOdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentManageOdsBinding>inflateInternal(inflater, R.layout.fragment_manage_ods, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentManageOdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentManageOdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back unattached.
    return ViewDataBinding.<FragmentManageOdsBinding>inflateInternal(inflater, R.layout.fragment_manage_ods, null, false, component);
  }

  public static FragmentManageOdsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentManageOdsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_manage_ods instead of inflating a new one, and
    // casts the base result to this type.
    return (FragmentManageOdsBinding)bind(component, view, R.layout.fragment_manage_ods);
  }
}
