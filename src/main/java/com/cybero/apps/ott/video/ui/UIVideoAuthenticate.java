/*
 * Shows a sign-in prompt for a video: init inflates the video_player_authenticate layout and binds
 * the login button and title text, setData writes the video's title in upper case, and the caller
 * attaches its own click handler to the login button.
 */
package com.cybero.apps.ott.video.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.cybero.videos.data.Video;
import com.jalsator.widget.UIComponent;

public class UIVideoAuthenticate extends UIComponent
{
  protected View m_uiLoginBtn;
  protected TextView m_uiTitleTxt;

  public UIVideoAuthenticate(Context p_context)
  {
    super(p_context);
  }
  public void setData(Video p_value)
  {
    // The video's title must be non-null, since it is upper-cased.
    m_uiTitleTxt.setText(p_value.title.toUpperCase());
  }
  public void setLoginOnClickListener(View.OnClickListener p_value)
  {
    m_uiLoginBtn.setOnClickListener(p_value);
  }
  @Override
  protected void init()
  {
    super.init();
    setContentView(R.layout.video_player_authenticate);

    m_uiLoginBtn = findViewById(R.id.loginBtn);
    m_uiTitleTxt = (TextView)findViewById(R.id.titleTxt);
  }
}
