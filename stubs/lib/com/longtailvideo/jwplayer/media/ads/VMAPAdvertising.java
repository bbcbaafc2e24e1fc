// Stand-in for the JW Player SDK, which is not served here: only the members the first commit's
// ads module uses. Advertising from one VMAP tag that holds every break.
package com.longtailvideo.jwplayer.media.ads;

public class VMAPAdvertising extends AdvertisingBase {
    private final String tag;

    public VMAPAdvertising(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
