/*
 * Holds a code's width, height and two color strings for subclasses to read; the width-only
 * constructor makes the size square, and each setter returns this so calls can be chained.
 */
package com.google.zxing.qrcode.base;

public abstract class GenericCodeConfig {
    private int width, height;
    private String masterColor = "#000000";
    private String slaveColor = "#FFFFFFFF";

    public GenericCodeConfig(int width) {
        this.width = width;
        this.height = width;
    }

    public GenericCodeConfig(int width, String masterColor, String slaveColor) {
        // Runs the width constructor first so height equals width before the two colors are
        // replaced.
        this(width);
        this.masterColor = masterColor;
        this.slaveColor = slaveColor;
    }

    public int getHeight() {
        return height;
    }

    public String getMasterColor() {
        return masterColor;
    }

    public String getSlaveColor() {
        return slaveColor;
    }

    public int getWidth() {
        return width;
    }

    public GenericCodeConfig setHeight(final int height) {
        this.height = height;
        return this;
    }

    public GenericCodeConfig setMasterColor(final String masterColor) {
        this.masterColor = masterColor;
        return this;
    }

    public GenericCodeConfig setSlaveColor(final String slaveColor) {
        this.slaveColor = slaveColor;
        return this;
    }

    /**
     * Changes only width; height keeps its old value, so the size stops being square after this
     * call.
     */
    public GenericCodeConfig setWidth(final int width) {
        this.width = width;
        return this;
    }
}
