/*
 * Header view for one video collection: init inflates the layout and binds the title, and setData
 * keeps the collection and shows its title in upper case.
 */
package com.cybero.apps.ott.sections.shows.details.videos;

import android.content.Context;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.cybero.apps.ott.sections.shows.details.utils.AbstractUIHeader;
import com.cybero.videos.data.VideoCollection;

public class UIVideoCollectionHeader extends AbstractUIHeader
{
	protected VideoCollection m_data;
	
	public UIVideoCollectionHeader(Context p_context)
	{
		super(p_context);
	}
	
	public VideoCollection getData()
	{
		return m_data;
	}
	
	public void setData(VideoCollection p_value)
	{
		m_data = p_value;
		// Relies on init having bound m_uiTitleTxt first.
		m_uiTitleTxt.setText(p_value.title.toUpperCase());
	}
	
	@Override
	protected void init()
	{
		super.init();
		
		setContentView(R.layout.show_details_videocollection_header);
		
		m_uiTitleTxt = (TextView)findViewById(R.id.titleTxt);
	}
}
