/*
 * Adapter for the schedule section, with one row per channel that has at least one broadcast. Each
 * row is drawn by a schedule item, reusing the recycled view when it is one.
 */
package com.cybero.apps.ott.sections.broadcasts.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.broadcasts.data.Channel;
import com.jalsator.widget.ArrayListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class ScheduleListAdapter extends ArrayListAdapter<Channel> {

    public ScheduleListAdapter(Context p_context, ArrayList<Channel> p_guide)
    {
        super(p_context, 0);
        createItems(p_guide);
    }

    @Override
    public View getView(int p_position, View p_convertView, ViewGroup p_parent) {
        Channel channel = m_items.get(p_position);
        UIBroadcastListScheduleItem item;

        if(p_convertView != null && p_convertView instanceof UIBroadcastListScheduleItem)
        {
            item = (UIBroadcastListScheduleItem) p_convertView;
        }
        else
        {
            item = new UIBroadcastListScheduleItem(m_context);
        }

        item.setData(channel);
        return item;
    }

    protected void createItems(ArrayList<Channel> p_guide)
    {
        Iterator<Channel> itr = p_guide.iterator();
        Channel channel;

        while(itr.hasNext())
        {
            channel = itr.next();

            // Channels without broadcasts are skipped, so positions can differ from the channel
            // list. Example: channels A, B and C with B empty yield rows A and C.
            if(channel.broadcasts.size() > 0)
                m_items.add(channel);
        }
    }
}
