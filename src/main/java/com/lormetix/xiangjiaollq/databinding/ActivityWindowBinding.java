/*
 * Declares the typed view of the activity_window layout for the data binding library: three
 * buttons, an Overview list and a presenter variable. The class is abstract. A concrete subclass
 * supplies setPresenter and decides how the presenter's handlers reach the views. All inflate and
 * bind overloads pass R.layout.activity_window to ViewDataBinding, which creates that concrete
 * subclass, and the forms without a component use the default component from DataBindingUtil.
 */
package com.lormetix.xiangjiaollq.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lormetix.xiangjiaollq.R;
import com.lormetix.xiangjiaollq.common.morewindow.component.overview.views.Overview;
import com.lormetix.xiangjiaollq.common.morewindow.presenter.TabReviewViewPresenter;

public abstract class ActivityWindowBinding extends ViewDataBinding {
  @NonNull
  public final Button add;

  @NonNull
  public final Button back;

  @NonNull
  public final Button del;

  @NonNull
  public final Overview recentList;

  /**
   * Written by the subclass's setPresenter and read by getPresenter. It stays null until a
   * presenter is set, and the views are bound with null listeners while it is null.
   */
  @Bindable
  protected TabReviewViewPresenter mPresenter;

  /**
   * View references are passed in by the subclass, which pulls them out of its bindings array.
   * _localFieldCount tells the base class how many observable fields it watches.
   */
  protected ActivityWindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button add, Button back, Button del, Overview recentList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.back = back;
    this.del = del;
    this.recentList = recentList;
  }

  public abstract void setPresenter(@Nullable TabReviewViewPresenter presenter);

  @Nullable
  public TabReviewViewPresenter getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static ActivityWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default binding component, so callers who never set one get the same
    // result as the deprecated overload with null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates the binding class mapped to this layout id.
    // The generic type argument types the result without an explicit cast.
    return ViewDataBinding.<ActivityWindowBinding>inflateInternal(inflater, R.layout.activity_window, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWindowBinding>inflateInternal(inflater, R.layout.activity_window, null, false, component);
  }

  public static ActivityWindowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWindowBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class for an existing view. The result is cast to this
    // abstract type, which fails if the view was not inflated from activity_window.
    return (ActivityWindowBinding)bind(component, view, R.layout.activity_window);
  }
}
