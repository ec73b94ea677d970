/*
 * Tracks whether a fragment is really shown to the user by combining its visibility hint, its
 * resume state and the visibility of its parent fragments, and passes each change down through its
 * child fragments. When a hint changes after the view exists, setUserVisibleHint calls userVisible
 * or userInvisible. These update isUserVisible, forward the change to each child and then call
 * onUserVisible or onUserInvisible. onCreateView builds the view either by inflating getLayout or
 * from getJavaLayout, depending on isjava, and then hands it to initView.
 */
package com.lormetix.xiangjiaollq.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public abstract class BaseFragment extends Fragment {

    private Dialog mLoadingDialog;
    /**
     * When true, onCreateView takes the view from getJavaLayout instead of inflating getLayout, so
     * setIsjava must be called before the view is created.
     */
    private boolean isjava;
    protected Activity activity;
    FrameLayout layout;

    /**
     * 是否在前台显示
     */
    private boolean isUserVisible = true;
    /*确保onCreateView加载完毕
     * */
    private boolean isViewCreated = false;
    /**
     * True from onResume until onPause or onStop; isRealVisible combines it with the visibility
     * hint.
     */
    private boolean mResume = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before the view is built, so a subclass can set state such as isjava here.
        perCreate();
        View view;
        if (isjava) {
            view = getJavaLayout();
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(getLayout(), container, false);
        }
        mActivity = getActivity();
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Until this is set, setUserVisibleHint only records the hint and does not call the
        // visible or invisible callbacks.
        isViewCreated = true;
    }

    /**
     * 获取标记，用来区分不同页面的日志
     *
     * @return 标记
     */
    protected abstract String getLogTag();

    protected abstract int getLayout();

    protected abstract void initView(View view);

    protected void perCreate() {

    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onUserLeaveHint() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isUserVisible = true;
    }

    /**
     * fragment的ui真正显示,包括 父窗口 及其自身的显示/隐藏状态
     * ture 表示真正显示
     */
    public boolean isRealVisible() {
        return getUserVisibleHint() && mResume;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mResume = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mResume = false;
    }

    /**
     * fragment的ui是否用户可见, 考虑父窗口可见性
     * ture显示；false:隐藏（用户看不到）
     */
    public boolean isUserVisible() {
        // Through parentUserVisible, a child inside a hidden parent reports false even when its
        // own hint and flag are true.
        return isAdded() && getUserVisibleHint() && isUserVisible && parentUserVisible(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //View 未创建完成
        if (!isViewCreated) {
            // Only the state is recorded, so no callbacks reach a subclass before initView has
            // run.
            isUserVisible = isVisibleToUser;
            return;
        }
        if (isVisibleToUser) {
            // false marks the change as coming from this fragment's own hint rather than from a
            // host.
            userVisible(false);
        } else {
            userInvisible(false);
        }
        Log.d("BaseFragment", getClass().getName());
    }

    private Activity mActivity;
    private static boolean parentUserVisible(Fragment fragment) {
        Fragment parentFragment = fragment.getParentFragment();
        // A BaseFragment parent answers for its whole ancestor chain through its own
        // isUserVisible; any other parent is checked level by level, and each one must be visible
        // with a true hint; having no parent gives true.
        if (parentFragment instanceof BaseFragment) {
            return ((BaseFragment) parentFragment).isUserVisible();
        }
        //父类不存在或者父类为容器Fragment
        while (parentFragment != null) {
            if (!parentFragment.isVisible() || !parentFragment.getUserVisibleHint()) {
                return false;
            }
            parentFragment = parentFragment.getParentFragment();
        }
        return true;
    }

    void userVisible(boolean callFromHost) {

        // Repeated calls do nothing; two true hints in a row deliver onUserVisible only once.
        if (isUserVisible) {
            return;
        }
        // A host call also needs this fragment's own hint and visible ancestors before the
        // fragment turns visible.
        if (callFromHost && (!getUserVisibleHint() || !parentUserVisible(this))) {
            return;
        }

        isUserVisible = true;
        FragmentManager childManager;
        try {
            // getChildFragmentManager can throw when the fragment is not attached; then only this
            // fragment's own callback runs.
            childManager = getChildFragmentManager();
        } catch (Exception e) {
            onUserVisible(callFromHost);
            return;
        }

        List<Fragment> fragments = childManager.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            onUserVisible(callFromHost);
            return;
        }

        // Children are updated before this fragment's own callback. BaseFragment children whose
        // hint is false stay hidden. Plain children get a true hint if they already had one, or on
        // a host call when their ancestors are visible.
        for (Fragment childFragment : fragments) {
            if (childFragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) childFragment;
                if (!baseFragment.getUserVisibleHint()) {
                    continue;
                }
                baseFragment.userVisible(callFromHost);
            } else {
                if (childFragment.getUserVisibleHint() || callFromHost && parentUserVisible(childFragment)) {
                    childFragment.setUserVisibleHint(true);
                }
            }
        }

        onUserVisible(callFromHost);

    }


    void userInvisible(boolean callFromHost) {
        // Mirrors the guard in userVisible, so repeated hides deliver onUserInvisible once.
        if (!isUserVisible) {
            return;
        }
        isUserVisible = false;

        FragmentManager childManager;
        try {
            childManager = getChildFragmentManager();
        } catch (Exception e) {
            onUserInvisible(getUserVisibleHint(), callFromHost);
            return;
        }
        List<Fragment> fragments = childManager.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            onUserInvisible(getUserVisibleHint(), callFromHost);
            return;
        }

        for (Fragment childFragment : fragments) {
            if (childFragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) childFragment;
                if (!baseFragment.getUserVisibleHint()) {
                    continue;
                }
                baseFragment.userInvisible(callFromHost);
            } else {
                // Plain children are hidden without any checks, while BaseFragment children whose
                // hint is false are skipped.
                childFragment.setUserVisibleHint(false);
            }
        }
        // The current hint is passed as fragmentVisible, which lets a subclass tell a hint change
        // (false) from a host hide where the hint can still be true.
        onUserInvisible(getUserVisibleHint(), callFromHost);
    }

    protected void onUserVisible(boolean callFromHost) {
        getLogTag();
    }

    protected void onUserInvisible(boolean fragmentVisible, boolean callFromHost) {
        getLogTag();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Stores the activity only below API 23; the Context overload stores it for any Activity
        // context.
        if(Build.VERSION.SDK_INT < 23){
            this.activity = activity;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public void setIsjava(boolean isjava) {
        this.isjava = isjava;
    }

    protected View getJavaLayout() {
        // Returns no view by default; a subclass that calls setIsjava(true) has to override this
        // to build its view in code.
        return null;
    };

}
