package com.lormetix.xiangjiaollq.common;

import android.content.Context;

/**
 * Server addresses. Base_Url is the "app.baseUrl" setting; by default it is the backend stand-in
 * (stubs/backend) on this machine, on the port of its "backend.port" setting.
 */
public class UrlConstants {
    public static final String Base_Url = System.getProperty("app.baseUrl",
            "http://127.0.0.1:" + System.getProperty("backend.port", "18080") + "/");
    // The stand-in is not the production server.
    public static final boolean PRO_SERVER = false;

    public static String privacyUrl(Context context) {
        return Base_Url + "privacy.html";
    }

    public static String userAgreementUrl(Context context) {
        return Base_Url + "agreement.html";
    }
}
