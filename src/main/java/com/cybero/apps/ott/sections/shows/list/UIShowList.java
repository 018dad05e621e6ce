/*
 * Shows a searchable, alphabetically sorted list of shows and reports the show the user taps. init
 * inflates the layout, finds the views and installs the handlers. setData then builds a
 * ShowListAdapter over the sorted shows and attaches the shared data observer, so the "no results"
 * text follows the adapter's row count. Typing in the search field filters the adapter, toggles
 * the clear button and turns fast scrolling off while a query is present. Tapping a show row
 * passes its Show to the listener set through setShowSelectedListener.
 */
package com.cybero.apps.ott.sections.shows.list;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.cybero.apps.ott.R;
import com.cybero.shows.ShowUtil;
import com.cybero.shows.data.ShowList;
import com.cybero.shows.listeners.ShowSelectedListener;
import com.jalsator.widget.UIComponent;

public class UIShowList extends UIComponent
{
  // UI
  protected View m_uiClearBtn;
  protected ListView m_uiList;
  protected View m_uiNoResultsTxt;
  protected EditText m_uiSearchTxt;

  // VARIABLES
  protected ShowListAdapter m_adapter;
  protected ShowList m_data;
  /**
   * Created once in init and moved from adapter to adapter by setData, so only the current adapter
   * drives the "no results" text.
   */
  protected DataSetObserver m_dataObserver;
  protected ShowSelectedListener m_handler;

  public UIShowList(Context p_context)
  {
    super(p_context);
  }

  public ShowList getData()
  {
    return m_data;
  }

  /**
   * Needs init to have run, because it uses m_dataObserver and m_uiList. The old adapter is
   * detached before it is replaced, so it can no longer change the no-results visibility.
   */
  public void setData(ShowList p_value)
  {
    if (m_adapter != null) m_adapter.unregisterDataSetObserver(m_dataObserver);

    m_adapter = new ShowListAdapter(getContext(), ShowUtil.sortAlphabetically(p_value.shows));
    m_adapter.registerDataSetObserver(m_dataObserver);

    m_data = p_value;
    m_uiList.setAdapter(m_adapter);
  }

  @Override
  protected void init()
  {
    super.init();

    setContentView(R.layout.show_list);

    m_dataObserver = new DataSetObserver()
    {
      @Override
      public void onChanged()
      {
        // Hides the message whenever the adapter has rows; a filter that leaves 0 rows shows it.
        m_uiNoResultsTxt.setVisibility(m_adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
      }
    };

    m_uiClearBtn = findViewById(R.id.clearBtn);
    m_uiClearBtn.setVisibility(View.GONE);
    m_uiClearBtn.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Clearing the text goes through the text watcher, which hides this button again and
        // restores fast scrolling.
        m_uiSearchTxt.setText("");
      }
    });

    m_uiList = (ListView) findViewById(R.id.list);
    m_uiList.setFastScrollEnabled(true);
    m_uiList.setFastScrollAlwaysVisible(true);
    m_uiList.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
      {
        // Only show rows carry a Show; any other row view is ignored.
        if (view instanceof UIShowListItem)
        {
          if (m_handler != null) m_handler.onShowSelected(((IShowListItem)view).getData());
        }
      }
    });

    m_uiNoResultsTxt = findViewById(R.id.noResultsTxt);
    m_uiNoResultsTxt.setVisibility(View.GONE);

    m_uiSearchTxt = (EditText) findViewById(R.id.searchTxt);
    m_uiSearchTxt.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
      {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count)
      {
        // Expects setData to have run before the user types, because the adapter is used directly
        // below.
        boolean empty = charSequence.length() == 0;

        m_uiList.setFastScrollEnabled(empty);
        m_uiList.setFastScrollAlwaysVisible(empty);
        m_adapter.filter(charSequence);
        m_uiClearBtn.setVisibility(empty ? View.GONE : View.VISIBLE);
      }

      @Override
      public void afterTextChanged(Editable editable)
      {
      }
    });
  }

  public void setShowSelectedListener(ShowSelectedListener p_value)
  {
    m_handler = p_value;
  }
}
