/*
 * Builds a signed feedback request and queues it asynchronously through the Retrofit feedback API.
 * The API proxy is created once, when the singleton is first obtained from the shared
 * RetrofitManager client.
 */
package com.ixravo.remindauto.feedback.model;

import com.ixravo.remindauto.feedback.bean.FeedbackBean;
import com.ixravo.remindauto.feedback.util.ApiMapUtil;
import com.ixravo.remindauto.feedback.util.Md5Util;
import com.ixravo.remindauto.feedback.util.RetrofitManager;
import com.ixravo.remindauto.feedback.util.SortMapUtil;

import java.util.Map;

import retrofit2.Callback;
import retrofit2.Retrofit;

public class UserData {
    private static UserData sInstance = null;
    private final Api mFeedbackApi;

    public static UserData getInstance(){
        if(sInstance == null){
            sInstance = new UserData();
        }
        return sInstance;
    }
    private UserData(){
        Retrofit feedbackRetrofit = RetrofitManager.getInstance().getFeedbackRetrofitUser();
        mFeedbackApi = feedbackRetrofit.create(Api.class);
    }

    public void doFeedback(Map<String,String> values,Callback<FeedbackBean> callback){
        String service = "public/feedback";
        long timestamp = System.currentTimeMillis()/1000;
        int nonce = 523146;
        String key = "YOUR_SIGN_KEY";
        // The signature is the MD5 of the key, the timestamp in seconds, the nonce, the service
        // name and the values joined in ascending value order; an empty values map contributes the
        // text "null" because sortMapByValue returns null.
        String signature = Md5Util.md5(key + timestamp + nonce + service + SortMapUtil.sortMapByValue(values));
        Map<String,Object> map =ApiMapUtil.setMapValues(service,timestamp,nonce,signature,values);
        mFeedbackApi.getFeedback(map).enqueue(callback);
    }


}
