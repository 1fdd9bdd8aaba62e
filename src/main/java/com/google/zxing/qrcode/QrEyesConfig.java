/*
 * Holds the style and the border and point colors of the three finder eyes, and maps a direction
 * name to one of them. Both constructors reject a null eye, so every eye field is non-null after
 * construction.
 */
package com.google.zxing.qrcode;

import java.io.Serializable;

public class QrEyesConfig implements Serializable {

    /**
     * Shared by all instances; its order sets the drawing order and the names that getEyeFormat
     * matches.
     */
    private static final String[] directions = new String[]{"topLeft", "topRight", "bottomLeft"};

    private QrEye leftEye;
    private QrEye rightEye;
    private QrEye endEye;

    //所有样式都一样
    public QrEyesConfig(QrEye eye) {
        // All three fields point to one QrEye object, so a later change to its public fields
        // changes every eye.
        if (eye != null) {
            leftEye = eye;
            rightEye = leftEye;
            endEye = leftEye;
        } else {
            throw new IllegalArgumentException("eyeformat obj empty.");
        }
    }

    public QrEyesConfig(QrEye leftEye, QrEye rightEye, QrEye endEye) {
        if (leftEye != null && rightEye != null && endEye != null) {
            this.leftEye = leftEye;
            this.rightEye = rightEye;
            this.endEye = endEye;
        } else {
            throw new IllegalArgumentException("eyeformat obj empty.");
        }
    }

    /**
     * Returns the static array itself, not a copy.
     */
    public String[] getDirections() {
        return directions;
    }

    public QrEye getLeftEye() {
        return leftEye;
    }

    public QrEye getRightEye() {
        return rightEye;
    }

    public QrEye getEndEye() {
        return endEye;
    }

    /**
     * Any name other than the first two, including null, returns endEye.
     */
    public QrEye getEyeFormat(String direction) {
        //左上、右上各自对应，其余方向使用左下
        if (directions[0].equals(direction)) {
            return leftEye;
        } else if (directions[1].equals(direction)) {
            return rightEye;
        } else {
            return endEye;
        }
    }

    public static class QrEye implements Serializable{
        public QreyesFormat format;
        public String border;
        public String point;

        public QrEye(QreyesFormat format, String border, String point) {
            this.format = format;
            this.border = border;
            this.point = point;
        }
    }

    /**
     * Builds three separate eyes, each with a square border and a square point, both black.
     */
    public static QrEyesConfig DEFAULT() {
        return new QrEyesConfig(
                new QrEye(QreyesFormat.R_BORDER_R_POINT, "#000000", "#000000"),
                new QrEye(QreyesFormat.R_BORDER_R_POINT, "#000000", "#000000"),
                new QrEye(QreyesFormat.R_BORDER_R_POINT, "#000000", "#000000")
        );
    }
}
