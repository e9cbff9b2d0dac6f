package com.zenbefen.android.factory.ui.views.interfaces;

/** Told which page a tab bar's tap picked. */
public interface OnPageSelectListener {
    void onPageSelect(int position);
}
