/*
 * Binds the activity_web layout, whose root must be a LinearLayout. The layout holds a back image,
 * a RelativeLayout header, a title text and a WebView of the SDK type imported above rather than
 * the platform one. inflate builds the tree and hands it to bind. bind resolves the four children
 * in order and fails on the first missing one, so a returned binding always has all four views.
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

import com.tencent.smtt.sdk.WebView;
import com.lormetix.xiangjiaollq.R;

public final class ActivityWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageEditBack;

  @NonNull
  public final RelativeLayout imageEditHeader;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final WebView webView2;

  private ActivityWebBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageEditBack,
      @NonNull RelativeLayout imageEditHeader, @NonNull TextView titleTv,
      @NonNull WebView webView2) {
    this.rootView = rootView;
    this.imageEditBack = imageEditBack;
    this.imageEditHeader = imageEditHeader;
    this.titleTv = titleTv;
    this.webView2 = webView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params during inflation; attaching, when asked, is a
    // separate addView call that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup exits this block with id still set to that view's id; the code after
    // the block uses it to build the message.
    missingId: {
      id = R.id.image_edit_back;
      ImageView imageEditBack = rootView.findViewById(id);
      if (imageEditBack == null) {
        break missingId;
      }

      id = R.id.imageEditHeader;
      RelativeLayout imageEditHeader = rootView.findViewById(id);
      if (imageEditHeader == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.webView2;
      // findViewById is generic, so the result is typed as the SDK WebView. A view with this id
      // but a different class would fail with a ClassCastException, not be reported as missing.
      WebView webView2 = rootView.findViewById(id);
      if (webView2 == null) {
        break missingId;
      }

      // Every lookup succeeded. The root is cast to LinearLayout, which is the root type this
      // binding exposes through getRoot.
      return new ActivityWebBinding((LinearLayout) rootView, imageEditBack, imageEditHeader,
          titleTv, webView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
