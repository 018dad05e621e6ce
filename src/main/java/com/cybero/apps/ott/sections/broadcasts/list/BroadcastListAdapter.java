/*
 * Adapter for the channel rows. It holds one Video per channel, taken in list order, and draws as
 * activated the row whose video ID equals the selected ID. setSelectedID stores the ID and redraws
 * all rows.
 */
package com.cybero.apps.ott.sections.broadcasts.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.broadcasts.data.Channel;
import com.cybero.videos.data.Video;
import com.jalsator.widget.ArrayListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class BroadcastListAdapter extends ArrayListAdapter<Video> {

    protected String m_selectedID;

    public BroadcastListAdapter(Context p_context, ArrayList<Channel> p_guide)
    {
        super(p_context, 0);
        createVideoList(p_guide);
    }

    public String getSelectedID()
    {
        return m_selectedID;
    }

    public void setSelectedID(String p_value)
    {
        m_selectedID = p_value;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int p_position, View p_convertView, ViewGroup p_parent)
    {
        Video video = m_items.get(p_position);
        UIBroadcastListChannelItem item;

        // A recycled view is reused only when it is a channel item; anything else gets a new item.
        if(p_convertView != null && p_convertView instanceof UIBroadcastListChannelItem)
        {
            item = (UIBroadcastListChannelItem) p_convertView;
        }
        else
        {
            item = new UIBroadcastListChannelItem(m_context);
        }

        item.setData(video);
        // With no selected ID, equals(null) is false and no row is activated.
        item.setActivated(video.ID.equals(m_selectedID));
        return item;
    }

    protected void createVideoList(ArrayList<Channel> p_guide)
    {
        Iterator<Channel> itr = p_guide.iterator();
        Channel channel;

        // Every channel contributes its video, so row positions match channel positions.
        while(itr.hasNext())
        {
            channel = itr.next();
            m_items.add(channel.video);
        }
    }
}
