/*
 * On a finger lift, maps the touch point to a character offset in the text. If a URLSpan covers
 * that offset, its URL goes to the handler and the event is consumed. Every other event, and a
 * lift that misses every link, goes to the stock link movement method.
 */
package com.jalsator.text.method;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A tap on a link hands its URL to the URLHandler instead of opening it.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod
{
	public interface URLHandler
	{
		void onURLClicked(String p_URL);
	}

	protected URLHandler m_handler;

	public CustomLinkMovementMethod(URLHandler p_handler)
	{
		m_handler = p_handler;
	}

	@Override
	public boolean onTouchEvent(TextView p_widget, Spannable p_buffer, MotionEvent p_event)
	{
		if (p_event.getAction() == MotionEvent.ACTION_UP)
		{
			// Moves the touch into layout coordinates: e.g. x=50 with left padding 10 and no
			// scroll gives 40.
			int x = (int) p_event.getX() - p_widget.getTotalPaddingLeft() + p_widget.getScrollX();
			int y = (int) p_event.getY() - p_widget.getTotalPaddingTop() + p_widget.getScrollY();

			Layout layout = p_widget.getLayout();
			int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
			// An empty range finds spans touching the offset; when several match, only the first
			// is used.
			URLSpan[] links = p_buffer.getSpans(offset, offset, URLSpan.class);

			if (links.length > 0)
			{
				m_handler.onURLClicked(links[0].getURL());

				return true;
			}
		}

		return super.onTouchEvent(p_widget, p_buffer, p_event);
	}
}
