/*
 * Concrete binding for activity_window. It keeps the presenter in dirty flags and, when flags are
 * set, wires the presenter's click handlers and recent-list command onto the views. setPresenter
 * stores the presenter, sets a flag and asks for a rebind. executeBindings later takes the flags
 * under a lock and updates the three buttons and the Overview. Three small listener classes, each
 * created once and reused, forward clicks to the presenter current at the last bind.
 */
package com.lormetix.xiangjiaollq.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityWindowBindingImpl extends ActivityWindowBinding  {

    /**
     * Both tables are null: no included layouts and no views that are tracked only by id.
     * mapBindings therefore fills the array from tagged views alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    private OnClickListenerImpl mPresenterDelOnclickAndroidViewViewOnClickListener;
    /**
     * Like the field above, these listener holders are created on the first bind that has a
     * non-null presenter. Later binds reuse them and only swap in the new presenter through
     * setValue.
     */
    @Nullable
    private OnClickListenerImpl1 mPresenterOnClickAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mPresenterBackOnClickAndroidViewViewOnClickListener;

    public ActivityWindowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the five tagged views into an array of size 5. The private constructor reads
        // slots 0 to 4 from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityWindowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array slots map as follows: 3 is add, 4 is back, 2 is del, 1 is recentList, and 0 is the
        // ConstraintLayout root read below. The local field count is 0 because nothing observable
        // is watched.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[2]
            , (com.lormetix.xiangjiaollq.common.morewindow.component.overview.views.Overview) bindings[1]
            );
        // The layout tags are used only to find the views during mapBindings. Once the views are
        // stored, the tags are cleared.
        this.add.setTag(null);
        this.back.setTag(null);
        this.del.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recentList.setTag(null);
        setRootTag(root);
        // Sets the full dirty flag so that the first bind runs even if no presenter is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 instead of OR-ing it in, which also replaces the all-ones starting
                // value. 0x2 is the catch-all flag that forces every binding expression to rerun.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction, or from any setPresenter call, until executeBindings has
            // taken the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the presenter, and it is the only variable this layout accepts. Any
        // other id returns false without storing anything.
        if (1 == variableId) {
            setPresenter((com.lormetix.xiangjiaollq.common.morewindow.presenter.TabReviewViewPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable com.lormetix.xiangjiaollq.common.morewindow.presenter.TabReviewViewPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Flag 0x1 marks the presenter as changed. It is set under the same lock that
            // executeBindings uses to read and clear flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered (the local field count is 0),
        // so no field change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies the flags and clears them in one locked step. A setPresenter call that
            // arrives during this bind sets fresh flags and schedules another pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lormetix.xiangjiaollq.common.morewindow.presenter.TabReviewViewPresenter presenter = mPresenter;
        OnClickListenerImpl PresenterDelOnclickAndroidViewViewJavaLangObjectNull = null;
        OnClickListenerImpl1 PresenterOnClickAndroidViewViewJavaLangObjectNull = null;
        com.lormetix.xiangjiaollq.common.morewindow.internal.RecentListInterface presenterRecentListCommand = null;
        OnClickListenerImpl2 PresenterBackOnClickAndroidViewViewJavaLangObjectNull = null;

        // Example: just after construction the flags are 0x2, and 0x2 & 0x3 is 0x2, so the bind
        // runs; with no presenter yet, every listener stays null. After setPresenter(p), the flags
        // are 0x1, and the next pass wires p.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null presenter all four values stay null. The next block then clears the
                // click listeners and passes a null command to setAdapter.
                if (presenter != null) {
                    // read Presenter::delOnclick
                    PresenterDelOnclickAndroidViewViewJavaLangObjectNull = (((mPresenterDelOnclickAndroidViewViewOnClickListener == null) ? (mPresenterDelOnclickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPresenterDelOnclickAndroidViewViewOnClickListener).setValue(presenter));
                    // read Presenter::onClick
                    PresenterOnClickAndroidViewViewJavaLangObjectNull = (((mPresenterOnClickAndroidViewViewOnClickListener == null) ? (mPresenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mPresenterOnClickAndroidViewViewOnClickListener).setValue(presenter));
                    // read Presenter::recentListCommand
                    presenterRecentListCommand = presenter.getRecentListCommand();
                    // read Presenter::backOnClick
                    PresenterBackOnClickAndroidViewViewJavaLangObjectNull = (((mPresenterBackOnClickAndroidViewViewOnClickListener == null) ? (mPresenterBackOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mPresenterBackOnClickAndroidViewViewOnClickListener).setValue(presenter));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Applied under the same flag check even when the values are null, so replacing the
            // presenter with null detaches the old handlers.
            this.add.setOnClickListener(PresenterOnClickAndroidViewViewJavaLangObjectNull);
            this.back.setOnClickListener(PresenterBackOnClickAndroidViewViewJavaLangObjectNull);
            this.del.setOnClickListener(PresenterDelOnclickAndroidViewViewJavaLangObjectNull);
            // The Overview's adapter is set through the presenter class's static setAdapter
            // together with the command read from the presenter, not by a call on the view itself.
            com.lormetix.xiangjiaollq.common.morewindow.presenter.TabReviewViewPresenter.setAdapter(this.recentList, presenterRecentListCommand);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.lormetix.xiangjiaollq.common.morewindow.presenter.TabReviewViewPresenter value;
        public OnClickListenerImpl setValue(com.lormetix.xiangjiaollq.common.morewindow.presenter.TabReviewViewPresenter value) {
            this.value = value;
            // A null presenter makes setValue return null, so the view gets no listener instead of
            // one that would call a method on a null reference.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls the presenter stored by the latest setValue. Because the listener instance is
            // reused, a rebind with a new presenter redirects clicks without the view needing a
            // new listener.
            this.value.delOnclick(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.lormetix.xiangjiaollq.common.morewindow.presenter.TabReviewViewPresenter value;
        public OnClickListenerImpl1 setValue(com.lormetix.xiangjiaollq.common.morewindow.presenter.TabReviewViewPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.lormetix.xiangjiaollq.common.morewindow.presenter.TabReviewViewPresenter value;
        public OnClickListenerImpl2 setValue(com.lormetix.xiangjiaollq.common.morewindow.presenter.TabReviewViewPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.backOnClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
