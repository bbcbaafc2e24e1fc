// Stand-in for the JW Player SDK, which is not served here: only the members this app calls.
// Which ad client plays an ad tag.
package com.longtailvideo.jwplayer.media.ads;

public enum AdSource {
    IMA
}
