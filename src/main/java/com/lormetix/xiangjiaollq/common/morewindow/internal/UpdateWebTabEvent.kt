/*
 * Empty marker posted on the default EventBus after tab operations.
 */
package com.lormetix.xiangjiaollq.common.morewindow.internal

class UpdateWebTabEvent
