// Stand-in for the Google IMA SDK (interactive media ads), which is not served here: only the
// members the first commit's ads module and the stand-in player use.
// An ad error: a code (with its number) and a message.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    public enum AdErrorCode {
        /** The ad response could not be read (not XML, or neither VAST nor VMAP). */
        UNKNOWN_AD_RESPONSE(1010),
        /** The VAST response holds no playable ad. */
        VAST_EMPTY_RESPONSE(1009),
        /** The ad server answered with an error status. */
        FAILED_TO_REQUEST_ADS(1005),
        /** The ad tag could not be fetched (no connection, timeout). */
        ADS_REQUEST_NETWORK_ERROR(1012),
        /** The request lacks what it needs (no or bad tag URL, no ad player). */
        INVALID_ARGUMENTS(1101),
        PLAYLIST_NO_CONTENT_TRACKING(1205),
        /** Something went wrong inside the SDK. */
        INTERNAL_ERROR(900),
        UNKNOWN_ERROR(900);

        private final int number;

        AdErrorCode(int number) {
            this.number = number;
        }

        public int getErrorNumber() {
            return number;
        }
    }

    private final AdErrorCode errorCode;

    public AdError(AdErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }

    public int getErrorCodeNumber() {
        return errorCode.getErrorNumber();
    }
}
