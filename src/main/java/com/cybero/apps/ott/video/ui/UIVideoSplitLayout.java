/*
 * Arranges a player view and a content view, switching between a split layout, where the player
 * sits over a placeholder, and a fullscreen one, where it covers this view. The constructor
 * inflates the given layout, which needs UIComponent children with ids content and player;
 * setViews then adds the player as the first child and puts the content into the content slot.
 * drawLayout reapplies the player's size and position from m_fullscreen, and runs on setViews, on
 * setFullScreen changes and on layout changes.
 */
package com.cybero.apps.ott.video.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.apps.ott.R;
import com.jalsator.widget.UIComponent;

public class UIVideoSplitLayout extends UIComponent
{
  protected View m_uiContainer;
  protected UIComponent m_uiContentContainer;
  protected UIComponent m_uiPlayerPortraitContainer;
  protected View m_uiPlayer;

  protected boolean m_fullscreen;

  public UIVideoSplitLayout(Context p_context, int p_layout)
  {
    super(p_context);
    createLayout(p_layout);
  }
  public void setFullScreen(boolean p_value)
  {
    // Before setViews the request is dropped and m_fullscreen is not stored.
    if(p_value != m_fullscreen && m_uiPlayer != null)
    {
      m_fullscreen = p_value;
      drawLayout();
    }
  }
  public void setViews(View p_content, View p_player)
  {
    m_uiPlayer = p_player;
    addView(p_player, 0);
    m_uiContentContainer.addView(p_content);
    drawLayout();
  }
  protected void createLayout(int p_layout)
  {
    super.init();

    View container = m_inflater.inflate(p_layout, null, false);

    m_uiContainer = container;
    m_uiContentContainer = (UIComponent)container.findViewById(R.id.content);
    m_uiPlayerPortraitContainer = (UIComponent)container.findViewById(R.id.player);

    addView(m_uiContainer);
    setBackgroundColor(getResources().getColor(R.color.appGrayBackground));
  }
  protected void drawLayout()
  {
    ViewGroup.LayoutParams params = m_uiPlayer.getLayoutParams();

    if(m_fullscreen)
    {
      params.height = ViewGroup.LayoutParams.MATCH_PARENT;
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;

      m_uiContainer.setVisibility(GONE);
      m_uiPlayer.setX(0);
      m_uiPlayer.setY(0);
      m_uiPlayer.setLayoutParams(params);
    }
    else
    {
      // place the player over the portrait placeholder
      View playerContainer = m_uiPlayerPortraitContainer;

      // The placeholder's size is 0 until it has been laid out, so this result is only right after
      // a layout pass, which onLayout supplies.
      params.height = playerContainer.getHeight();
      params.width = playerContainer.getWidth();

      m_uiContainer.setVisibility(VISIBLE);
      m_uiPlayer.setX(playerContainer.getX());
      m_uiPlayer.setY(playerContainer.getY());
      m_uiPlayer.setLayoutParams(params);
    }
  }
  @Override
  protected void onLayout(boolean p_changed, int p_left, int p_top, int p_right, int p_bottom)
  {
      super.onLayout(p_changed, p_left, p_top, p_right, p_bottom);
      // Re-place the player when this view's frame changed, so it keeps tracking the placeholder;
      // drawLayout's setLayoutParams requests a layout, so doing it on every pass never settles.
      if (p_changed) drawLayout();
  }
}
