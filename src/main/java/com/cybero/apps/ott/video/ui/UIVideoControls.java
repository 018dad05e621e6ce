/*
 * Drives the player's control bar: a play button, a scrubber with buffer and marker display,
 * elapsed and total time texts, and closed-caption and fullscreen toggles. Each setter compares
 * against its cached field and touches its view only on a change, so the cached fields hold what
 * the views last showed. setMaximum and setValue keep the time texts in step, while setLiveMode
 * hides them and blocks seeking. init inflates the layout, resets the values and aligns the
 * fullscreen toggle with the current orientation, and every view field is null until it has run.
 */
package com.cybero.apps.ott.video.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cybero.apps.ott.R;
import com.jalsator.widget.UIComponent;

import java.util.ArrayList;

public class UIVideoControls extends UIComponent
{
  /**
   * Cached control state: each setter skips its view update when the new value equals these, so
   * changing a view directly would leave them out of step.
   */
  protected boolean m_playing;
  protected boolean m_liveMode;
  protected int m_buffer;
  protected int m_maximum;
  protected int m_closeVisibility;
  protected int m_value;

  /**
   * Kept so setFullscreenChecked can reattach the caller's listener after a silent change.
   */
  protected CompoundButton.OnCheckedChangeListener m_fullscreenToggleHandler;

  protected ToggleButton m_uiCCToggle;
  protected TextView m_uiDurationTxt;
  protected ToggleButton m_uiFullscreenToggle;
  protected Button m_uiPlayToggle;
  protected UIVideoScrubber m_uiScrubber;
  protected View m_uiTimeContainer;
  protected View m_uiTimeDiv;
  protected TextView m_uiTimeTxt;

