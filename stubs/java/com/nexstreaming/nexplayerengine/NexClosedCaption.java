/*
 * Stand-in for the caption engine's caption data (com.nexstreaming.nexplayerengine.NexClosedCaption): the
 * text type (20/21 = CEA-608, 48 = WebVTT) and the CEA-608 grid of 15 rows by 32 columns, each cell a
 * character with its colours and style. The engine fills it; a new one is blank.
 */
package com.nexstreaming.nexplayerengine;

public class NexClosedCaption
{
	public enum CaptionColor
	{
		TRANSPARENT(0x00000000, 0x00000000),
		BLACK(0xFF000000, 0xFF000000),
		RED(0xFFFF0000, 0xFFFF0000),
		GREEN(0xFF00FF00, 0xFF00FF00),
		YELLOW(0xFFFFFF00, 0xFFFFFF00),
		BLUE(0xFF0000FF, 0xFF0000FF),
		MAGENTA(0xFFFF00FF, 0xFFFF00FF),
		CYAN(0xFF00FFFF, 0xFF00FFFF),
		WHITE(0xFFFFFFFF, 0xFFFFFFFF);

		private final int m_bgColor;
		private final int m_fgColor;

		CaptionColor(int p_bgColor, int p_fgColor)
		{
			m_bgColor = p_bgColor;
			m_fgColor = p_fgColor;
		}

		public int getBGColor()
		{
			return m_bgColor;
		}

		public int getFGColor()
		{
			return m_fgColor;
		}
	}

	private static final int ROWS = 15;
	private static final int COLUMNS = 32;

	protected int m_textType;
	protected char[][] m_chars = new char[ROWS][COLUMNS];
	protected CaptionColor[][] m_bgColors = new CaptionColor[ROWS][COLUMNS];
	protected CaptionColor[][] m_fgColors = new CaptionColor[ROWS][COLUMNS];
	protected boolean[][] m_italic = new boolean[ROWS][COLUMNS];
	protected boolean[][] m_large = new boolean[ROWS][COLUMNS];
	protected boolean[][] m_underline = new boolean[ROWS][COLUMNS];

	public NexClosedCaption()
	{
		makeBlankData();
	}

	public int getTextType()
	{
		return m_textType;
	}

	/**
	 * Empties every cell: no character, transparent background, white text, no style.
	 */
	public void makeBlankData()
	{
		for (int row = 0; row < ROWS; row++)
		{
			for (int col = 0; col < COLUMNS; col++)
			{
				m_chars[row][col] = 0;
				m_bgColors[row][col] = CaptionColor.TRANSPARENT;
				m_fgColors[row][col] = CaptionColor.WHITE;
				m_italic[row][col] = false;
				m_large[row][col] = false;
				m_underline[row][col] = false;
			}
		}
	}

	public char getCharCode(int p_row, int p_col)
	{
		return m_chars[p_row][p_col];
	}

	public CaptionColor getBGColor(int p_row, int p_col)
	{
		return m_bgColors[p_row][p_col];
	}

	public CaptionColor getFGColor(int p_row, int p_col)
	{
		return m_fgColors[p_row][p_col];
	}

	public boolean isItalic(int p_row, int p_col)
	{
		return m_italic[p_row][p_col];
	}

	public boolean isLarge(int p_row, int p_col)
	{
		return m_large[p_row][p_col];
	}

	public boolean isUnderline(int p_row, int p_col)
	{
		return m_underline[p_row][p_col];
	}
}
