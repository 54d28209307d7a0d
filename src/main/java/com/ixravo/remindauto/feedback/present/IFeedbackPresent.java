/*
 * Presenter contract that submits feedback values and notifies registered IFeedbackCallback
 * listeners.
 */
package com.ixravo.remindauto.feedback.present;

import com.ixravo.remindauto.feedback.callback.IFeedbackCallback;

import java.util.Map;

public interface IFeedbackPresent extends IBasePresent<IFeedbackCallback> {

    void doFeedback(Map<String,String> map);

}
