package com.ixravo.remindauto.bean;

/**
 * One background image, by absolute file path.
 */
public class BackgroundsBean {
    private final String path;

    public BackgroundsBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
