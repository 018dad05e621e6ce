/*
 * Single-method callback that is handed a show ID string.
 */
package com.cybero.shows.listeners;

public interface ShowIDSelectedListener {
    public void onShowIDSelected(String showID);
}
