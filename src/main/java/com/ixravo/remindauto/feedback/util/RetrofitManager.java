/*
 * Holds one Retrofit instance for the feedback service, created with the singleton on the first
 * getInstance call. Its OkHttp client uses a 15-second connect timeout. In debug builds only, it
 * also adds a logging interceptor that writes basic request and response lines at INFO level.
 * Response bodies are converted to objects with Gson.
 */
package com.ixravo.remindauto.feedback.util;

import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.ihsanbal.logging.Level;
import com.ihsanbal.logging.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private  final  Retrofit mFeedbackRetrofitUser;
    private static RetrofitManager sInstance = null;
    public Retrofit getFeedbackRetrofitUser() {
        return mFeedbackRetrofitUser;
    }
    public static RetrofitManager getInstance(){
        if(sInstance == null){
            sInstance = new RetrofitManager();
        }
        return sInstance;
    }
    private RetrofitManager(){
        // The base URL is whatever BaseOkhttp.host returns for the given default address, and it
        // is fixed for the life of the singleton.
        mFeedbackRetrofitUser = new Retrofit.Builder()
                .baseUrl(com.ixravo.remindauto.base.BaseOkhttp.host("https://feedback-api.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(getClient().build())
                .build();
    }


    private OkHttpClient.Builder getClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        // The interceptor is attached only when the app is a debuggable build, so release builds
        // do not log traffic.
        if (AppUtils.isAppDebug()) {
            LoggingInterceptor httpLoggingInterceptor = new LoggingInterceptor.Builder()
                    .loggable(true)
                    .setLevel(Level.BASIC)
                    .log(Log.INFO)
                    .request("请求")
                    .response("响应")
                    .build();
            builder.addInterceptor(httpLoggingInterceptor);
        }

        return builder;
    }
}
