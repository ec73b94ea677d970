/*
 * Binds the add_bookmark layout, a RelativeLayout root holding two EditText fields and two buttons
 * named cancle and sure. inflate inflates the layout and passes the root to bind. bind looks up
 * the four children by id, in order, and returns a binding only when all are present. Otherwise it
 * throws, naming the first id that was not found.
 */
package com.lormetix.xiangjiaollq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lormetix.xiangjiaollq.R;

public final class AddBookmarkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancle;

  @NonNull
  public final EditText edName;

  @NonNull
  public final EditText edUrl;

  @NonNull
  public final Button sure;

  private AddBookmarkBinding(@NonNull RelativeLayout rootView, @NonNull Button cancle,
      @NonNull EditText edName, @NonNull EditText edUrl, @NonNull Button sure) {
    this.rootView = rootView;
    this.cancle = cancle;
    this.edName = edName;
    this.edUrl = edUrl;
    this.sure = sure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so root is the layout's own RelativeLayout. The parent, if
    // given, supplies only layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.add_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddBookmarkBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go cancle, ed_name, ed_url, sure. On a miss the break leaves id set to that step's
    // id, and the code after the block turns it into a resource name for the message.
    missingId: {
      id = R.id.cancle;
      Button cancle = rootView.findViewById(id);
      if (cancle == null) {
        break missingId;
      }

      id = R.id.ed_name;
      EditText edName = rootView.findViewById(id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.ed_url;
      EditText edUrl = rootView.findViewById(id);
      if (edUrl == null) {
        break missingId;
      }

      id = R.id.sure;
      Button sure = rootView.findViewById(id);
      if (sure == null) {
        break missingId;
      }

      // The root has to be a RelativeLayout for this cast to succeed; that is the type getRoot
      // returns.
      return new AddBookmarkBinding((RelativeLayout) rootView, cancle, edName, edUrl, sure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
