/*
 * Row view for one channel video. setData shows the video's image and upper-cased title, and
 * setActivated switches the row between its playing and idle look. Both rely on the child views
 * looked up in init.
 */
package com.cybero.apps.ott.sections.broadcasts.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.cybero.videos.data.Video;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;

public class UIBroadcastListChannelItem extends UIComponent {

    protected Video m_data;
    protected boolean m_selected;

    protected UIRemoteImage m_uiImage;
    protected View m_uiPlayIcon;
    protected TextView m_uiTitleTxt;
    protected TextView m_uiNowWatchingTxt;

    public UIBroadcastListChannelItem(Context p_context)
    {
        super(p_context);
    }

    public Video getData()
    {
        return m_data;
    }

    /**
     * The video is kept so the list's click listener can read it back through getData.
     */
    public void setData(Video p_data)
    {
        m_data = p_data;
        m_uiImage.setURL(p_data.imageURL);
        m_uiTitleTxt.setText(p_data.title.toUpperCase());
    }

    @Override
    public void setActivated(boolean p_value)
    {
        super.setActivated(p_value);

        // An activated row shows the "now watching" text and hides the play icon. Any other row
        // does the reverse.
        m_uiNowWatchingTxt.setVisibility(p_value ? View.VISIBLE : View.GONE);
        m_uiPlayIcon.setVisibility(p_value ? View.GONE : View.VISIBLE);
        // m_selected mirrors the activated state passed in.
        m_selected = p_value;
    }

    @Override
    protected void init()
    {
        super.init();

        setContentView(R.layout.broadcast_list_channel_item);

        // These IDs come from the broadcast_list_channel_item layout, so setContentView must run
        // first.
        m_uiImage = (UIRemoteImage) findViewById(R.id.image);
        m_uiPlayIcon = findViewById(R.id.playIcon);
        m_uiTitleTxt = (TextView) findViewById(R.id.titleTxt);
        m_uiNowWatchingTxt = (TextView) findViewById(R.id.nowWatchingTxt);
    }
}
