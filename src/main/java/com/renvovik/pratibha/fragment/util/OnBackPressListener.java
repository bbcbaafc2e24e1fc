/*
 * Contract for handling a back press, with the implementer returning a boolean result.
 */
package com.renvovik.pratibha.fragment.util;

public interface OnBackPressListener {
    boolean onBackPressed();
}
