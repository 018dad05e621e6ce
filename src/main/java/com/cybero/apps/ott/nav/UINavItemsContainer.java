/*
 * Row of navigation tabs that draws a selection underline along its bottom edge. scrollTo stores a
 * tab index and a 0 to 1 fraction toward the next tab, then redraws. onDraw blends the left and
 * right edges of the two tabs by that fraction to place the line.
 */
package com.cybero.apps.ott.nav;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cybero.apps.ott.R;
import com.jalsator.utils.ResourcesUtil;

class UINavItemsContainer extends LinearLayout {

    /**
     * Line height in pixels, read once from resources.
     */
    protected final int m_selectedIndicatorThickness;
    protected final Paint m_selectedIndicatorPaint;
    /**
     * Starts at 0, so the first tab is underlined until scrollTo is called.
     */
    protected int m_selectedIndex;
    protected float m_selectionOffset;

    //**********************************************
    // INIT
    //**********************************************

    UINavItemsContainer(Context p_context) {
        this(p_context, null);
    }

    UINavItemsContainer(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs);
        // Enables onDraw so the selection indicator gets drawn
        setWillNotDraw(false);

        m_selectedIndicatorThickness = ResourcesUtil.getDimenAsInt(R.dimen.nav_selection_line_height, p_context);
        m_selectedIndicatorPaint = new Paint();
        m_selectedIndicatorPaint.setColor(ResourcesUtil.getColor(R.color.common_yellow, p_context) );
    }

    //**********************************************
    // PUBLIC
    //**********************************************

    public void scrollTo(int p_position, float p_positionOffset) {
        m_selectedIndex = p_position;
        m_selectionOffset = p_positionOffset;
        invalidate();
    }

    //**********************************************
    // OVERRIDE
    //**********************************************

    @Override
    protected void onDraw(Canvas p_canvas) {
        //get height for drawing
        final int height = getHeight();

        // Draw the selection partway between the tabs
        final int childCount = getChildCount();

        // Without tabs there is nothing to underline.
        if (childCount <= 0) return;
        View selectedTitle = getChildAt(m_selectedIndex);
        int l = selectedTitle.getLeft();
        int r = selectedTitle.getRight();

        // The offset applies only when a next tab exists; on the last tab the line stays under it.
        if (m_selectionOffset > 0.f && m_selectedIndex < (getChildCount() - 1)) {
            View nextTitle = getChildAt(m_selectedIndex + 1);
            // Linear blend. With offset 0.25, current left 100 and next left 300, l = 0.25*300 +
            // 0.75*100 = 150.
            l = (int) (m_selectionOffset * nextTitle.getLeft() + (1.0f - m_selectionOffset) * l);
            r = (int) (m_selectionOffset * nextTitle.getRight() + (1.0f - m_selectionOffset) * r);
        }
        // The rectangle covers the bottom m_selectedIndicatorThickness pixels of the container,
        // between l and r.
        p_canvas.drawRect(l, height - m_selectedIndicatorThickness, r, height, m_selectedIndicatorPaint);
    }
}
