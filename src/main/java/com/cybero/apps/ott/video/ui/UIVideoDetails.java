/*
 * Fills the video details panel from a Video: collection and title in upper case, the description,
 * a view count, an optional rating and, for episodes, a season and episode label with a new flag.
 * init binds the views from the video_viewer_details layout and must run before setData, which
 * sets the visibility of every optional view on each call so nothing carries over from the
 * previous video. getData returns the last video passed in.
 */
package com.cybero.apps.ott.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.cybero.videos.constants.VideoContentType;
import com.cybero.videos.data.Video;
import com.jalsator.utils.DateUtil;
import com.jalsator.utils.NumberStringUtil;
import com.jalsator.widget.UIButton;
import com.jalsator.widget.UIComponent;

public class UIVideoDetails extends UIComponent
{
  protected Video m_data;

  protected TextView m_uiCollectionTxt;
  protected TextView m_uiDescriptionTxt;
  protected View m_uiDurationDiv;
  protected TextView m_uiDurationTxt;
  protected TextView m_uiEpisodeInfoTxt;
  protected View m_uiMoreBtn;
  protected TextView m_uiNewTxt;
  protected View m_uiRatingDiv;
  protected TextView m_uiRatingTxt;
  protected TextView m_uiTitleTxt;
  protected TextView m_uiViewsTxt;

  public UIVideoDetails(Context p_context)
  {
    super(p_context, null, 0);
  }
  public UIVideoDetails(Context p_context, AttributeSet p_attrs)
  {
    super(p_context, p_attrs, 0);
  }
  public UIVideoDetails(Context p_context, AttributeSet p_attrs, int p_defStyle)
  {
    super(p_context, p_attrs, p_defStyle);
  }
  public Video getData()
  {
    return m_data;
  }
  public void setData(Video p_value)
  {
    boolean isNew;
    // collectionTitle and title must be non-null, since both are upper-cased; the upper-cased
    // collection is reused in the More button label.
    String collection = p_value.collectionTitle.toUpperCase();
      
    m_data = p_value;
    m_uiCollectionTxt.setText(collection);

    // The label appears only when both numbers are non-zero and the type is EPI or TVE; otherwise
    // the label and the new flag are both hidden.
    if(p_value.seasonNumber != 0 && p_value.episodeNumber != 0 && (p_value.contentType == VideoContentType.EPI || p_value.contentType == VideoContentType.TVE))
    {
      m_uiEpisodeInfoTxt.setVisibility(View.VISIBLE);
        
      // episodes launched within the last 14 days are flagged as new
      isNew = ((p_value.launchDate != null) && DateUtil.isLessThanNumOfDaysOld(p_value.launchDate, 14));
      m_uiNewTxt.setVisibility(isNew ? View.VISIBLE : View.GONE);

      // Each number is zero-padded to two digits: season 3, episode 7 gives "S03 E07", while
      // season 12 gives "S12".
      m_uiEpisodeInfoTxt.setText("S" + String.format("%02d", p_value.seasonNumber)+" E" + String.format("%02d", p_value.episodeNumber) );
    } else {
      m_uiEpisodeInfoTxt.setVisibility(View.GONE);
      m_uiNewTxt.setVisibility(View.GONE);
    }
      
    // The duration views are hidden for every video.
    m_uiDurationDiv.setVisibility(View.GONE);
    m_uiDurationTxt.setVisibility(View.GONE);
      
    // A null or empty rating hides both the rating text and its divider.
    if(p_value.tvRating != null && p_value.tvRating.length() > 0)
    {
      m_uiRatingDiv.setVisibility(View.VISIBLE);
      m_uiRatingTxt.setVisibility(View.VISIBLE);
      m_uiRatingTxt.setText(p_value.tvRating.toUpperCase());
    }
    else
    {
      m_uiRatingDiv.setVisibility(View.GONE);
      m_uiRatingTxt.setVisibility(View.GONE);
    }

    m_uiTitleTxt.setText(p_value.title.toUpperCase());
    m_uiDescriptionTxt.setText(p_value.description);

    // The count uses "," as the thousands delimiter and is followed by " Views"; the More button
    // label is the more string, a space and the collection, and the cast needs moreBtn to be a
    // UIButton in the layout.
    m_uiViewsTxt.setText(NumberStringUtil.addThousandsDelimiters(p_value.views, ",") + " Views");
    ((UIButton)m_uiMoreBtn).setText(getContext().getResources().getString(R.string.common_btn_more) + " " + collection);
  }
  public void setMoreOnClickListener(View.OnClickListener p_value)
  {
    m_uiMoreBtn.setOnClickListener(p_value);
  }
  @Override
  protected void init()
  {
    super.init();

    setContentView(R.layout.video_viewer_details);
    m_uiCollectionTxt = (TextView)findViewById(R.id.collectionTxt);
    m_uiDescriptionTxt = (TextView)findViewById(R.id.descriptionTxt);
    m_uiDurationDiv = findViewById(R.id.durationDiv);
    m_uiDurationTxt = (TextView)findViewById(R.id.durationTxt);
    m_uiEpisodeInfoTxt = (TextView)findViewById(R.id.episodeInfoTxt);
    m_uiTitleTxt = (TextView)findViewById(R.id.titleTxt);
    m_uiMoreBtn = findViewById(R.id.moreBtn);
    m_uiRatingDiv = findViewById(R.id.ratingDiv);
    m_uiRatingTxt = (TextView)findViewById(R.id.ratingTxt);
    m_uiViewsTxt = (TextView)findViewById(R.id.viewsTxt);
    m_uiNewTxt = (TextView)findViewById(R.id.newTxt);
  }
}
