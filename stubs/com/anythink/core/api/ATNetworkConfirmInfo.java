package com.anythink.core.api;

/** Stand-in for the TopOn (AnyThink) ad SDK's ATNetworkConfirmInfo; placeholder ads offer no downloads to confirm. */
public class ATNetworkConfirmInfo {
}
