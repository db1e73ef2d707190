/*
 * Holds the fields of an H5 message: the names of the JavaScript functions to call on success and
 * on failure, plus an extra data string.
 */
package com.syratra.tb_h5.moxi;

public class JsonData {
    /**
     * fastjson binds this through setFialedCallback, so the incoming JSON key must be
     * fialedCallback; renaming the accessors changes that key.
     */
    private String fialedCallback;
    private String successCallback;
    private String extraData;

    public String getFialedCallback() {
        return fialedCallback;
    }

    public void setFialedCallback(String fialedCallback) {
        this.fialedCallback = fialedCallback;
    }

    public String getSuccessCallback() {
        return successCallback;
    }

    public void setSuccessCallback(String successCallback) {
        this.successCallback = successCallback;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
