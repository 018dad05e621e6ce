/*
 * A header row for the last viewed video with its own layout; a tap opens that video's route, with
 * a referrer placed in the bundle. m_data is read at click time, so the route always follows the
 * video most recently set.
 */
package com.cybero.apps.ott.sections.latest.list.renderers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cybero.apps.ott.R;
import com.cybero.apps.ott.sections.history.list.AbstractUIHistoryItem;
import com.valdano.video.analytics.Referrer;

public class UIHistoryItem extends AbstractUIHistoryItem {
    public UIHistoryItem(Context p_context) {
        super(p_context);
    }

    /*
     *
     * Override
     *
     */

    @Override
    protected void createContentView() {
        setContentView(R.layout.history_list_lastviewed_item);
    }

    @Override
    protected void init() {
        super.init();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p_v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("referrer", new Referrer("adsm", "adsm", ""));
                m_router.open("video/" + m_data.ID, bundle);
            }
        });
    }
}
