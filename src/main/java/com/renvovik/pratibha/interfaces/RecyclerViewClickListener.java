/*
 * Declares a click callback that receives the clicked view and its position.
 */
package com.renvovik.pratibha.interfaces;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View v,int position);
}
