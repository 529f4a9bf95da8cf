/*
 * Callback for item taps; it receives only the position, not the view.
 */
package com.wellavio.nails.appp1;

/**
 * Receives the adapter position of a tapped item.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
