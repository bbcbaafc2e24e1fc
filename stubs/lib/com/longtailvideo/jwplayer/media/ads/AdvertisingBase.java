// Stand-in for the JW Player SDK, which is not served here: only the members the first commit's
// ads module uses. The base of an advertising block of the player configuration.
package com.longtailvideo.jwplayer.media.ads;

public abstract class AdvertisingBase {
}
