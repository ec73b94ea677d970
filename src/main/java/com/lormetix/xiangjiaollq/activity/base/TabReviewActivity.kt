/*
 * Runs the tab review screen: onCreate builds a TabReviewViewPresenter, binds it to the
 * activity_window layout and registers with the default EventBus. Each UpdateWebTabEvent then has
 * the presenter refresh the recentList view on the main thread, until onDestroy unregisters.
 */
package com.lormetix.xiangjiaollq.activity.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.lormetix.xiangjiaollq.R
import com.lormetix.xiangjiaollq.common.morewindow.internal.UpdateWebTabEvent
import com.lormetix.xiangjiaollq.common.morewindow.presenter.TabReviewViewPresenter
import com.lormetix.xiangjiaollq.databinding.ActivityWindowBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TabReviewActivity: BaseActivity() {
    
    private lateinit var binding: ActivityWindowBinding
    private lateinit var presenter: TabReviewViewPresenter
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // MVP
        presenter = TabReviewViewPresenter()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_window)
        binding.presenter = presenter
        binding.lifecycleOwner = this
        // Registration comes after the presenter and binding are set, because onMessageEvent reads
        // both lateinit fields.
        EventBus.getDefault().register(this)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN) // 这个注解署名了你所监听的事件，并告诉系统在UI线程中处理事件
    fun onMessageEvent(event: UpdateWebTabEvent) { // 这个参数呗传递进来接收事件
        presenter.updateRecentList(binding.recentList)
    }
    
    
}
