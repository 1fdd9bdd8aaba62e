/*
 * Holds a list of ColorQrItem images and an error flag as a plain mutable bean; nothing is
 * validated, and the list stays null until set.
 */
package com.taldeto.code.data;

import java.util.List;

public class QrTemplateReusltBean {
    private List<ColorQrItem> qrcodeImgs;
    private boolean error;

    public List<ColorQrItem> getQrcodeImgs() {
        return qrcodeImgs;
    }

    public void setQrcodeImgs(List<ColorQrItem> qrcodeImgs) {
        this.qrcodeImgs = qrcodeImgs;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
