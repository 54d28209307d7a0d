/*
 * Holds one colour swatch string, fixed at construction and only read afterwards.
 */
package com.ixravo.remindauto.bean;

/**
 * One colour swatch, "#RRGGBB".
 */
public class ColorsBean {
    private final String color;

    public ColorsBean(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
