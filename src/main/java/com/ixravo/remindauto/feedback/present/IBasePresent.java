/*
 * Generic contract for adding and removing listeners of type T.
 */
package com.ixravo.remindauto.feedback.present;

public interface IBasePresent<T> {

    void registerCallback(T t);

    void unregisterCallback(T t);
}
