/*
 * Plays video with Android's MediaPlayer onto a Surface made from this TextureView's
 * SurfaceTexture, and fits each frame to the view with a scale matrix chosen by ScaleMode and
 * pivoted by the horizontal and vertical alignment. Setting a data source resets the player and
 * starts asynchronous preparation. A play request is remembered in m_isPlayCalled and carried out
 * only once a source is set, the player is prepared and the surface exists, so onPrepared and
 * onSurfaceTextureAvailable each retry it. Hiding the view saves the playback state and pauses;
 * showing it again resumes. destroy releases the player.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.data.Scale;
import com.jalsator.layout.HorizontalAlign;
import com.jalsator.layout.ScaleMode;
import com.jalsator.layout.VerticalAlign;

import java.io.IOException;

public class UIVideo extends TextureView implements TextureView.SurfaceTextureListener
{
    // [Intefaces]

    public static interface IVideoListener
    {
        /**
         * Called when a non-looping video finishes, including after a playback error, because the
         * error handler lets the player go on to completion.
         */
        void onVideoEnded();
        /**
         * Called each time a source finishes preparing, after any deferred play has started.
         */
        void onVideoPrepared();
    }

    // [Enums]

    public static enum State 
    {
        /**
         * Held before the first start and again after every player reset.
         */
        UNINITIALIZED,
        PLAY,
        /**
         * Set by stop; the next play rewinds to the start.
         */
        STOP,
        PAUSE,
        /**
         * Set when a non-looping video completes.
         */
        END
    }

    // [Classes]

    public static abstract class VideoListener implements IVideoListener
    {
        /**
         * Empty defaults let a subclass override only one of the two callbacks.
         */
        @Override
        public void onVideoEnded()
        {
            return;
        }

        @Override
        public void onVideoPrepared()
        {
            return;
        }
    }

    // [Static Methods]

    // [Constructor]

    public UIVideo(Context p_context) 
    {
        super(p_context);

        // Creates the player at once, so setLooping and setDataSource work before the surface
        // exists.
        this.init();
    }

    public UIVideo(Context p_context, AttributeSet p_attrs) 
    {
        super(p_context, p_attrs);

        this.init();
    }

    public UIVideo(Context p_context, AttributeSet p_attrs, int p_defStyle) 
    {
        super(p_context, p_attrs, p_defStyle);

        this.init();
    }

    // [Properties]

    public void setDataSource(int p_value)
    {
        this.setDataSource(Uri.parse("android.resource://" + this.getContext().getPackageName() + "/" + p_value));
    }

    public void setDataSource(String p_value)
    {
        // Resetting first puts the player back in its idle state, the only state in which
        // MediaPlayer accepts a data source.
        this.initPlayer();

        try 
        {
            m_mediaPlayer.setDataSource(p_value);

            // Set only after the call succeeds. On an IOException it stays false, so play()
            // returns without effect.
            m_isDataSourceSet = true;

            this.prepare();
        } 
        catch (IOException e) 
        {
            Log.d(k_TAG, e.getMessage());
        }
    }

    public void setDataSource(Uri p_value)
    {
        this.initPlayer();

        try 
        {
            m_mediaPlayer.setDataSource(this.getContext(), p_value);

            m_isDataSourceSet = true;

            this.prepare();
        } 
        catch (IOException e) 
        {
            Log.d(k_TAG, e.getMessage());
        }
    }

    public void setDataSource(AssetFileDescriptor p_value)
    {
        this.initPlayer();

        try 
        {
            // Offset and length limit reading to the asset's own region of the file, which matters
            // when the descriptor points into a larger file.
            long startOffset = p_value.getStartOffset();
            long length = p_value.getLength();

            m_mediaPlayer.setDataSource(p_value.getFileDescriptor(), startOffset, length);

            m_isDataSourceSet = true;

            this.prepare();
        } 
        catch (IOException e) 
        {
            Log.d(k_TAG, e.getMessage());
        }
    }

    public int getDuration()
    {
        // Duration in milliseconds, or 0 once the player has been released.
        return (m_mediaPlayer == null) ? 0 : m_mediaPlayer.getDuration();
    }

    public HorizontalAlign getHorizontalAlign()
    {
        return m_hAlign;
    }

    public void setHorizontalAlign(HorizontalAlign p_value)
    {
        // Requests a layout only on a real change; onMeasure then recomputes the transform with
        // the new pivot.
        if (p_value != m_hAlign)
        {
            m_hAlign = p_value;
            this.requestLayout();
        }
    }

    public boolean isLooping()
    {
        return m_looping;
    }

    public void setLooping(boolean p_value)
    {
        // The flag is kept even with no player, and initPlayer applies it to the next player it
        // creates.
        if (p_value != m_looping)
        {
            m_looping = p_value;

            if (m_mediaPlayer != null)
                m_mediaPlayer.setLooping(p_value);
        }
    }

    public void setListener(IVideoListener p_value)
    {
        m_listener = p_value;
    }

    public boolean isPlaying()
    {
        return (m_mediaPlayer == null) ? false : m_mediaPlayer.isPlaying();
    }

    public ScaleMode getScaleMode()
    {
        return m_scaleMode;
    }

    public void setScaleMode(ScaleMode p_value)
    {
        if (p_value != m_scaleMode)
        {
            m_scaleMode = p_value;
            this.requestLayout();
        }
    }

    public State getState()
    {
        return m_state;
    }

    public VerticalAlign getVerticalAlign()
    {
        return m_vAlign;
    }

    public void setVerticalAlign(VerticalAlign p_value)
    {
        if (p_value != m_vAlign)
        {
            m_vAlign = p_value;
            this.requestLayout();
        }
    }

    // [Methods]

    public void close()
    {
        // Resets the player and every playback flag without releasing the player, so a new data
        // source can be set afterwards.
        this.initPlayer();

        m_isDataSourceSet = false;
        m_isVideoPrepared = false;
    }

    public void destroy()
    {
        // A second call does nothing because the player is null after release. After destroy,
        // play, pause and stop return early until setDataSource creates a new player through
        // initPlayer.
        if (m_mediaPlayer != null)
        {
            this.close();

            m_mediaPlayer.release();
            m_mediaPlayer = null;
        }
    }

    public void pause()
    {
        if (m_mediaPlayer == null)
            return;

        // Clearing the flag cancels any play request still waiting for preparation or the surface.
        m_isPlayCalled = false;

        // Only a playing video is paused; from any other state the call just cancels a pending
        // request.
        if (m_state == State.PLAY)
        {
            m_state = State.PAUSE;

            // The state becomes PAUSE even if the player is not running right now, so the next
            // play resumes without rewinding.
            if (m_mediaPlayer.isPlaying() == true)
                m_mediaPlayer.pause();
        }
    }

    public void play()
    {
        if (m_mediaPlayer == null)
            return;

        // Without a source, the request is not even remembered.
        if (!m_isDataSourceSet)
        {
            this.log("play() was called but data source was not set.");
            return;
        }

        // Recorded before the remaining checks, so onPrepared or onSurfaceTextureAvailable can
        // carry it out later.
        m_isPlayCalled = true;

        if (!m_isVideoPrepared)
        {
            this.log("play() was called but video is not prepared yet, waiting.");
            return;
        }

        if (!m_isViewAvailable)
        {
            this.log("play() was called but view is not available yet, waiting.");
            return;
        }

        if (m_state == State.PLAY)
        {
            this.log("play() was called but video is already playing.");
        }
        else
        {
            // The request is fulfilled here, so the retries in the callbacks will not start it a
            // second time.
            m_isPlayCalled = false;

            if (m_state == State.PAUSE)
            {
                this.log("play() was called but video is paused, resuming.");

                m_state = State.PLAY;

                m_mediaPlayer.start();
                // Looping is applied again from m_looping after each start.
                m_mediaPlayer.setLooping(m_looping);
            }
            else if (m_state == State.END || m_state == State.STOP)
            {
                this.log("play() was called but video already ended, starting over.");

                m_state = State.PLAY;

                // Rewinds first, so a finished or stopped video plays from 0 ms.
                m_mediaPlayer.seekTo(0);
                m_mediaPlayer.start();
                m_mediaPlayer.setLooping(m_looping);
            }
            else
            {
                // First start from UNINITIALIZED begins at the player's current position, which is
                // the start unless seekTo was called.
                m_state = State.PLAY;

                m_mediaPlayer.start();
                m_mediaPlayer.setLooping(m_looping);
            }
        }
    }

    public void play(boolean p_looping)
    {
        // Looping is set before play so that the start uses it.
        this.setLooping(p_looping);
        this.play();
    }
    
    public UIVideo remove()
    {
        if (this.getParent() != null)
            ((ViewGroup)this.getParent()).removeView(this);

        return this;
    }

    public void seekTo(int p_milliseconds)
    {
        // Position in milliseconds; ignored once the player is released. m_state is not changed.
        if (m_mediaPlayer != null)
            m_mediaPlayer.seekTo(p_milliseconds);
    }

    public void stop()
    {
        if (m_mediaPlayer == null)
            return;

        // Any waiting play request is cancelled, even when nothing else happens.
        m_isPlayCalled = false;

        if (m_state == State.STOP)
            this.log("stop() was called but video already stopped.");
        else if (m_state == State.END)
            this.log("stop() was called but video already ended.");
        else
        {
            m_state = State.STOP;

            // Stopping means pausing and rewinding to 0. A player that is not running is left
            // where it is, and the next play rewinds anyway because the state is STOP.
            if (m_mediaPlayer.isPlaying() == true)
            {
                m_mediaPlayer.pause();
                m_mediaPlayer.seekTo(0);
            }
        }
    }

    // [Helper Methods]

    static void log(String p_value)
    {
        // Messages are dropped while k_LOG_ENABLED is false.
        if (k_LOG_ENABLED)
            Log.d(k_TAG, p_value);
    }

    protected void init()
    {
        this.initPlayer();

        // Defaults are uniform scaling, centered both ways; registering the surface listener lets
        // the surface callbacks drive playback.
        this.setScaleMode(ScaleMode.UNIFORM);
        this.setHorizontalAlign(HorizontalAlign.CENTER);
        this.setVerticalAlign(VerticalAlign.MIDDLE);
        this.setSurfaceTextureListener(this);
    }

    protected void initPlayer()
    {
        if (m_mediaPlayer == null)
        {
            // A new player gets the current surface, which is null until the texture is available;
            // onSurfaceTextureAvailable attaches it then.
            m_mediaPlayer = new MediaPlayer();
            m_mediaPlayer.setLooping(m_looping);
            m_mediaPlayer.setSurface(m_surface);
        }
        else
        {
            // Listeners are removed before reset so that callbacks from the old source cannot
            // alter state for the next one. reset returns the same player object to idle.
            m_mediaPlayer.setOnVideoSizeChangedListener(null);
            m_mediaPlayer.setOnCompletionListener(null);
            m_mediaPlayer.setOnPreparedListener(null);
            m_mediaPlayer.reset();
        }

        // Playback state goes back to UNINITIALIZED and the reset player has no data source; only
        // m_looping survives.
        m_isDataSourceSet = false;
        m_videoWidth = 0;
        m_videoHeight = 0;
        m_stateWhenHidden = State.UNINITIALIZED;
        m_isVideoPrepared = false;
        m_isPlayCalled = false;
        m_state = State.UNINITIALIZED;
    }

    protected void prepare()
    {
        try 
        {
            // Returning false tells MediaPlayer the error was not handled, so it calls the
            // completion listener next; a non-looping video therefore moves to END and triggers
            // onVideoEnded.
            m_mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) 
                {
                    UIVideo.log("Video has ended error");

                    return false;
                }
            });

            m_mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener()
            {
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
                {
                    // Stores the frame size and recomputes the transform, which does nothing until
                    // both sizes are non-zero.
                    m_videoWidth = width;
                    m_videoHeight = height;

                    UIVideo.this.updateTextureViewSize();
                }
            });

            m_mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer p_mediaPlayer) 
                {
                    // With looping on, the player restarts by itself and the state stays PLAY.
                    if (!UIVideo.this.isLooping())
                    {
                        m_state = State.END;

                        UIVideo.log("Video has ended.");

                        if (m_listener != null)
                            m_listener.onVideoEnded();
                    }
                }
            });

            // Preparation runs asynchronously, and success arrives in onPrepared below.
            m_mediaPlayer.prepareAsync();
            m_mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) 
                {
                    // Marked as prepared first so that the play call below passes its checks.
                    m_isVideoPrepared = true;

                    UIVideo.this.updateTextureViewSize();

                    // The deferred request runs here only if the surface is ready; otherwise
                    // onSurfaceTextureAvailable runs it.
                    if (m_isPlayCalled && m_isViewAvailable)
                    {
                        UIVideo.log("Player is prepared and play() was called.");
                        UIVideo.this.play();
                    }

                    if (m_listener != null)
                        m_listener.onVideoPrepared();
                }
            });
        } 
        catch (IllegalArgumentException e) 
        {
            Log.d(k_TAG, e.getMessage());
        } 
        catch (SecurityException e) 
        {
            Log.d(k_TAG, e.getMessage());
        }
    }

    protected void setShown()
    {
        // Unlike isShown alone, this also requires the attached flag, so a detached view always
        // counts as hidden.
        boolean isShown = (this.isShown() && m_attachedToWindow);

        if (isShown != m_isShown)
        {
            m_isShown = isShown;

            this.onShownChanged(isShown);
        }
    }

    protected void updateTextureViewSize()
    {
        // Without a prepared player, a surface and a known video size, the transform is left as it
        // is.
        if (m_mediaPlayer == null || 
            m_isVideoPrepared == false || 
            m_isViewAvailable == false ||
            m_videoHeight == 0 || 
            m_videoWidth == 0) 
            return;

        float viewWidth = this.getWidth();
        float viewHeight = this.getHeight();
        // Matrix.setScale keeps the pivot point fixed, so a pivot at the view's center keeps the
        // scaled frame centered.
        float pivotX = m_hAlign.getValueForMatrix(viewWidth);
        float pivotY = m_vAlign.getValueForMatrix(viewHeight);

        Scale scale = m_scaleMode.getScaleForMatrix(viewWidth, viewHeight, m_videoWidth, m_videoHeight);

        Matrix matrix = new Matrix();

        matrix.setScale(scale.x, scale.y, pivotX, pivotY);

        // TextureView stretches each frame to its own bounds, and this matrix rescales that
        // stretched frame.
        this.setTransform(matrix);
    }

    // [Event Handlers]

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // setShown reads this flag, so it is set before the shown state is checked.
        m_attachedToWindow = true;

        this.setShown();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        m_attachedToWindow = false;

        this.setShown();
    }

    @Override
    protected void onMeasure(int p_widthSpec, int p_heightSpec)
    {
        // The transform is recomputed after each measure pass, which is where setters that call
        // requestLayout take effect.
        super.onMeasure(p_widthSpec, p_heightSpec);

        this.updateTextureViewSize();
    }

    protected void onShownChanged(boolean p_value) 
    {
        if (p_value == true)
        {
            // Resumes only if the video was playing when it was hidden; a video the caller paused
            // or stopped stays that way.
            if (m_stateWhenHidden == State.PLAY)
                this.play();
        }
        else
        {
            // Saved before pausing, because pause changes m_state to PAUSE.
            m_stateWhenHidden = m_state;

            if (m_state == State.PLAY)
                this.pause();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture p_surfaceTexture, int p_width, int p_height) 
    {
        // Each new texture gets a new Surface, since the old one was released in
        // onSurfaceTextureDestroyed.
        m_surface = new Surface(p_surfaceTexture);

        if (m_mediaPlayer != null)
            m_mediaPlayer.setSurface(m_surface);

        m_isViewAvailable = true;

        // Resumes either a deferred play request or playback that was running when the view was
        // hidden, once the player is also prepared.
        if (m_isDataSourceSet && (m_isPlayCalled || m_stateWhenHidden == State.PLAY) && m_isVideoPrepared)
        {
            UIVideo.log("View is available and play() was called.");
            this.play();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture p_surface, int p_width, int p_height) 
    {
        return;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture p_surface) 
    {
        // The player is detached from the surface before the surface is released.
        if (m_mediaPlayer != null)
            m_mediaPlayer.setSurface(null);

        if (m_surface != null)
            m_surface.release();

        m_surface = null;
        m_isViewAvailable = false;

        // Returning true lets the TextureView release the SurfaceTexture itself; with
        // m_isViewAvailable false, later play calls wait for a new surface.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture p_surface) 
    {
        return;
    }

    protected void onVisibilityChanged(View p_changedView, int p_visibility)
    {
        super.onVisibilityChanged(p_changedView, p_visibility);

        // A visibility change of this view or any ancestor can change isShown.
        this.setShown();
    }

    // [Data]

    protected static final String k_TAG =  UIVideo.class.getName();
    protected static final boolean k_LOG_ENABLED = false;

    /**
     * Null only after destroy.
     */
    protected MediaPlayer m_mediaPlayer;
    protected HorizontalAlign m_hAlign;
    protected VerticalAlign m_vAlign;
    protected ScaleMode m_scaleMode;
    protected IVideoListener m_listener;
    protected boolean m_looping;
    protected boolean m_isDataSourceSet;
    protected boolean m_isVideoPrepared;
    /**
     * A play request waiting for preparation or for the surface.
     */
    protected boolean m_isPlayCalled;
    protected boolean m_isViewAvailable;
    /**
     * Frame size from the size-changed callback; 0 until known.
     */
    protected float m_videoWidth;
    protected float m_videoHeight;
    protected boolean m_isShown;
    protected boolean m_attachedToWindow;
    protected Surface m_surface;
    protected State m_state;
    /**
     * m_state as saved when the view was last hidden.
     */
    protected State m_stateWhenHidden;
}
