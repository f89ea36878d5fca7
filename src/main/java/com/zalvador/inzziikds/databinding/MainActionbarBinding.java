/*
 * Binds the main action bar: a LinearLayout root holding five Buttons (btODSPage, btOrdersPage,
 * btRecallPage, btRefresh, btTotalsPage) and the title TextView tvTitle. inflate produces the bar
 * and passes it to bind. bind finds each child by id in a set order and returns a binding only
 * when all six exist. Otherwise it throws a NullPointerException naming the first missing id. The
 * fields are final and non-null, so callers can attach listeners to them as soon as bind returns.
 */
package com.zalvador.inzziikds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvador.inzziikds.R;

public final class MainActionbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is fixed at construction and matches one id looked up in bind.
   */
  @NonNull
  public final Button btODSPage;

  @NonNull
  public final Button btOrdersPage;

  @NonNull
  public final Button btRecallPage;

  @NonNull
  public final Button btRefresh;

  @NonNull
  public final Button btTotalsPage;

  @NonNull
  public final TextView tvTitle;

  private MainActionbarBinding(@NonNull LinearLayout rootView, @NonNull Button btODSPage,
      @NonNull Button btOrdersPage, @NonNull Button btRecallPage, @NonNull Button btRefresh,
      @NonNull Button btTotalsPage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btODSPage = btODSPage;
    this.btOrdersPage = btOrdersPage;
    this.btRecallPage = btRecallPage;
    this.btRefresh = btRefresh;
    this.btTotalsPage = btTotalsPage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActionbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActionbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the bar itself for bind; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.main_actionbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActionbarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id just tried. If
    // btRefresh is missing, the first three lookups succeed and the message names btRefresh. Only
    // the final return leaves the block normally.
    missingId: {
      id = R.id.btODSPage;
      Button btODSPage = ViewBindings.findChildViewById(rootView, id);
      if (btODSPage == null) {
        break missingId;
      }

      id = R.id.btOrdersPage;
      Button btOrdersPage = ViewBindings.findChildViewById(rootView, id);
      if (btOrdersPage == null) {
        break missingId;
      }

      id = R.id.btRecallPage;
      Button btRecallPage = ViewBindings.findChildViewById(rootView, id);
      if (btRecallPage == null) {
        break missingId;
      }

      id = R.id.btRefresh;
      Button btRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btRefresh == null) {
        break missingId;
      }

      id = R.id.btTotalsPage;
      Button btTotalsPage = ViewBindings.findChildViewById(rootView, id);
      if (btTotalsPage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only after all six lookups succeeded; the root must be a LinearLayout for the cast.
      return new MainActionbarBinding((LinearLayout) rootView, btODSPage, btOrdersPage,
          btRecallPage, btRefresh, btTotalsPage, tvTitle);
    }
    // Converts the failing id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
