package com.ixravo.remindauto.feedback.callback;

import com.ixravo.remindauto.feedback.bean.FeedbackBean;

public interface IFeedbackCallback extends IBaseCallback {

    /**
     * Gets only a non-null body from an HTTP 200 response.
     */
    void onFeedbackSuccess(FeedbackBean feedbackBean);
    /**
     * Called when the request fails to complete, or the reply is not a 200 with a body.
     */
    void onFeedbackError();
}
