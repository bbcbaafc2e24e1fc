// Stand-in for the PageIndicatorView library (com.rd), which is not served here: only the members this app calls.
package com.rd.animation;

/**
 * How the selected dot moves to its new page. The stand-in draws no animation.
 */
public enum AnimationType {
    NONE
}
