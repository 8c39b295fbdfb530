/*
 * Callback through which an implementer receives the position of a clicked list item.
 */
package com.meltaren.shreemaa.api;

public interface OnItemClickListener {
    void onItemClick(int position);
}
