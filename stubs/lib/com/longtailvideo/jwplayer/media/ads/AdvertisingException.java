// Stand-in for the JW Player SDK, which is not served here: only the members the first commit's
// ads module uses. Thrown when an advertising block cannot be scheduled (unchecked).
package com.longtailvideo.jwplayer.media.ads;

public class AdvertisingException extends RuntimeException {
    public AdvertisingException(String message) {
        super(message);
    }
}
