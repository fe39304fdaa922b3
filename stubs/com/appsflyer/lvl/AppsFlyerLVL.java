package com.appsflyer.lvl;

import android.content.Context;

/**
 * Stand-in for AppsFlyer's licence-verification add-on, which no registry here serves and which the
 * served AppsFlyer SDK calls on start. It stands for a licence server, so it always refuses:
 * checkLicense reports a failure to the listener and verifies nothing.
 */
public final class AppsFlyerLVL {

    private AppsFlyerLVL() {
    }

    /** The answer of a licence check. */
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception error);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("No licence service is available"));
    }
}
