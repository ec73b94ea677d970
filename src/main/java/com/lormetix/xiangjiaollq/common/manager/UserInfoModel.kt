/*
 * User identity; the defaults of 0 and an empty string mean no user.
 */
package com.lormetix.xiangjiaollq.common.manager

data class UserInfoModel(
    //当前用户id
    val uid: Long = 0,
    //当前账号id
    val account_id: String = ""
)
