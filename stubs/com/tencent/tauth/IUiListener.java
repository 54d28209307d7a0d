// Stand-in for the QQ Connect SDK (com.tencent.tauth.IUiListener): the login result listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
