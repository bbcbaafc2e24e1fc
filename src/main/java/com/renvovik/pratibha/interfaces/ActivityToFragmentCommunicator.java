/*
 * Declares two callbacks: one passes a link string, the other a cancel flag.
 */
package com.renvovik.pratibha.interfaces;

public interface ActivityToFragmentCommunicator {
    void passDataToFragment(String passLink);
    void passDataToFragmentCanceled(boolean isCanceled);
}
