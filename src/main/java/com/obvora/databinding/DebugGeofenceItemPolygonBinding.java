/*
 * Binds the debug_geofence_item_polygon row: a ConstraintLayout root with a divider and three text
 * fields. inflate builds it and calls bind. bind requires four child ids in order and uses the
 * root as idgLayout. A missing child throws an exception naming it.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class DebugGeofenceItemPolygonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View idgDivider;

  @NonNull
  public final TextView idgGuid;

  /**
   * Not looked up: bind assigns the root here, so it equals getRoot.
   */
  @NonNull
  public final ConstraintLayout idgLayout;

  @NonNull
  public final TextView idgName;

  @NonNull
  public final TextView idgType;

  private DebugGeofenceItemPolygonBinding(@NonNull ConstraintLayout rootView,
      @NonNull View idgDivider, @NonNull TextView idgGuid, @NonNull ConstraintLayout idgLayout,
      @NonNull TextView idgName, @NonNull TextView idgType) {
    this.rootView = rootView;
    this.idgDivider = idgDivider;
    this.idgGuid = idgGuid;
    this.idgLayout = idgLayout;
    this.idgName = idgName;
    this.idgType = idgType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugGeofenceItemPolygonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugGeofenceItemPolygonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so a null parent is allowed only when attachToParent is
    // false.
    View root = inflater.inflate(R.layout.debug_geofence_item_polygon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugGeofenceItemPolygonBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.idg_divider;
      View idgDivider = ViewBindings.findChildViewById(rootView, id);
      if (idgDivider == null) {
        break missingId;
      }

      id = R.id.idg_guid;
      TextView idgGuid = ViewBindings.findChildViewById(rootView, id);
      if (idgGuid == null) {
        break missingId;
      }

      // The root cast sits between lookups. A root of another type fails here only after the
      // divider and guid lookups have passed.
      ConstraintLayout idgLayout = (ConstraintLayout) rootView;

      id = R.id.idg_name;
      TextView idgName = ViewBindings.findChildViewById(rootView, id);
      if (idgName == null) {
        break missingId;
      }

      id = R.id.idg_type;
      TextView idgType = ViewBindings.findChildViewById(rootView, id);
      if (idgType == null) {
        break missingId;
      }

      return new DebugGeofenceItemPolygonBinding((ConstraintLayout) rootView, idgDivider, idgGuid,
          idgLayout, idgName, idgType);
    }
    // Names the first missing id in check order. If the divider is absent, that is reported even
    // when the later ids are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
