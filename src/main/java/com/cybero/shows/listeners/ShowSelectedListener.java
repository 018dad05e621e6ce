/*
 * Single-method callback that is handed a selected Show object.
 */
package com.cybero.shows.listeners;

import com.cybero.shows.data.Show;

public interface ShowSelectedListener {
    public void onShowSelected(Show show);
}
