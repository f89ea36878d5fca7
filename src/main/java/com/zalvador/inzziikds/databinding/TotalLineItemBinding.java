/*
 * Wraps the total_line_item layout for Android data binding and exposes its two TextViews as final
 * fields. The static inflate overloads either inflate the layout into an optional parent or
 * inflate it standalone. The bind overloads attach to a view that is already inflated. The
 * overloads without a component pass DataBindingUtil's default component on to the deprecated
 * overloads, which do the work.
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

import com.zalvador.inzziikds.R;

public abstract class TotalLineItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTotalLine;

  @NonNull
  public final TextView tvTotalLine2;

  protected TotalLineItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTotalLine, TextView tvTotalLine2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTotalLine = tvTotalLine;
    this.tvTotalLine2 = tvTotalLine2;
  }

  @NonNull
  public static TotalLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TotalLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new view is added to root; when it is false, root still
    // supplies the layout parameters.
    return ViewDataBinding.<TotalLineItemBinding>inflateInternal(inflater, R.layout.total_line_item, root, attachToRoot, component);
  }

  @NonNull
  public static TotalLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TotalLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the view is never attached, so the caller must add getRoot() to a view
    // hierarchy itself.
    return ViewDataBinding.<TotalLineItemBinding>inflateInternal(inflater, R.layout.total_line_item, null, false, component);
  }

  public static TotalLineItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TotalLineItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view being the root of a total_line_item layout, since bind looks up the
    // binding by that layout id.
    return (TotalLineItemBinding)bind(component, view, R.layout.total_line_item);
  }
}
