/*
 * Declares the loading and error notifications shared by presenter callbacks.
 */
package com.ixravo.remindauto.feedback.callback;

public interface IBaseCallback {
    void onLoading();
    void onError();
}
