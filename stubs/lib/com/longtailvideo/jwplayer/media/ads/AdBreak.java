// Stand-in for the JW Player SDK, which is not served here: only the members the first commit's
// ads module uses. One scheduled ad break: its offset ("pre", "post", "50%", "00:01:30.500",
// "10") and its ad tag.
package com.longtailvideo.jwplayer.media.ads;

public class AdBreak {
    private final String offset;
    private final String tag;

    public AdBreak(String offset, String tag) {
        this.offset = offset;
        this.tag = tag;
    }

    public String getOffset() {
        return offset;
    }

    public String getTag() {
        return tag;
    }
}
