// Stand-in for the Google IMA SDK (interactive media ads), which is not served here: only the
// members the first commit's ads module and the stand-in player use.
// SDK settings; the stand-in has none to keep.
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
}
