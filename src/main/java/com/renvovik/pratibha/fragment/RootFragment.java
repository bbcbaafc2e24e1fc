/*
 * Fragment whose back-press handling is delegated to a new BackPressImpl wrapping it, returning
 * whatever that helper reports.
 */
package com.renvovik.pratibha.fragment;

import android.support.v4.app.Fragment;

import com.renvovik.pratibha.fragment.util.BackPressImpl;
import com.renvovik.pratibha.fragment.util.OnBackPressListener;

public class RootFragment extends Fragment implements OnBackPressListener {
  @Override
  public boolean onBackPressed() {
    return new BackPressImpl(this).onBackPressed();
  }


}
