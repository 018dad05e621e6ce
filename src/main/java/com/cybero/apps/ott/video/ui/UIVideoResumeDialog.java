/*
 * A translucent dialog asks whether to restart a video from zero or resume it at the video's
 * lastViewedTime, then hides itself and reports the chosen start time to the VideoStartHandler.
 * Once data is set a handler is required, since setTimeAndClose calls it whenever data is present.
 */
package com.cybero.apps.ott.video.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cybero.apps.ott.R;
import com.cybero.videos.data.Video;

public class UIVideoResumeDialog extends Dialog
{
  protected Video m_data;
  protected VideoStartHandler m_startHandler;

  protected View m_uiRestartBtn;
  protected View m_uiResumeBtn;

  public UIVideoResumeDialog(Context p_context)
  {
    super(p_context, android.R.style.Theme_Translucent_NoTitleBar);
  }
  public void setData(Video p_value)
  {
    m_data = p_value;
  }
  public void setStartHandler(VideoStartHandler p_value)
  {
    m_startHandler = p_value;
  }
  protected void setTimeAndClose(int p_value)
  {
    // hide keeps the dialog so it can be shown again; with no data the choice is dropped and no
    // start is reported.
    hide();
    if (m_data != null) m_startHandler.onVideoStartRequested(p_value);
  }
  @Override
  public void onCreate(Bundle p_saveState)
  {
      super.onCreate(p_saveState);

      setContentView(R.layout.video_player_resume);

      m_uiRestartBtn = findViewById(R.id.restartBtn);
      m_uiRestartBtn.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              setTimeAndClose(0);
          }
      });

      m_uiResumeBtn = findViewById(R.id.resumeBtn);
      m_uiResumeBtn.setOnClickListener(new View.OnClickListener()
      {
          @Override
          public void onClick(View v)
          {
              setTimeAndClose(m_data != null ? m_data.lastViewedTime : 0);
          }
      });
  }

  public interface VideoStartHandler
  {
    public void onVideoStartRequested(int p_time);
  }
}
