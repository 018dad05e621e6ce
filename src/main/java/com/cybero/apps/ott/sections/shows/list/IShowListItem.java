/*
 * Declares a list item that can report the Show it displays.
 */
package com.cybero.apps.ott.sections.shows.list;

import com.cybero.shows.data.Show;

public interface IShowListItem
{
	public Show getData();
}
