/*
 * Binds the dialog_del layout: a RelativeLayout root with two required buttons, cancle and sure.
 * inflate inflates the layout without attaching it and passes the root to bind. bind finds both
 * buttons by id and throws, naming the missing id, if either is absent.
 */
package com.lormetix.xiangjiaollq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lormetix.xiangjiaollq.R;

public final class DialogDelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancle;

  @NonNull
  public final Button sure;

  private DialogDelBinding(@NonNull RelativeLayout rootView, @NonNull Button cancle,
      @NonNull Button sure) {
    this.rootView = rootView;
    this.cancle = cancle;
    this.sure = sure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself. The root is added to
    // parent only when attachToParent is true, and a null parent in that case fails in addView.
    View root = inflater.inflate(R.layout.dialog_del, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancle;
      Button cancle = rootView.findViewById(id);
      if (cancle == null) {
        break missingId;
      }

      id = R.id.sure;
      Button sure = rootView.findViewById(id);
      if (sure == null) {
        break missingId;
      }

      return new DialogDelBinding((RelativeLayout) rootView, cancle, sure);
    }
    // If cancle is missing, sure is never looked up, and the message names cancle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
