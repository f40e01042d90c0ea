/*
 * Holds one status message from a server reply. proceed starts true and every text field starts
 * empty, so a status whose setters are never called lets the caller go on with no message. The ad
 * fields have setters only, with no getters here.
 */
package net.selvatro.android.ds;

/**
 * One status message of a response, with its proceed flag and message button.
 */
public final class ResponseStatus {
    private boolean proceed = true;
    private String errorMessage = "", adsUrl = "", adsMsg = "", adsactionType = "", adsContent = "";

    public boolean getProceed() {
        return proceed;
    }

    public void setProceed(boolean proceed) {
        this.proceed = proceed;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setAdsUrl(String adsUrl) {
        this.adsUrl = adsUrl;
    }

    public void setAdsMsg(String adsMsg) {
        this.adsMsg = adsMsg;
    }

    public void setAdsactionType(String adsactionType) {
        this.adsactionType = adsactionType;
    }

    public void setAdsContent(String adsContent) {
        this.adsContent = adsContent;
    }
}
