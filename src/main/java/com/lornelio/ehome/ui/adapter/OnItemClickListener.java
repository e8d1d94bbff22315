/*
 * Callback that carries the clicked view and its position in a list.
 */
package com.lornelio.ehome.ui.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
