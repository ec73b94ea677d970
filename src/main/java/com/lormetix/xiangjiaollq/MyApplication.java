package com.lormetix.xiangjiaollq;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lormetix.xiangjiaollq.activity.SplashActivity;
import com.lormetix.xiangjiaollq.common.manager.UserManager;

/**
 * Keeps the current activity and shows the splash again when the app returns from the background.
 */
public class MyApplication extends Application implements LifecycleObserver {
    private static MyApplication instance;
    private Activity currentActivity;
    private boolean wasInBackground = false;

    public static MyApplication getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            // Set on start too, so onAppForeground already sees the activity coming to the front.
            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
        // Dispatched through the checked-in MyApplication_LifecycleAdapter.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * bf_status is set only after privacy consent (UserManager.init or the ad list), so the first
     * launch is never interrupted. A splash already in front needs no second one.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onAppForeground() {
        if (wasInBackground && UserManager.INSTANCE.getBf_status() == 1
                && !(currentActivity instanceof SplashActivity)) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("backInForeground", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        wasInBackground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onAppBackground() {
        wasInBackground = true;
    }
}
