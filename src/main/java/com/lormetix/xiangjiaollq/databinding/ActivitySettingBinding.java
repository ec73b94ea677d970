/*
 * Binds the activity_setting layout. inflate builds the view tree and hands its root to bind,
 * which resolves ten required children in a fixed order and passes them, with the root, to the
 * private constructor. Callers then read the public final fields directly. The binding holds no
 * state beyond these view references, and it is either fully populated or never created, because
 * the first missing id ends binding with an exception.
 */
package com.lormetix.xiangjiaollq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lormetix.xiangjiaollq.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageEditBack;

  @NonNull
  public final TextView ipName;

  @NonNull
  public final LinearLayout llBb;

  @NonNull
  public final LinearLayout llFk;

  @NonNull
  public final LinearLayout llYh;

  @NonNull
  public final LinearLayout llZc;

  @NonNull
  public final LinearLayout llZx;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvBuild;

  /**
   * Only bind calls this constructor, after every lookup has returned a non-null view.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageEditBack, @NonNull TextView ipName, @NonNull LinearLayout llBb,
      @NonNull LinearLayout llFk, @NonNull LinearLayout llYh, @NonNull LinearLayout llZc,
      @NonNull LinearLayout llZx, @NonNull RelativeLayout rl1, @NonNull TextView titleTv,
      @NonNull TextView tvBuild) {
    this.rootView = rootView;
    this.imageEditBack = imageEditBack;
    this.ipName = ipName;
    this.llBb = llBb;
    this.llFk = llFk;
    this.llYh = llYh;
    this.llZc = llZc;
    this.llZx = llZx;
    this.rl1 = rl1;
    this.titleTv = titleTv;
    this.tvBuild = tvBuild;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for an activity's content view: no parent and no attachment, so the caller
    // attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToRoot false, so the returned view is the layout root; when
    // attachToParent is true, that root is added to parent afterwards, which then must not be
    // null.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Example: if ll_fk is absent, id holds R.id.ll_fk when the break runs. The four later lookups
    // are skipped, and the message names ll_fk even if views after it are also missing.
    missingId: {
      id = R.id.image_edit_back;
      ImageView imageEditBack = rootView.findViewById(id);
      if (imageEditBack == null) {
        break missingId;
      }

      id = R.id.ip_name;
      TextView ipName = rootView.findViewById(id);
      if (ipName == null) {
        break missingId;
      }

      id = R.id.ll_bb;
      LinearLayout llBb = rootView.findViewById(id);
      if (llBb == null) {
        break missingId;
      }

      id = R.id.ll_fk;
      LinearLayout llFk = rootView.findViewById(id);
      if (llFk == null) {
        break missingId;
      }

      id = R.id.ll_yh;
      LinearLayout llYh = rootView.findViewById(id);
      if (llYh == null) {
        break missingId;
      }

      id = R.id.ll_zc;
      LinearLayout llZc = rootView.findViewById(id);
      if (llZc == null) {
        break missingId;
      }

      id = R.id.ll_zx;
      LinearLayout llZx = rootView.findViewById(id);
      if (llZx == null) {
        break missingId;
      }

      id = R.id.rl1;
      RelativeLayout rl1 = rootView.findViewById(id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tv_build;
      TextView tvBuild = rootView.findViewById(id);
      if (tvBuild == null) {
        break missingId;
      }

      // The cast requires the root of activity_setting to be a LinearLayout; any other root type
      // fails here with a ClassCastException instead of the missing-view exception.
      return new ActivitySettingBinding((LinearLayout) rootView, imageEditBack, ipName, llBb, llFk,
          llYh, llZc, llZx, rl1, titleTv, tvBuild);
    }
    // getResourceName turns the numeric id left from the failed step into its package:type/name
    // text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
