/*
 * Binds the activity_search layout to typed fields. inflate builds the layout from resources and
 * passes its root to bind, which looks up eight required child views by id and stores them in
 * public final fields next to the root. The root must be a LinearLayout. If any child is missing,
 * bind throws an exception naming the first absent id, so a caller gets either a binding with
 * every field set or no binding at all.
 */
package com.lormetix.xiangjiaollq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lormetix.xiangjiaollq.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edSelect;

  @NonNull
  public final RecyclerView hstList;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgS;

  @NonNull
  public final LinearLayout lDel;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvSelect;

  /**
   * Private so that bind is the only way to create an instance; that is what guarantees every view
   * passed in here was actually found.
   */
  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull EditText edSelect,
      @NonNull RecyclerView hstList, @NonNull ImageView imgBack, @NonNull ImageView imgClose,
      @NonNull ImageView imgS, @NonNull LinearLayout lDel, @NonNull TextView tvEmpty,
      @NonNull TextView tvSelect) {
    this.rootView = rootView;
    this.edSelect = edSelect;
    this.hstList = hstList;
    this.imgBack = imgBack;
    this.imgClose = imgClose;
    this.imgS = imgS;
    this.lDel = lDel;
    this.tvEmpty = tvEmpty;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root. With no parent, the inflater has no container to make layout params
    // from, so the root's own layout_width and layout_height attributes are not turned into
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. A non-null parent only supplies layout params, and attaching happens separately
    // just below.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // Passing attachToParent as true also requires a non-null parent, because addView is called on
    // it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before checking the result. A break therefore leaves the block
    // with id naming the view that was not found. Lookups run from ed_select to tv_select and stop
    // at the first miss.
    missingId: {
      id = R.id.ed_select;
      EditText edSelect = rootView.findViewById(id);
      if (edSelect == null) {
        break missingId;
      }

      id = R.id.hst_list;
      RecyclerView hstList = rootView.findViewById(id);
      if (hstList == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = rootView.findViewById(id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_s;
      ImageView imgS = rootView.findViewById(id);
      if (imgS == null) {
        break missingId;
      }

      id = R.id.l_del;
      LinearLayout lDel = rootView.findViewById(id);
      if (lDel == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = rootView.findViewById(id);
      if (tvSelect == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast means a root of any type other
      // than LinearLayout fails here with a ClassCastException.
      return new ActivitySearchBinding((LinearLayout) rootView, edSelect, hstList, imgBack,
          imgClose, imgS, lDel, tvEmpty, tvSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
