/*
 * Schedule block for one channel: the channel's name and description plus up to seven broadcast
 * rows. init builds seven ItemRenderer wrappers over the layout's item1 to item7 views. setData
 * fills them from the channel's broadcasts and hides the unused ones.
 */
package com.cybero.apps.ott.sections.broadcasts.list;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.cybero.broadcasts.data.Broadcast;
import com.cybero.broadcasts.data.Channel;
import com.jalsator.widget.UIComponent;

import java.util.ArrayList;

public class UIBroadcastListScheduleItem extends UIComponent {

    protected Channel m_data;

    protected TextView m_uiChannelTxt;
    protected TextView m_uiDescriptionTxt;

    protected ArrayList<ItemRenderer> m_itemRenders;

    public UIBroadcastListScheduleItem(Context p_context) {
        super(p_context);
    }

    public void setData(Channel p_data)
    {
        ArrayList<Broadcast> broadcasts = p_data.broadcasts;
        int dataCount = broadcasts.size();

        m_data = p_data;
        m_uiChannelTxt.setText(p_data.name.toUpperCase());
        m_uiDescriptionTxt.setText(p_data.description.toUpperCase());

        // The bound 7 matches the seven renderers added in init. Example: 3 broadcasts fill
        // renderers 0 to 2 and hide 3 to 6; with 10 broadcasts only the first seven show.
        for(int i = 0; i < 7; i++)
        {
            ItemRenderer render = m_itemRenders.get(i);

            if(i < dataCount)
            {
                render.setData(broadcasts.get(i));
                render.setVisibility(true);
            }
            else
            {
                render.setVisibility(false);
            }
        }
    }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.broadcast_list_schedule_item);

        m_uiChannelTxt = (TextView) findViewById(R.id.channelTxt);
        m_uiDescriptionTxt = (TextView) findViewById(R.id.descriptionTxt);

        m_itemRenders = new ArrayList<ItemRenderer>();
        m_itemRenders.add(new ItemRenderer(findViewById(R.id.item1), 1));
        m_itemRenders.add(new ItemRenderer(findViewById(R.id.item2), 2));
        m_itemRenders.add(new ItemRenderer(findViewById(R.id.item3), 3));
        m_itemRenders.add(new ItemRenderer(findViewById(R.id.item4), 4));
        m_itemRenders.add(new ItemRenderer(findViewById(R.id.item5), 5));
        m_itemRenders.add(new ItemRenderer(findViewById(R.id.item6), 6));
        m_itemRenders.add(new ItemRenderer(findViewById(R.id.item7), 7));
    }

    /**
     * Wraps one schedule row view and holds its title and time text views.
     */
    protected class ItemRenderer {

        protected TextView m_uiShowTxt;
        protected TextView m_uiTimeTxt;
        protected View m_uiView;

        public ItemRenderer(View p_view, int p_position)
        {
            m_uiShowTxt = (TextView) p_view.findViewById(R.id.titleTxt);

            View rowView = p_view.findViewById(R.id.row);

            // Positions start at 1, so rows 2, 4 and 6 get a dark gray background while odd rows
            // stay transparent, striping the schedule.
            rowView.setBackgroundColor(p_position % 2 == 0 ? Color.rgb(34, 34, 34) : Color.TRANSPARENT);

            m_uiTimeTxt = (TextView) p_view.findViewById(R.id.timeTxt);
            m_uiView = p_view;
        }

        public void setData(Broadcast p_data)
        {
            // The upper-cased title goes through Html.fromHtml, so markup and entities in it are
            // rendered rather than shown as raw text.
            m_uiShowTxt.setText(Html.fromHtml(p_data.title.toUpperCase()));
            m_uiTimeTxt.setText(p_data.tuneIn.toUpperCase());
        }

        public void setVisibility(boolean p_visible)
        {
            // Hidden rows use GONE, so they take up no space in the block.
            m_uiView.setVisibility(p_visible ? View.VISIBLE : View.GONE);
        }
    }
}
