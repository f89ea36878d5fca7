/*
 * Holds the binding for a ticket card in the ticket_item layout. It exposes eight views: the
 * action Button, the outer MaterialCardView, its inner LinearLayout, a Chronometer, the header
 * CardView, and the TextViews tvHeaderOrderNumType, tvHeaderOrderTimeClerk and tvLines.
 * TicketItemBindingImpl in this package fills these fields through the protected constructor from
 * the mapped view tree. Every inflate and bind overload goes to the library with
 * R.layout.ticket_item, using the default component when none is given.
 */
package com.zalvador.inzziikds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvador.inzziikds.R;
import com.google.android.material.card.MaterialCardView;

public abstract class TicketItemBinding extends ViewDataBinding {
  @NonNull
  public final Button btAction;

  @NonNull
  public final MaterialCardView cardTicket;

  @NonNull
  public final LinearLayout cardTicketLinearLayout;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final CardView headerCard;

  @NonNull
  public final TextView tvHeaderOrderNumType;

  @NonNull
  public final TextView tvHeaderOrderTimeClerk;

  @NonNull
  public final TextView tvLines;

  /**
   * Argument order must match what the subclass passes from its mapped array: bindings[3] arrives
   * as btAction, and the root bindings[0] arrives as cardTicket.
   */
  protected TicketItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btAction, MaterialCardView cardTicket, LinearLayout cardTicketLinearLayout,
      Chronometer chronometer, CardView headerCard, TextView tvHeaderOrderNumType,
      TextView tvHeaderOrderTimeClerk, TextView tvLines) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btAction = btAction;
    this.cardTicket = cardTicket;
    this.cardTicketLinearLayout = cardTicketLinearLayout;
    this.chronometer = chronometer;
    this.headerCard = headerCard;
    this.tvHeaderOrderNumType = tvHeaderOrderNumType;
    this.tvHeaderOrderTimeClerk = tvHeaderOrderTimeClerk;
    this.tvLines = tvLines;
  }

  @NonNull
  public static TicketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the card to root, which must then be non-null; with false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TicketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TicketItemBinding>inflateInternal(inflater, R.layout.ticket_item, root, attachToRoot, component);
  }

  @NonNull
  public static TicketItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TicketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned card is detached.
    return ViewDataBinding.<TicketItemBinding>inflateInternal(inflater, R.layout.ticket_item, null, false, component);
  }

  public static TicketItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TicketItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a ticket_item layout for this cast to hold.
    return (TicketItemBinding)bind(component, view, R.layout.ticket_item);
  }
}
