/*
 * Holds the binding for the ticket_line_item layout and exposes its name and quantity TextViews.
 * Every inflate and bind overload reaches the data-binding library with R.layout.ticket_line_item.
 * Overloads without a component use DataBindingUtil.getDefaultComponent(). The class is abstract,
 * so callers receive instances from the library instead of constructing them.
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

public abstract class TicketLineItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvQuantity;

  /**
   * The local field count goes straight to ViewDataBinding; tvName and tvQuantity are final and
   * set only here.
   */
  protected TicketLineItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvName, TextView tvQuantity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
    this.tvQuantity = tvQuantity;
  }

  @NonNull
  public static TicketLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the line to root, which must then be non-null; with false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TicketLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TicketLineItemBinding>inflateInternal(inflater, R.layout.ticket_line_item, root, attachToRoot, component);
  }

  @NonNull
  public static TicketLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TicketLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned line view is detached.
    return ViewDataBinding.<TicketLineItemBinding>inflateInternal(inflater, R.layout.ticket_line_item, null, false, component);
  }

  public static TicketLineItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TicketLineItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a ticket_line_item layout for this cast to hold.
    return (TicketLineItemBinding)bind(component, view, R.layout.ticket_line_item);
  }
}
