/*
 * Reply envelope of status, message and untyped data; @Keep stops R8 renaming its fields.
 */
package com.lormetix.xiangjiaollq.common.manager

import androidx.annotation.Keep

@Keep
data class ServiceResponse(
    val status: Int,
    val msg: String,
    val data: Any?
)
