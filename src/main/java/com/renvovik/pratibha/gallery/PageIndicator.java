/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.renvovik.pratibha.gallery;

public class PageIndicator {
}
