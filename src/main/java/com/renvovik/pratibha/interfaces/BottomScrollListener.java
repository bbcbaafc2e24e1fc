/*
 * Declares a single callback that reports scroll direction as a boolean.
 */
package com.renvovik.pratibha.interfaces;

public interface BottomScrollListener {
    void bottomScroll(boolean scrollDown);
}
