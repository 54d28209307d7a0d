// Stand-in for the QQ Connect SDK (com.tencent.tauth.Tencent): no QQ app here; a login is
// authorised at once for one stand-in QQ user and handed over on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** com.tencent.connect.common.Constants.REQUEST_LOGIN */
    private static final int REQUEST_LOGIN = 11101;
    /** The stand-in QQ user: the same openid on every login. */
    private static final String OPENID = "5A1D3F0C9E7B4A2C8D6E1F0A3B5C7D9E";

    private static boolean sPermissionGranted;
    /** The authorisation waiting to be handed over, as the SDK's activity result would be. */
    private static JSONObject sPendingLogin;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** The user's privacy consent; until it is given, login fails. */
    public static void setIsPermissionGranted(boolean granted) {
        sPermissionGranted = granted;
    }

    /** Returns 0 when the login was started, -1 without the user's consent. */
    public int login(Activity activity, String scope, final IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!sPermissionGranted) {
            main.post(() -> listener.onError(new UiError("未同意隐私政策")));
            return -1;
        }
        try {
            sPendingLogin = new JSONObject().put("openid", OPENID)
                    .put("access_token", "STANDIN" + System.currentTimeMillis()).put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> onActivityResultData(REQUEST_LOGIN, Activity.RESULT_OK, null, listener));
        return 0;
    }

    /** Hands a pending login to listener; false when there is none for requestCode. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || sPendingLogin == null || listener == null) {
            return false;
        }
        JSONObject result = sPendingLogin;
        sPendingLogin = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(result);
        } else {
            listener.onCancel();
        }
        return true;
    }
}
