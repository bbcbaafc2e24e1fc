/*
 * Declares a click callback that receives a playList string and a playListVideo string.
 */
package com.renvovik.pratibha.interfaces;

public interface RecyclerViewVideoClickListener {
    void onClick(String playList, String playListVideo);
}
