// Stand-in for the QQ Connect SDK (com.tencent.tauth.UiError): a login error.
package com.tencent.tauth;

public class UiError {
    public final String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
