/*
 * Callback receiving a clicked view, its model and its position.
 */
package com.pellerio.crew.ui.base;

import android.view.View;

public interface OnRecyclerViewItemClickListener<Model> {
    void onItemClick(View view, Model model, int position);
}
