/*
 * Stand-in for the video player SDK's caption settings (com.valdano.android.player.closedCaption.Settings):
 * the user's caption look (font, size, colours, opacities, edge) and the caption block size. Every value
 * starts at its default: DEFAULT colours keep the caption's own colours.
 */
package com.valdano.android.player.closedCaption;

import android.graphics.Typeface;

public class Settings
{
	public enum CaptionColor
	{
		DEFAULT(0xFFFFFFFF),
		BLACK(0xFF000000),
		RED(0xFFFF0000),
		GREEN(0xFF00FF00),
		YELLOW(0xFFFFFF00),
		BLUE(0xFF0000FF),
		MAGENTA(0xFFFF00FF),
		CYAN(0xFF00FFFF),
		WHITE(0xFFFFFFFF);

		private final int m_value;

		CaptionColor(int p_value)
		{
			m_value = p_value;
		}

		public int getValue()
		{
			return m_value;
		}

		public int getDarkerValue()
		{
			return scale(0.5f);
		}

		public int getLighterValue()
		{
			return scale(1.5f);
		}

		private int scale(float p_factor)
		{
			int r = Math.min(255, Math.round(((m_value >> 16) & 0xFF) * p_factor));
			int g = Math.min(255, Math.round(((m_value >> 8) & 0xFF) * p_factor));
			int b = Math.min(255, Math.round((m_value & 0xFF) * p_factor));

			return (m_value & 0xFF000000) | (r << 16) | (g << 8) | b;
		}
	}

	public enum CaptionEdge
	{
		NONE(0f, 0f, 0f),
		DROP_SHADOW(3f, 2f, 2f),
		RAISED(1f, -1f, -1f),
		DEPRESSED(1f, 1f, 1f),
		UNIFORM(2f, 0f, 0f);

		private final float m_radius;
		private final float m_dx;
		private final float m_dy;

		CaptionEdge(float p_radius, float p_dx, float p_dy)
		{
			m_radius = p_radius;
			m_dx = p_dx;
			m_dy = p_dy;
		}

		public float getRadius()
		{
			return m_radius;
		}

		public float getDx()
		{
			return m_dx;
		}

		public float getDy()
		{
			return m_dy;
		}
	}

	public enum CaptionFont
	{
		SANS(0.1);

		private final double m_spacingX;

		CaptionFont(double p_spacingX)
		{
			m_spacingX = p_spacingX;
		}

		/**
		 * p_style 0 is the regular face, 1 the large (bold) one.
		 */
		public Typeface getCaptionTypeface(int p_style)
		{
			return Typeface.create(Typeface.SANS_SERIF, p_style == 1 ? Typeface.BOLD : Typeface.NORMAL);
		}

		public double getSpacingX()
		{
			return m_spacingX;
		}
	}

	public enum CaptionFontSize
	{
		SMALLER(0.75),
		DEFAULT(1.0),
		LARGER(1.25);

		private final double m_sizeFactor;

		CaptionFontSize(double p_sizeFactor)
		{
			m_sizeFactor = p_sizeFactor;
		}

		public double getSizeFactor()
		{
			return m_sizeFactor;
		}
	}

	public enum CaptionBgOpacity
	{
		PERCENT_100(255);

		private final int m_value;

		CaptionBgOpacity(int p_value)
		{
			m_value = p_value;
		}

		public int getValue()
		{
			return m_value;
		}
	}

	public enum CaptionFgOpacity
	{
		PERCENT_100(255);

		private final int m_value;

		CaptionFgOpacity(int p_value)
		{
			m_value = p_value;
		}

		public int getValue()
		{
			return m_value;
		}
	}

	protected CaptionFont m_typeface = CaptionFont.SANS;
	protected CaptionColor m_fgColor = CaptionColor.DEFAULT;
	protected CaptionFgOpacity m_fgOpacity = CaptionFgOpacity.PERCENT_100;
	protected CaptionFontSize m_fontSize = CaptionFontSize.DEFAULT;
	protected CaptionEdge m_edge = CaptionEdge.NONE;
	protected CaptionColor m_edgeColor = CaptionColor.BLACK;
	protected CaptionColor m_bgColor = CaptionColor.DEFAULT;
	protected CaptionBgOpacity m_bgOpacity = CaptionBgOpacity.PERCENT_100;
	protected int m_blockWidth;
	protected int m_blockHeight;

	public CaptionFont getTypeface()
	{
		return m_typeface;
	}

	public CaptionColor getFgColor()
	{
		return m_fgColor;
	}

	public CaptionFgOpacity getFgOpacity()
	{
		return m_fgOpacity;
	}

	public CaptionFontSize getFontSize()
	{
		return m_fontSize;
	}

	public CaptionEdge getEdge()
	{
		return m_edge;
	}

	public CaptionColor getEdgeColor()
	{
		return m_edgeColor;
	}

	public CaptionColor getBgColor()
	{
		return m_bgColor;
	}

	public CaptionBgOpacity getBgOpacity()
	{
		return m_bgOpacity;
	}

	public void setBlockWidthAndHeight(int p_width, int p_height)
	{
		m_blockWidth = p_width;
		m_blockHeight = p_height;
	}
}