  public UIVideoControls(Context p_context)
  {
    this(p_context,null,0);
  }
  public UIVideoControls(Context p_context, AttributeSet p_attrs)
  {
    this(p_context, p_attrs, 0);
  }
  public UIVideoControls(Context p_context, AttributeSet p_attrs, int p_defStyle)
  {
    super(p_context, p_attrs, p_defStyle);
  }
  public int getBuffer()
  {
    return m_buffer;
  }
  public void setBuffer(int p_value)
  {
    if(p_value != m_buffer)
    {
      m_buffer = p_value;
      // The buffered amount is shown as the scrubber's secondary progress, in the same units as
      // setMaximum.
      m_uiScrubber.setSecondaryProgress(p_value);
    }
  }
  public void setCCOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener p_value)
  {
    m_uiCCToggle.setOnCheckedChangeListener(p_value);
  }
  public void setCCChecked(boolean p_value)
  {
    m_uiCCToggle.setChecked(p_value);
  }
  public void setCCVisiblity(int p_value)
  {
    m_uiCCToggle.setVisibility(p_value);
  }
  public void setCloseVisibility(int p_value)
  {
    if(p_value != m_closeVisibility)
    {
      m_closeVisibility = p_value;
    }
  }
  public void setFullscreenChecked(boolean p_value)
  {
    // detach the handler so a programmatic change does not trigger it
    m_uiFullscreenToggle.setOnCheckedChangeListener(null);
    m_uiFullscreenToggle.setChecked(p_value);
    m_uiFullscreenToggle.setOnCheckedChangeListener(m_fullscreenToggleHandler);
  }
  public void setFullscreenOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener p_value)
  {
    m_fullscreenToggleHandler = p_value;
    m_uiFullscreenToggle.setOnCheckedChangeListener(p_value);
  }
  /**
   * Only the fullscreen toggle, play button and scrubber change; the CC toggle keeps its state.
   */
  @Override
  public void setEnabled(boolean p_value)
  {
    m_uiFullscreenToggle.setEnabled(p_value);
    m_uiPlayToggle.setEnabled(p_value);
    m_uiScrubber.setEnabled(p_value);
  }
  public void setLiveMode(boolean p_value)
  {
    if(p_value != m_liveMode)
    {
      m_liveMode = p_value;

      // Live mode disables seeking and hides the time readout. Both texts are rewritten from the
      // current values, which setMaximum and setValue leave unwritten while in live mode.
      m_uiScrubber.setEnabled(!p_value);
      m_uiTimeContainer.setVisibility(p_value ? GONE : VISIBLE);
      m_uiTimeTxt.setText(DateUtils.formatElapsedTime(m_value));
      m_uiDurationTxt.setText(DateUtils.formatElapsedTime(m_maximum));
    }
  }
  public void setMarkers(ArrayList<Integer> p_value)
  {
    m_uiScrubber.setMarkers(p_value);
  }
  public int getMaximum()
  {
    return m_maximum;
  }
  public void setMaximum(int p_value)
  {
    if(p_value != m_maximum)
    {
      m_maximum = p_value;
      m_uiScrubber.setMax(p_value);

      m_uiTimeContainer.setVisibility(m_liveMode ? GONE : VISIBLE);

      if(!m_liveMode) m_uiDurationTxt.setText(DateUtils.formatElapsedTime(p_value));
    }
  }
  public boolean isPlayToggled()
  {
    return m_playing;
  }
  public void setPlaying(boolean p_value)
  {
    if(p_value != m_playing)
    {
      m_playing = p_value;
      m_uiPlayToggle.setSelected(p_value);
    }
  }
  public void setPlayClickListener(View.OnClickListener p_value)
  {
    m_uiPlayToggle.setOnClickListener(p_value);
  }
  public void setScrubberListener(SeekBar.OnSeekBarChangeListener p_value)
  {
    m_uiScrubber.setOnSeekBarChangeListener(p_value);
  }
  /**
   * Pulls the scrubber's own progress, for example after a drag, back through setValue so m_value
   * and the elapsed text follow it.
   */
  public void resyncValue()
  {
    setValue(m_uiScrubber.getProgress());
  }
  public int getValue()
  {
    return m_value;
  }
  public void setValue(int p_value)
  {
    if(p_value != m_value)
    {
      // The check above compares the raw argument while the store clamps it: with a maximum of
      // 120, setValue(150) stores 120, and a repeated setValue(150) passes the check again and
      // rewrites the same values.
      m_value = Math.min(p_value, m_maximum);
      m_uiScrubber.setProgress(m_value);
      if(!m_liveMode) m_uiTimeTxt.setText(DateUtils.formatElapsedTime(m_value));
    }
  }
  /**
   * Because every field starts at zero or false, the first reset from init passes every guard and
   * writes no view.
   */
  public void reset()
  {
    setPlaying(false);
    setBuffer(0);
    setMaximum(0);
    setValue(0);
  }
  @Override
  protected void init()
  {
    super.init();

    m_liveMode = false;

    setContentView(R.layout.video_player_controls);
    m_uiCCToggle = (ToggleButton)findViewById(R.id.ccToggle);
    m_uiDurationTxt = (TextView)findViewById(R.id.durationTxt);
    m_uiFullscreenToggle = (ToggleButton)findViewById(R.id.fullscreenToggle);
    m_uiPlayToggle = (Button)findViewById(R.id.playToggle);
    m_uiScrubber = (UIVideoScrubber)findViewById(R.id.scrubber);
    m_uiTimeContainer = findViewById(R.id.timeContainer);
    m_uiTimeDiv = findViewById(R.id.timeDiv);
    m_uiTimeTxt = (TextView)findViewById(R.id.timeTxt);

    reset();
    setOrientationLayout();
  }
  /**
   * Portrait unchecks the fullscreen toggle and landscape checks it, through setFullscreenChecked
   * so the caller's listener does not fire; any other orientation value leaves the toggle as it
   * is.
   */
  protected void setOrientationLayout()
  {
    switch(getResources().getConfiguration().orientation)
    {
      case Configuration.ORIENTATION_PORTRAIT:
      {
        setFullscreenChecked(false);
        break;
      }
      case Configuration.ORIENTATION_LANDSCAPE:
      {
        setFullscreenChecked(true);
        break;
      }
    }
  }
  @Override
  protected void onConfigurationChanged(Configuration p_config)
  {
    super.onConfigurationChanged(p_config);
    // Re-aligns the fullscreen toggle each time the configuration changes.
    setOrientationLayout();
  }
  public void hidePlay() {
      m_uiPlayToggle.setVisibility(View.GONE);
  }
  public void showPlay() {
      m_uiPlayToggle.setVisibility(View.VISIBLE);
  }
}
