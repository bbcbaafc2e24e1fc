// Stand-in for the JW Player SDK, which is not served here: only the members the first commit's
// ads module uses. Where an ad break stands in the content.
package com.longtailvideo.jwplayer.media.ads;

public enum AdPosition {
    PRE,
    MID,
    POST,
    UNKNOWN
}
