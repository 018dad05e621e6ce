/*
 * Row view for one video: init binds the child views, setData fills in the episode number, title,
 * new badge and watch progress, and the color methods tint them. setBaseColor uses the container
 * that setData looks up, so setData must run before it. The colors stored by setColors are
 * reapplied on every pressed-state change, and every tinted view switches to black while the row
 * is pressed.
 */
package com.cybero.apps.ott.sections.shows.details.videos;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.cybero.videos.constants.VideoContentType;
import com.cybero.videos.data.Video;
import com.jalsator.widget.UIComponent;

public class UIVideoItem extends UIComponent
{
	protected int m_pressedColor = Color.BLACK;
	protected int m_textColor;
	protected int m_highlightColor;

	protected Video m_data;
	protected View m_uiContainer;
	protected TextView m_uiNumberTxt;
	protected TextView m_uiTitleTxt;
	protected TextView m_uiNewTxt;
	protected ImageView m_uiPlayIcon;
	protected View m_uiSeperator1;
	protected View m_uiSeperator2;
	protected View m_uiSeperator3;
	protected ProgressBar m_uiProgressBar;
	
	public UIVideoItem(Context p_context)
	{
		super(p_context);
	}
	
	public void setBaseColor(int p_color)
	{
		// The progress color is the base color darkened to 75% per channel and made opaque; for
		// example, (200, 100, 40) becomes (150, 75, 30).
		int progR = (int)(Color.red(p_color) * 0.75);
		int progG = (int)(Color.green(p_color) * 0.75);
		int progB = (int)(Color.blue(p_color) * 0.75);
		
		int progressColor = Color.rgb(progR, progG, progB);
		
		// SRC mode replaces the drawable's pixels with the filter color, so both drawables take a
		// flat tint.
		m_uiProgressBar.getProgressDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC);
		m_uiContainer.getBackground().setColorFilter(p_color, PorterDuff.Mode.SRC);
	}
	
	public Video getData()
	{
		return m_data;
	}
	
	public void setData(Video p_value)
	{
		// Percent watched, computed in double before truncating; for example, 30 of 120 gives 25.
		int progress = (int) (((double) p_value.lastViewedTime / p_value.duration) * 100);
		
		// Only TVE or EPI content with a nonzero episode number shows its number and the first
		// separator.
		boolean isfullLength = 
			(p_value.contentType == VideoContentType.TVE ||
			p_value.contentType == VideoContentType.EPI) &&
			p_value.episodeNumber != 0;
		
		m_data = p_value;
		m_uiContainer = findViewById(R.id.show_details_item_layout);
		m_uiNumberTxt.setText(p_value.episodeNumber + "", TextView.BufferType.SPANNABLE);
		// INVISIBLE still reserves the number's layout space, whereas the hidden new badge below
		// uses GONE and takes none.
		m_uiNumberTxt.setVisibility(isfullLength ? View.VISIBLE : View.INVISIBLE);
		
		if (p_value.isNew)
		{
			m_uiNewTxt.setVisibility(View.VISIBLE);
		}
		else
		{
			m_uiNewTxt.setVisibility(View.GONE);
		}
		
		m_uiTitleTxt.setText(p_value.title.toUpperCase(), TextView.BufferType.SPANNABLE);
		m_uiProgressBar.setProgress(progress);
		m_uiProgressBar.setAlpha(0.5f);
		
		m_uiSeperator1.setVisibility(isfullLength ? View.VISIBLE : View.INVISIBLE);
	}
	
	public void setColors(int p_highlightColor, int p_txtColor)
	{
		m_highlightColor = p_highlightColor;
		m_textColor = p_txtColor;
		
		// Applies the stored colors at once for the current pressed state.
		setColors();
	}
	
	@Override
	protected void init()
	{
		super.init();
		
		setContentView(R.layout.show_details_video_item);
		
		m_uiNumberTxt = (TextView)findViewById(R.id.numberTxt);
		m_uiPlayIcon = (ImageView)findViewById(R.id.playIcon);
		m_uiProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		m_uiSeperator1 = findViewById(R.id.separator1);
		m_uiSeperator2 = findViewById(R.id.separator2);
		m_uiSeperator3 = findViewById(R.id.separator3);
		m_uiTitleTxt = (TextView)findViewById(R.id.titleTxt);
		m_uiNewTxt = (TextView)findViewById(R.id.newTxt);
	}

	@Override
	public void setPressed(boolean p_value)
	{
		super.setPressed(p_value);
		
		// A change in pressed state recolors the row immediately.
		setColors();
	}
	
	protected void setColors()
	{
		if (isPressed())
		{
			m_uiNumberTxt.setTextColor(m_pressedColor);
			m_uiPlayIcon.setColorFilter(m_pressedColor);
			m_uiSeperator1.setBackgroundColor(m_pressedColor);
			m_uiSeperator2.setBackgroundColor(m_pressedColor);
			m_uiSeperator3.setBackgroundColor(m_pressedColor);
			m_uiTitleTxt.setTextColor(m_pressedColor);
			m_uiNewTxt.setTextColor(m_pressedColor);
		}
		else
		{
			m_uiNumberTxt.setTextColor(m_textColor);
			m_uiPlayIcon.setColorFilter(m_textColor);
			m_uiSeperator1.setBackgroundColor(m_textColor);
			m_uiSeperator2.setBackgroundColor(m_textColor);
			m_uiSeperator3.setBackgroundColor(m_textColor);
			m_uiTitleTxt.setTextColor(m_textColor);
			m_uiNewTxt.setTextColor(m_textColor);
		}
	}
}
