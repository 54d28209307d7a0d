/*
 * Sends a feedback submission through the UserData singleton and passes the outcome to every
 * registered IFeedbackCallback. A doFeedback call first tells all listeners it is loading. It then
 * gives Retrofit a callback that sends success with the parsed body, or sends error on a non-200
 * status, a null body or a transport failure. Listeners are kept in one list held by the lazily
 * created singleton.
 */
package com.ixravo.remindauto.feedback.impl;

import com.ixravo.remindauto.feedback.bean.FeedbackBean;
import com.ixravo.remindauto.feedback.callback.IFeedbackCallback;
import com.ixravo.remindauto.feedback.model.UserData;
import com.ixravo.remindauto.feedback.present.IFeedbackPresent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackPresentImpl implements IFeedbackPresent {
    private static FeedbackPresentImpl sInstance = null;
    /**
     * Registered listeners in registration order; registerCallback adds each one at most once.
     */
    private List<IFeedbackCallback> mCallbacks = new ArrayList<>();
    private final UserData mUserData;

    public static FeedbackPresentImpl getInstance(){
        if (sInstance == null){
            sInstance = new FeedbackPresentImpl();
        }
        return  sInstance;
    }

    private FeedbackPresentImpl(){
        mUserData = UserData.getInstance();
    }


    @Override
    public void doFeedback(Map<String, String> map) {
        // Loading is signalled before the request is queued, so listeners get onLoading before any
        // result.
        handlerLoading();
        mUserData.doFeedback(map,new Callback<FeedbackBean>() {
            private FeedbackBean mBody;
            @Override
            public void onResponse(Call<FeedbackBean> call, final Response<FeedbackBean> response) {
                int code =response.code();
                // Other status codes and a null body are reported as onFeedbackError.
                if(code == 200){
                    mBody = response.body();
                    if (mBody != null){
                        // Only a 200 with a non-null body reaches onFeedbackSuccess; the return
                        // skips the error loop below.
                        for(IFeedbackCallback callback : mCallbacks){
                            callback.onFeedbackSuccess(mBody);
                        }
                        return;
                    }
                }
                for (IFeedbackCallback callback:mCallbacks){
                    callback.onFeedbackError();
                }
            }

            @Override
            public void onFailure(Call<FeedbackBean> call, Throwable t) {

                // Network or conversion failures produce the same onFeedbackError as a bad status,
                // and the Throwable is not passed on.
                for (IFeedbackCallback callback:mCallbacks){
                    callback.onFeedbackError();
                }
            }

        });
    }

    private void handlerLoading() {
        for (IFeedbackCallback  callback : mCallbacks){
            callback.onLoading();
        }
    }

    @Override
    public void registerCallback(IFeedbackCallback callback) {
        if (!mCallbacks.contains(callback)){
            mCallbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(IFeedbackCallback callback) {
        mCallbacks.remove(callback);
    }
}
