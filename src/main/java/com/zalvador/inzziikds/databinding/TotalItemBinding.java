/*
 * Holds the binding for a total_item card. It exposes the outer MaterialCardView, its inner
 * LinearLayout, the header CardView, the tvHeaderOrderTypeName TextView and a nested RecyclerView
 * of lines. TotalItemBindingImpl in this package supplies these views through the protected
 * constructor. Every inflate and bind overload reaches the library with R.layout.total_item, using
 * the default component when none is given.
 */
package com.zalvador.inzziikds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvador.inzziikds.R;
import com.google.android.material.card.MaterialCardView;

public abstract class TotalItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialCardView cardTicket;

  @NonNull
  public final LinearLayout cardTicketLinearLayout;

  @NonNull
  public final CardView headerCard;

  /**
   * A RecyclerView inside an item card, so each total card carries its own list of lines.
   */
  @NonNull
  public final RecyclerView rvLines;

  @NonNull
  public final TextView tvHeaderOrderTypeName;

  /**
   * Argument order must match the subclass: it passes bindings[4] as rvLines and bindings[3] as
   * tvHeaderOrderTypeName.
   */
  protected TotalItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialCardView cardTicket, LinearLayout cardTicketLinearLayout, CardView headerCard,
      RecyclerView rvLines, TextView tvHeaderOrderTypeName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardTicket = cardTicket;
    this.cardTicketLinearLayout = cardTicketLinearLayout;
    this.headerCard = headerCard;
    this.rvLines = rvLines;
    this.tvHeaderOrderTypeName = tvHeaderOrderTypeName;
  }

  @NonNull
  public static TotalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the card to root, which must then be non-null; with false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TotalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TotalItemBinding>inflateInternal(inflater, R.layout.total_item, root, attachToRoot, component);
  }

  @NonNull
  public static TotalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TotalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned card is detached.
    return ViewDataBinding.<TotalItemBinding>inflateInternal(inflater, R.layout.total_item, null, false, component);
  }

  public static TotalItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TotalItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a total_item layout for this cast to hold.
    return (TotalItemBinding)bind(component, view, R.layout.total_item);
  }
}
