/*
 * Holds an ad error's numeric code and message, filled either from a MimoAdError or through the
 * setters; a default instance reports code -1 and an empty message.
 */
package app.ad.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class AdErrorInfo {

    public int errorCode = -1;
    public String errorMessage = "";

    public AdErrorInfo(){}
    public AdErrorInfo(MimoAdError adError){
        // Copies the SDK error's ERROR_CODE and ERROR_MSG fields; a null adError throws
        // NullPointerException here.
        this.errorCode = adError.ERROR_CODE;
        this.errorMessage = adError.ERROR_MSG;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
