/*
 * Declares the data-binding contract for the ticket settings layout, a form with inputs for
 * language, periods, connection type and printer address and port. It also has print-option
 * switches and number pickers for the column count and ticket font sizes. The fields are filled
 * once through the constructor and never reassigned. The static inflate and bind overloads route
 * through ViewDataBinding with R.layout.fragment_ticket_settings.
 * FragmentTicketSettingsBindingImpl extends this class and supplies the views from the inflated
 * tree.
 */
package com.zalvador.inzziikds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvador.inzziikds.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import it.sephiroth.android.library.numberpicker.NumberPicker;

public abstract class FragmentTicketSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button btSearch;

  @NonNull
  public final CardView cvSearch;

  @NonNull
  public final TextInputLayout edAutoDonePeriod;

  @NonNull
  public final TextInputLayout edAutoDonePeriodSeconds;

  @NonNull
  public final TextInputLayout edAutoTakenPeriod;

  @NonNull
  public final TextInputLayout edLatePeriod;

  @NonNull
  public final TextInputLayout edPrinterAddress;

  @NonNull
  public final TextInputLayout edPrinterPort;

  @NonNull
  public final TextInputLayout edWarningPeriod;

  /**
   * This LinearLayout sits inside the root; the root itself is reached through getRoot().
   */
  @NonNull
  public final LinearLayout entireView;

  /**
   * Uses the it.sephiroth NumberPicker class rather than the platform android.widget.NumberPicker.
   */
  @NonNull
  public final NumberPicker npColumnsCount;

  @NonNull
  public final NumberPicker npTicketHeaderFontSize;

  @NonNull
  public final NumberPicker npTicketLinesFontSize;

  /**
   * Typed as TextInputLayout, not Spinner, despite the sp prefix it shares with spLanguage.
   */
  @NonNull
  public final TextInputLayout spConnectionType;

  @NonNull
  public final Spinner spLanguage;

  @NonNull
  public final SwitchCompat swAddOnsInTotals;

  @NonNull
  public final SwitchCompat swEmptyPlaceHolder;

  @NonNull
  public final SwitchCompat swPrintOrderInfoAtBottom;

  @NonNull
  public final SwitchCompat swPrintOrderInfoAtTop;

  @NonNull
  public final TextView tvAutoDonePeriod;

  @NonNull
  public final TextView tvAutoTakenPeriod;

  /**
   * The labels next to the three pickers are MaterialTextView, while the other labels are plain
   * TextView.
   */
  @NonNull
  public final MaterialTextView tvColumnsCount;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final MaterialTextView tvTicketHeaderFontSize;

  @NonNull
  public final MaterialTextView tvTicketLinesFontSize;

  /**
   * The parameters are positional, so a subclass must pass views in exactly this order. Many share
   * a type (nine TextInputLayouts, four SwitchCompats), so a swapped pair still compiles but binds
   * the wrong view.
   */
  protected FragmentTicketSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btSearch, CardView cvSearch, TextInputLayout edAutoDonePeriod,
      TextInputLayout edAutoDonePeriodSeconds, TextInputLayout edAutoTakenPeriod,
      TextInputLayout edLatePeriod, TextInputLayout edPrinterAddress, TextInputLayout edPrinterPort,
      TextInputLayout edWarningPeriod, LinearLayout entireView, NumberPicker npColumnsCount,
      NumberPicker npTicketHeaderFontSize, NumberPicker npTicketLinesFontSize,
      TextInputLayout spConnectionType, Spinner spLanguage, SwitchCompat swAddOnsInTotals,
      SwitchCompat swEmptyPlaceHolder, SwitchCompat swPrintOrderInfoAtBottom,
      SwitchCompat swPrintOrderInfoAtTop, TextView tvAutoDonePeriod, TextView tvAutoTakenPeriod,
      MaterialTextView tvColumnsCount, TextView tvLanguage, MaterialTextView tvTicketHeaderFontSize,
      MaterialTextView tvTicketLinesFontSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btSearch = btSearch;
    this.cvSearch = cvSearch;
    this.edAutoDonePeriod = edAutoDonePeriod;
    this.edAutoDonePeriodSeconds = edAutoDonePeriodSeconds;
    this.edAutoTakenPeriod = edAutoTakenPeriod;
    this.edLatePeriod = edLatePeriod;
    this.edPrinterAddress = edPrinterAddress;
    this.edPrinterPort = edPrinterPort;
    this.edWarningPeriod = edWarningPeriod;
    this.entireView = entireView;
    this.npColumnsCount = npColumnsCount;
    this.npTicketHeaderFontSize = npTicketHeaderFontSize;
    this.npTicketLinesFontSize = npTicketLinesFontSize;
    this.spConnectionType = spConnectionType;
    this.spLanguage = spLanguage;
    this.swAddOnsInTotals = swAddOnsInTotals;
    this.swEmptyPlaceHolder = swEmptyPlaceHolder;
    this.swPrintOrderInfoAtBottom = swPrintOrderInfoAtBottom;
    this.swPrintOrderInfoAtTop = swPrintOrderInfoAtTop;
    this.tvAutoDonePeriod = tvAutoDonePeriod;
    this.tvAutoTakenPeriod = tvAutoTakenPeriod;
    this.tvColumnsCount = tvColumnsCount;
    this.tvLanguage = tvLanguage;
    this.tvTicketHeaderFontSize = tvTicketHeaderFontSize;
    this.tvTicketLinesFontSize = tvTicketLinesFontSize;
  }

  @NonNull
  public static FragmentTicketSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the DataBindingUtil default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTicketSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_ticket_settings into root, attaching only when attachToRoot is true.
    return ViewDataBinding.<FragmentTicketSettingsBinding>inflateInternal(inflater, R.layout.fragment_ticket_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTicketSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTicketSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the tree is returned unattached.
    return ViewDataBinding.<FragmentTicketSettingsBinding>inflateInternal(inflater, R.layout.fragment_ticket_settings, null, false, component);
  }

  public static FragmentTicketSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTicketSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated settings view and casts the base result to this abstract type.
    return (FragmentTicketSettingsBinding)bind(component, view, R.layout.fragment_ticket_settings);
  }
}
