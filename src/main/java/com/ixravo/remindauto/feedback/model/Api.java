/*
 * Retrofit service for a POST to the feedback endpoint, with every map entry sent as a query
 * parameter.
 */
package com.ixravo.remindauto.feedback.model;

import com.ixravo.remindauto.feedback.bean.FeedbackBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface Api {
    @POST("/usercenter/public/feedback")
    Call<FeedbackBean> getFeedback(@QueryMap Map<String, Object> map);
}
