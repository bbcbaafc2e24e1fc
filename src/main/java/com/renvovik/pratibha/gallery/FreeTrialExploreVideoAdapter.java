/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.renvovik.pratibha.gallery;

public class FreeTrialExploreVideoAdapter  {
}
