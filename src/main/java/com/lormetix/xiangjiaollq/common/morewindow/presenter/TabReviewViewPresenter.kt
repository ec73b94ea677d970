/*
 * Drives the tab-overview screen through data binding. A static binding adapter passes an Overview
 * to recentListCommand, which fills it with cards over WebTabManager's cached tab list and then
 * runs initView once through the isJump flag. Each click handler calls WebTabManager, starts
 * MainActivity from the application's current activity and finishes that activity; backOnClick
 * only finishes it.
 */
package com.lormetix.xiangjiaollq.common.morewindow.presenter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lormetix.xiangjiaollq.MyApplication
import com.lormetix.xiangjiaollq.R
import com.lormetix.xiangjiaollq.activity.base.MainActivity
import com.lormetix.xiangjiaollq.adapter.ListMenuAdapter
import com.lormetix.xiangjiaollq.common.MainMenuHelper
import com.lormetix.xiangjiaollq.common.morewindow.WebBean
import com.lormetix.xiangjiaollq.common.morewindow.component.overview.model.OverviewAdapter
import com.lormetix.xiangjiaollq.common.morewindow.component.overview.model.ViewHolder
import com.lormetix.xiangjiaollq.common.morewindow.component.overview.views.Overview
import com.lormetix.xiangjiaollq.common.morewindow.internal.RecentListInterface
import com.lormetix.xiangjiaollq.common.morewindow.internal.UpdateWebTabEvent
import com.lormetix.xiangjiaollq.common.morewindow.internal.WebTabManager
import com.lormetix.xiangjiaollq.common.utils.SharedPreferencesUtil
import com.lormetix.xiangjiaollq.common.utils.widget.SpaceItemDecoration

import org.greenrobot.eventbus.EventBus

class TabReviewViewPresenter {

    /**
     * Guard for initView: recentListCommand sets it right before the call and initView clears it,
     * so the tab setup runs once per command run and any other initView call does nothing.
     */
    var isJump = false

    companion object Adapter{
        @BindingAdapter("setAdapter")
        @JvmStatic
        fun setAdapter(rl: Overview,command: RecentListInterface){
            command.execute(rl)
        }
    }

    /**
     * The card adapter is set on the layout before initView changes the tab state.
     */
    val recentListCommand = RecentListInterface { layout ->
        setStackAdapter(layout)
        // Both dismiss callbacks are empty, so removing cards changes no tab here.
        layout.setCallbacks(object : Overview.RecentsViewCallbacks{
            override fun onAllCardsDismissed() {
            }

            override fun onCardDismissed(position: Int) {
            }

        })
        isJump = true
        initView(layout)

    }

    private fun setStackAdapter(layout: Overview){
        val webBeanList = WebTabManager.Instance.getInstance().cacheWebTab
        // Each ViewHolder carries its WebBean as model, which onBindViewHolder reads.
        val adapter = object : OverviewAdapter<ViewHolder<View, WebBean>, WebBean>(webBeanList) {
            override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder<View, WebBean> {
                //加载更多窗口页面布局
                val inflater = LayoutInflater.from(context)
                // attachToRoot is false, so parent only supplies layout params and the card is
                // returned unattached.
                val webPage = inflater.inflate(R.layout.recent_tab_card, parent, false)
                return ViewHolder(webPage)
            }

            override fun onBindViewHolder(vh: ViewHolder<View, WebBean>?, position: Int) {
                if (vh != null) {
                    val webBean = vh.model
                    vh.itemView.findViewById<TextView>(R.id.tab_title).text = webBean.tabTitle
                    SharedPreferencesUtil.getString(vh.itemView.context,"loadUrl","")
                    val lMian = vh.itemView.findViewById<LinearLayout>(R.id.l_mian)
                    val lWeb = vh.itemView.findViewById<RelativeLayout>(R.id.l_web)
                        // Every card shows the menu section and hides the web section, whatever
                        // its tab holds.
                        lMian.visibility = View.VISIBLE
                        lWeb.visibility = View.GONE
                        val recyclerView = vh.itemView.findViewById<RecyclerView>(R.id.rv_list)

                        // 设置布局管理器，布局类型以及列数 5列
                        val gridLayoutManager = GridLayoutManager(vh.itemView.context, 5)
                        recyclerView.layoutManager = gridLayoutManager
                        val labelList = MainMenuHelper.getLabelList(vh.itemView.context, true)

                        // 设置间距
                        val space = 20

                        // 添加 ItemDecoration 来设置间距
                        recyclerView.addItemDecoration(SpaceItemDecoration(space))
                        recyclerView.adapter = ListMenuAdapter(vh.itemView.context, labelList){
                        }

                    // On a card tap, MainActivity is started and the current activity is finished,
                    // so the overview does not stay on the back stack.
                    vh.itemView.setOnClickListener{
                        //将此webTab移至list尾
                        WebTabManager.Instance.getInstance().joinWebTabToLast(webBean.id)
                        // currentActivity is the resumed tab screen whose card was tapped.
                        val context = MyApplication.getInstance().currentActivity
                        val intent = Intent(context, MainActivity::class.java)
                        context.startActivity(intent)
                        context.finish()
                    }
                }
            }

        }
        layout.setTaskStack(adapter)
    }

    /**
     * Runs only while isJump is true: divideAllWebView, then addNewTab, then an UpdateWebTabEvent
     * for subscribers, then it clears the flag.
     */
    fun initView(view: View){
        if (isJump){
            WebTabManager.Instance.getInstance().divideAllWebView()
            WebTabManager.Instance.getInstance().addNewTab()
            EventBus.getDefault().post(UpdateWebTabEvent())
            isJump = false
        }
    }

    /**
     * Unlike a card tap, this posts UpdateWebTabEvent before leaving and applies the scale
     * animation, which is set right after startActivity so it applies to that launch.
     */
    fun onClick(view: View){
        WebTabManager.Instance.getInstance().divideAllWebView()
        EventBus.getDefault().post(UpdateWebTabEvent())

        val context = MyApplication.getInstance().currentActivity
        val intent = Intent(context, MainActivity::class.java)
        context.startActivity(intent)
        context.overridePendingTransition(R.anim.scale_in_enter,R.anim.scale_out_exit)
        context.finish()
    }

    /**
     * Calls delList, then returns to MainActivity the same way as onClick, but without posting
     * UpdateWebTabEvent.
     */
    fun delOnclick(view: View){
        WebTabManager.Instance.getInstance().delList()
        val context = MyApplication.getInstance().currentActivity
        val intent = Intent(context, MainActivity::class.java)
        context.startActivity(intent)
        context.overridePendingTransition(R.anim.scale_in_enter,R.anim.scale_out_exit)
        context.finish()
    }

    /**
     * Only closes the overview; tab state is untouched, and the scale animation is set right after
     * finish.
     */
    fun backOnClick(view: View){
        val activity = MyApplication.getInstance().currentActivity
        activity.finish()
        activity.overridePendingTransition(R.anim.scale_in_enter,R.anim.scale_out_exit)
    }

    /**
     * Rebuilds the card adapter from the current cacheWebTab without touching isJump or running
     * initView's steps.
     */
    fun updateRecentList(layout: Overview){
        setStackAdapter(layout)
    }
}
