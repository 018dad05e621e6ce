/*
 * Displays one show as a list row and keeps the Show it was given; UIShowList reads that Show back
 * through getData when the row is tapped.
 */
package com.cybero.apps.ott.sections.shows.list;

import android.content.Context;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.cybero.shows.data.Show;
import com.jalsator.widget.UIComponent;

public class UIShowListItem extends UIComponent implements IShowListItem
{
  protected Show m_data;
  protected TextView m_uiTitleTxt;

  public UIShowListItem(Context p_context)
  {
    super(p_context);
  }

  @Override
  public Show getData()
  {
    return m_data;
  }

  public void setData(Show p_value)
  {
    m_data = p_value;

    // The title is shown upper-cased using the default locale, while the stored Show keeps the
    // original title.
    m_uiTitleTxt.setText(p_value.title.toUpperCase());
  }

  @Override
  protected void init()
  {
    super.init();

    setContentView(R.layout.show_list_item);

    m_uiTitleTxt = (TextView) findViewById(R.id.titleTxt);
  }
}
