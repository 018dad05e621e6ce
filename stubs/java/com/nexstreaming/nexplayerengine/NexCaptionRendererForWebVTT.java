/*
 * Stand-in for the caption engine's WebVTT caption view
 * (com.nexstreaming.nexplayerengine.NexCaptionRendererForWebVTT). A renderer is not rebuilt: the view keeps
 * the caption and the look it is given and draws nothing.
 */
package com.nexstreaming.nexplayerengine;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

/**
 * Setters only store their values, and the four edge setters share one slot where the last call
 * wins: setShadowWithColor(false, …) after setRaisedWithColor(true, …) also clears the raised
 * edge, while only setCaptionStroke and resetEdgeEffect change the stroke width.
 */
public class NexCaptionRendererForWebVTT extends View
{
	protected NexClosedCaption m_data;
	protected Typeface[] m_fonts;
	protected NexClosedCaption.CaptionColor m_fgColor;
	protected int m_fgOpacity;
	protected NexClosedCaption.CaptionColor m_bgColor;
	protected int m_bgOpacity;
	protected NexClosedCaption.CaptionColor m_windowColor;
	protected int m_windowOpacity;
	protected int m_textSize;
	protected String m_edge;
	protected NexClosedCaption.CaptionColor m_edgeColor;
	protected int m_edgeOpacity;
	protected float m_strokeWidth;

	public NexCaptionRendererForWebVTT(Context p_context)
	{
		super(p_context);
	}

	public void clear()
	{
		m_data = null;
	}

	public void setData(NexClosedCaption p_data)
	{
		m_data = p_data;
	}

	public void setFonts(Typeface p_regular, Typeface p_bold, Typeface p_italic, Typeface p_boldItalic)
	{
		m_fonts = new Typeface[] {p_regular, p_bold, p_italic, p_boldItalic};
	}

	public void setFGCaptionColor(NexClosedCaption.CaptionColor p_color, int p_opacity)
	{
		m_fgColor = p_color;
		m_fgOpacity = p_opacity;
	}

	public void setBGCaptionColor(NexClosedCaption.CaptionColor p_color, int p_opacity)
	{
		m_bgColor = p_color;
		m_bgOpacity = p_opacity;
	}

	public void setCaptionWindowColor(NexClosedCaption.CaptionColor p_color, int p_opacity)
	{
		m_windowColor = p_color;
		m_windowOpacity = p_opacity;
	}

	public void setTextSize(int p_percent)
	{
		m_textSize = p_percent;
	}

	public void setShadowWithColor(boolean p_enabled, NexClosedCaption.CaptionColor p_color, int p_opacity)
	{
		setEdge(p_enabled ? "shadow" : null, p_color, p_opacity);
	}

	public void setRaisedWithColor(boolean p_enabled, NexClosedCaption.CaptionColor p_color, int p_opacity)
	{
		setEdge(p_enabled ? "raised" : null, p_color, p_opacity);
	}

	public void setDepressedWithColor(boolean p_enabled, NexClosedCaption.CaptionColor p_color, int p_opacity)
	{
		setEdge(p_enabled ? "depressed" : null, p_color, p_opacity);
	}

	public void setCaptionStroke(NexClosedCaption.CaptionColor p_color, int p_opacity, float p_width)
	{
		setEdge("stroke", p_color, p_opacity);
		m_strokeWidth = p_width;
	}

	public void resetEdgeEffect()
	{
		setEdge(null, null, 0);
		m_strokeWidth = 0;
	}

	private void setEdge(String p_edge, NexClosedCaption.CaptionColor p_color, int p_opacity)
	{
		m_edge = p_edge;
		m_edgeColor = p_color;
		m_edgeOpacity = p_opacity;
	}
}
