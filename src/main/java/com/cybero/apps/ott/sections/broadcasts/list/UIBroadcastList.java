/*
 * View that pairs a channel list with a schedule list shown as a footer of the same ListView.
 * setData builds both adapters from one channel list, and setSelectedID marks the playing row.
 * Clicks on channel rows pass the row's video to the handler set by setVideoSelectedHandler.
 */
package com.cybero.apps.ott.sections.broadcasts.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cybero.apps.ott.R;
import com.cybero.broadcasts.data.Channel;
import com.cybero.videos.listeners.VideoSelectedListener;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UISimpleList;

import java.util.ArrayList;

public class UIBroadcastList extends UIComponent {

    protected BroadcastListAdapter m_adapter;
    protected ArrayList<Channel> m_data;

    protected VideoSelectedListener m_handler;

    protected ListView m_uiChannelList;
    protected UISimpleList m_uiScheduleList;

    public UIBroadcastList(Context p_context)
    {
        super(p_context);
    }

    public UIBroadcastList(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs, 0);
    }

    public UIBroadcastList(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    public ArrayList<Channel> getData()
    {
        return m_data;
    }

    /**
     * Both adapters get the same list. The channel adapter is kept so setSelectedID can reach it,
     * which means setSelectedID needs setData to have run first.
     */
    public void setData(ArrayList<Channel> p_value)
    {
        Context ctx = getContext();
        m_adapter = new BroadcastListAdapter(ctx, p_value);
        m_data = p_value;
        m_uiChannelList.setAdapter(m_adapter);
        m_uiScheduleList.setAdapter(new ScheduleListAdapter(ctx, p_value));
    }

    public void setSelectedID(String p_value)
    {
        m_adapter.setSelectedID(p_value);
    }

    public void setVideoSelectedHandler(VideoSelectedListener p_value) {
        m_handler = p_value;
    }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.broadcast_list);

        m_uiScheduleList = new UISimpleList(getContext());

        m_uiChannelList = (ListView) findViewById(R.id.list);
        m_uiChannelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Footer views are not channel items, so taps on the schedule or footer are
                // ignored. With no handler set, clicks do nothing.
                if(view instanceof UIBroadcastListChannelItem && m_handler != null)
                    m_handler.onVideoSelected(((UIBroadcastListChannelItem) view).getData());
            }
        });
        // Footers are added here, before setData sets an adapter, because older ListView versions
        // reject addFooterView after setAdapter.
        m_uiChannelList.addFooterView(m_uiScheduleList);
        m_uiChannelList.addFooterView(m_inflater.inflate(R.layout.broadcast_list_footer, null, false));
    }
}
