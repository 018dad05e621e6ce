package com.valdano.video.cvp;

import android.content.Context;

import com.valdano.android.player.CvpPlayer;

/**
 * Presents a CVPConfig to the player as its app configuration: the brand is the config's property
 * and the container ID its analytics context.
 */
public class CVPConfigAdapter implements CvpPlayer.AppConfiguration
{
    protected CVPConfig m_config;
    protected Context m_context;

    public CVPConfigAdapter(CVPConfig p_config, Context p_context)
    {
        m_config = p_config;
        m_context = p_context;
    }

    @Override
    public Context getContext()
    {
        return m_context;
    }

    @Override
    public String getPlayerContext()
    {
        return m_config.playerContext;
    }

    @Override
    public String getBrand()
    {
        return m_config.property;
    }

    @Override
    public String getContainerId()
    {
        return m_config.analyticsContext;
    }
}
