/*
 * Declares two callbacks: one passes search text, the other a cancel flag.
 */
package com.renvovik.pratibha.interfaces;

public interface SearchDataCommunicator {
    void passSearchData(String searchData);
    void passSearchDataCancled(boolean isCanceled);
}
