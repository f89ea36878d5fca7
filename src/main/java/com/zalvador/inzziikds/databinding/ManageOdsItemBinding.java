/*
 * Holds the binding for the manage_ods_item layout and exposes its action Button and its number
 * TextView. Every inflate and bind overload reaches the data-binding library with
 * R.layout.manage_ods_item. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The class is abstract, so instances come from the
 * library's inflate or bind, not from new.
 */
package com.zalvador.inzziikds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvador.inzziikds.R;

public abstract class ManageOdsItemBinding extends ViewDataBinding {
  @NonNull
  public final Button btAction;

  @NonNull
  public final TextView tvNumber;

  /**
   * The local field count is passed straight to ViewDataBinding; both view references are final
   * and are set only here.
   */
  protected ManageOdsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btAction, TextView tvNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btAction = btAction;
    this.tvNumber = tvNumber;
  }

  @NonNull
  public static ManageOdsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the row to root, which must then be non-null; with false, root only
    // provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ManageOdsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ManageOdsItemBinding>inflateInternal(inflater, R.layout.manage_ods_item, root, attachToRoot, component);
  }

  @NonNull
  public static ManageOdsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ManageOdsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned row is detached.
    return ViewDataBinding.<ManageOdsItemBinding>inflateInternal(inflater, R.layout.manage_ods_item, null, false, component);
  }

  public static ManageOdsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ManageOdsItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a manage_ods_item layout for this cast to hold.
    return (ManageOdsItemBinding)bind(component, view, R.layout.manage_ods_item);
  }
}
