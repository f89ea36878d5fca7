/*
 * Binds the Bluetooth finder dialog layout: a CoordinatorLayout root holding a list, an empty-list
 * text, a progress bar and a floating action button. inflate builds the tree and hands it to bind.
 * bind finds each child by id in a fixed order and throws on the first one missing, so a binding
 * exists only when every view is present.
 */
package com.zalvador.inzziikds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvador.inzziikds.R;
import com.zalvador.inzziikds.peripherals.bluetooth.view.RecyclerViewProgressEmptySupport;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class DialogBluetoothFinderBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView emptyList;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * The layout's view with id list must be of this type, otherwise assigning the lookup result
   * throws ClassCastException.
   */
  @NonNull
  public final RecyclerViewProgressEmptySupport list;

  /**
   * This is the same object as the root view; it is never looked up by id.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final ProgressBar progressBar;

  private DialogBluetoothFinderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView emptyList, @NonNull FloatingActionButton fab,
      @NonNull RecyclerViewProgressEmptySupport list, @NonNull CoordinatorLayout mainContent,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.emptyList = emptyList;
    this.fab = fab;
    this.list = list;
    this.mainContent = mainContent;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBluetoothFinderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBluetoothFinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand makes root the inflated CoordinatorLayout rather
    // than the parent, which bind needs. Passing attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_bluetooth_finder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBluetoothFinderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Children are checked in the order empty_list, fab, list, progressBar. id is set before each
    // lookup, so a break carries the first absent id out of the block.
    missingId: {
      id = R.id.empty_list;
      TextView emptyList = ViewBindings.findChildViewById(rootView, id);
      if (emptyList == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerViewProgressEmptySupport list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root doubles as mainContent, so no search is done and it can never be the reported
      // missing view. A root that is not a CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new DialogBluetoothFinderBinding((CoordinatorLayout) rootView, emptyList, fab, list,
          mainContent, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
