// Stand-in for the GDT/YLH ad content (com.qq.e.comm.pi.AdData); the stand-in SDK never loads an ad.
package com.qq.e.comm.pi;

public interface AdData {

    String getTitle();

    String getDesc();

    int getAdPatternType();

    <T> T getProperty(Class<T> type);

    interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
