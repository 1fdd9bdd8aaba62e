/*
 * Lists the eye styles, each pairing a border shape with a point shape.
 */
package com.google.zxing.qrcode;

public enum QreyesFormat {
    R_BORDER_R_POINT, //外框方形和点方形
    R_BORDER_C_POINT, //外框方形和点圆形
    C_BORDER_R_POINT, //外框圆形和点方形
    C_BORDER_C_POINT, //外框圆形和点圆形
    R2_BORDER_R_POINT,
    R2_BORDER_C_POINT,
    DR2_BORDER_R_POINT,
    DR2_BORDER_C_POINT
}
