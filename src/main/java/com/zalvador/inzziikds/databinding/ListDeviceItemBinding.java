/*
 * Binds a device list row: a LinearLayout root holding an address TextView, an icon ImageView and
 * a name TextView. inflate creates the row and hands it to bind. bind looks up each child by id in
 * a fixed order and builds the binding only after all three are found. If any lookup fails, the id
 * of the first missing view is turned into its resource name and thrown in a NullPointerException.
 */
package com.zalvador.inzziikds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvador.inzziikds.R;

public final class ListDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceAddress;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  private ListDeviceItemBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceAddress,
      @NonNull ImageView deviceIcon, @NonNull TextView deviceName) {
    this.rootView = rootView;
    this.deviceAddress = deviceAddress;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the row itself, not the parent, so bind receives the right
    // root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDeviceItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on break it still names the view that was not found; a
    // missing device_icon leaves id at R.id.device_icon.
    missingId: {
      id = R.id.device_address;
      TextView deviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddress == null) {
        break missingId;
      }

      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new ListDeviceItemBinding((LinearLayout) rootView, deviceAddress, deviceIcon,
          deviceName);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
