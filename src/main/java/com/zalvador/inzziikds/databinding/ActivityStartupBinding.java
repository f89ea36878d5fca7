/*
 * Holds typed references to the image, camera surface and text views of the startup activity
 * layout, whose root must be a ConstraintLayout. The inflate overloads build the view tree and
 * pass it to bind. bind looks up each child by id and either returns a filled binding or throws an
 * exception that names the first view it could not find.
 */
package com.zalvador.inzziikds.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvador.inzziikds.R;

public final class ActivityStartupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView IvImage;

  @NonNull
  public final SurfaceView qrCodeScanner;

  @NonNull
  public final TextView qrCodeText;

  private ActivityStartupBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView IvImage,
      @NonNull SurfaceView qrCodeScanner, @NonNull TextView qrCodeText) {
    this.rootView = rootView;
    this.IvImage = IvImage;
    this.qrCodeScanner = qrCodeScanner;
    this.qrCodeText = qrCodeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root, not the parent.
    // When attachToParent is true the view is added afterwards, and a null parent then throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_startup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Each lookup sets id before searching, so a break leaves id holding the absent view's id. For
    // example, if qrCodeScanner is missing, id is R.id.qrCodeScanner and IvImage has already been
    // found.
    missingId: {
      id = R.id.IvImage;
      ImageView IvImage = ViewBindings.findChildViewById(rootView, id);
      if (IvImage == null) {
        break missingId;
      }

      id = R.id.qrCodeScanner;
      SurfaceView qrCodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeScanner == null) {
        break missingId;
      }

      id = R.id.qrCodeText;
      TextView qrCodeText = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new ActivityStartupBinding((ConstraintLayout) rootView, IvImage, qrCodeScanner,
          qrCodeText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
