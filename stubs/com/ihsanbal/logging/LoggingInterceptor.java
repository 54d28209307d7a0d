// Stand-in for com.ihsanbal:logging (LoggingInterceptor): the Builder chain RetrofitManager uses,
// handing on to OkHttp's HttpLoggingInterceptor and android.util.Log.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingInterceptor implements Interceptor {
    private final HttpLoggingInterceptor mDelegate;

    /**
     * In this stub each line goes through OkHttp's HttpLoggingInterceptor and is sent to the
     * request or response tag by its arrow prefix, and only when loggable is set; the real library
     * formats and prints its own log.
     */
    private LoggingInterceptor(final Builder b) {
        // OkHttp starts response lines with "<--" and request lines with "-->".
        mDelegate = new HttpLoggingInterceptor(message -> {
            if (b.loggable) {
                Log.println(b.priority, message.startsWith("<--") ? b.responseTag : b.requestTag, message);
            }
        });
        mDelegate.setLevel(HttpLoggingInterceptor.Level.valueOf(b.level.name()));
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return mDelegate.intercept(chain);
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private int priority = Log.INFO;
        private String requestTag;
        private String responseTag;

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** An android.util.Log priority, e.g. 4 = INFO. */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder request(String tag) {
            requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
