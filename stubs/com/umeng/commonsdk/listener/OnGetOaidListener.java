package com.umeng.commonsdk.listener;

/** Stand-in for Umeng's OnGetOaidListener. */
public interface OnGetOaidListener {
    /** oaid is null when the device has none. */
    void onGetOaid(String oaid);
}
