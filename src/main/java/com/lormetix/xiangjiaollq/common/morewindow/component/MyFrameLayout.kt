/*
 * A FrameLayout that intercepts every touch from ACTION_DOWN on, so its children never receive
 * touches and each gesture goes to this layout's own onTouchEvent or up to its parent.
 */
package com.lormetix.xiangjiaollq.common.morewindow.component

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class MyFrameLayout: FrameLayout {
    constructor(context: Context): this(context,null)
    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

}
