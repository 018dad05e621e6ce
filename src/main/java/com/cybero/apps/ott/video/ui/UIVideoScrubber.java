/*
 * A SeekBar that also draws small triangles along its bottom edge, one per marker value in the
 * bar's progress range. setMarkers swaps the list and requests a redraw, and onDraw paints the
 * triangles over the standard bar.
 */
package com.cybero.apps.ott.video.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;

public class UIVideoScrubber extends SeekBar
{
    private ArrayList<Integer> m_markers = new ArrayList<Integer>();
    private Drawable m_uiThumb;
    private Paint m_markerPaint;

    public UIVideoScrubber(Context p_context)
    {
      super(p_context);
      initUI();
    }

    public UIVideoScrubber(Context p_context, AttributeSet p_attrs)
    {
      super(p_context, p_attrs);
      initUI();
    }

    public UIVideoScrubber(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
      super(p_context , p_attrs , p_defStyle);
      initUI();
    }

    public void setMarkers(ArrayList<Integer> value){
      // The list is kept by reference, so later changes to it appear at the next redraw; a null
      // list fails in onDraw.
      m_markers = value;
      invalidate();
    }

    @Override
    public void setThumb(Drawable p_value)
    {
      super.setThumb(p_value);
      m_uiThumb = p_value;
    }

    protected void initUI(){
      m_markerPaint = new Paint();
      m_markerPaint.setColor(Color.DKGRAY);
      setPadding(0, 0, 0, 0);
    }

    // draws a small triangle at the bottom edge for each marker position
    @Override
    protected synchronized void onDraw(Canvas canvas){
      super.onDraw(canvas);

      final int w = getWidth();
      // A height of 48 gives size 8: a base 16 px wide on the bottom edge and an apex 6 px above
      // it.
      final int size = getHeight() / 6;
      final int y = getHeight();
      final int max = getMax();
      final Paint p = m_markerPaint;

      for (int marker : m_markers){
        final Path path = new Path();
        // Integer arithmetic: marker 30 on a 600-px bar with max 120 gives x = 150; a max of 0
        // with any marker divides by zero.
        final float x = marker * w / max;
        path.moveTo(x - size, y);
        path.lineTo(x, y - size * .75f);
        path.lineTo(x + size, y);
        canvas.drawPath(path, p);
      }
    }
}
