/*
 * Shows an image fetched from a URL through Fresco's SimpleDraweeView and reports load start,
 * success and failure to one optional listener. setURL builds a new controller whose callbacks
 * come from the listener made in init. The m_requestPending flag is shared by setURL and those
 * callbacks, so each request reports at most one success or failure. The view also checks whether
 * it is shown after attach, detach and visibility changes, and passes each change to the
 * onShownChanged hook for subclasses. The size helpers edit the existing layout params in place.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cybero.apps.ott.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class UIRemoteImage extends SimpleDraweeView
{
    // [Intefaces]

    public static interface IImageLoadListener
    {
        void onImageLoadFailed(UIRemoteImage p_target);
        void onImageLoadStarted(UIRemoteImage p_target);
        void onImageLoadSucceeded(UIRemoteImage p_target);
    }

    // [Enums]

    // [Classes]

    public static abstract class ImageLoadListener implements IImageLoadListener
    {
        /**
         * Empty defaults let a subclass override only the callbacks it needs.
         */
        @Override
        public void onImageLoadFailed(UIRemoteImage p_target)
        {
            return;
        }

        @Override
        public void onImageLoadStarted(UIRemoteImage p_target)
        {
            return;
        }

        @Override
        public void onImageLoadSucceeded(UIRemoteImage p_target)
        {
            return;
        }
    }

    // [Constructor]

    public UIRemoteImage(Context p_context) 
    {
        this(p_context, null, 0);
    }

    public UIRemoteImage(Context p_context, AttributeSet p_attrs) 
    {
        this(p_context, p_attrs, 0);
    }

    public UIRemoteImage(Context p_context, AttributeSet p_attrs, int p_defStyle) 
    {
        super(p_context, p_attrs, p_defStyle);

        // Reads the aspect ratio from the view's XML attributes, falling back to 0 when the
        // attribute is absent.
        TypedArray styledAttrs = p_context.obtainStyledAttributes(p_attrs, R.styleable.UIRemoteImageAttrs, p_defStyle, 0);

        this.setAspectRatio(styledAttrs.getFloat(R.styleable.UIRemoteImageAttrs_aspectRatio, 0));

        // The TypedArray must be returned with recycle once its values have been read.
        styledAttrs.recycle();

        // Creates the shared controller listener, which setURL hands to every controller it
        // builds.
        this.init();
    }

    // [Properties]

    // [Methods]

    public void setImageLoadListener(IImageLoadListener p_value)
    {
        // Only one listener is kept: a new value replaces the old one, and null silences all
        // callbacks.
        m_imageLoadListener = p_value;
    }

    public void setHeight(int p_value)
    {
        // The view must already have layout params, which it gets when inflated or added to a
        // parent; before that getLayoutParams returns null. Setting the params object back is what
        // requests a new layout, since editing its fields alone does not.
        ViewGroup.LayoutParams layoutParam = this.getLayoutParams();

        layoutParam.height = p_value;

        this.setLayoutParams(layoutParam);
    }

    public void setWidth(int p_value)
    {
        ViewGroup.LayoutParams layoutParam = this.getLayoutParams();

        layoutParam.width = p_value;

        this.setLayoutParams(layoutParam);
    }
    
    public void setSize(int p_width, int p_height)
    {
        // Both dimensions change before a single setLayoutParams call, so one layout request
        // covers the change.
        ViewGroup.LayoutParams layoutParam = this.getLayoutParams();

        layoutParam.width = p_width;
        layoutParam.height = p_height;

        this.setLayoutParams(layoutParam);
    }

    public void error(int p_value)
    {
        m_errorResource = p_value;
        //TODO: Implement
    }

    public void placeholder(int p_value)
    {
        m_placeholderResource = p_value;
        //TODO: Implement
    }

    public String getURL()
    {
        return m_URL;
    }

    public void setURL(String p_value)
    {
        final boolean pendingReset = m_URL == null || !m_URL.equalsIgnoreCase(p_value);

        if (pendingReset)
        {
            m_URL = p_value;

            // A null value only clears the stored URL; no controller is built.
            if (p_value != null)
            {
                try
                {
                    // Passing the current controller lets Fresco reuse it rather than allocate a
                    // new one, and animated images start playing on their own once loaded.
                    DraweeController controller = Fresco.newDraweeControllerBuilder().
                            setOldController(this.getController()).
                            setControllerListener(m_imageListener).
                            setAutoPlayAnimations(true).
                            setUri(Uri.parse(m_URL)).
                            build();

                    // Raised before setController so that the callbacks of the new request see it.
                    m_requestPending = true;

                    this.setController(controller);
                }
                catch (Exception e)
                {
                    // Failure is reported only when a listener exists and the flag is up. The flag
                    // is cleared first, so the same request cannot report a second outcome.
                    if (m_imageLoadListener != null && m_requestPending)
                    {
                        m_requestPending = false;
                        m_imageLoadListener.onImageLoadFailed(this);
                    }
                }
            }
        }
    }
    
    public void remove()
    {
        // Detaches the view from its parent if it has one, assuming that parent is a ViewGroup; a
        // view without a parent is left as it is.
        if (this.getParent() != null)
            ((ViewGroup)this.getParent()).removeView(this);
    }

    // [Helper Methods]
    
    protected void init()
    {
    	// One controller listener serves every request this view makes. It reads m_requestPending
    	// and m_imageLoadListener when each callback fires, so a listener set after setURL still
    	// receives that request's outcome.
    	m_imageListener = new BaseControllerListener<ImageInfo>() 
    	{
			@Override
    		public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) 
    		{    			 
    			// The flag is cleared even when there is no listener, so a later final image for
    			// the same request is not reported again.
    			if (m_imageLoadListener != null && m_requestPending)
		        {
		            m_imageLoadListener.onImageLoadSucceeded(UIRemoteImage.this);
		        }
				
    			m_requestPending = false;	
    		}
			
			@Override
    		public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) 
    		{
    			//TODO: Create state for intermediate image received
    			return;
    		}

    		@Override
    		public void onFailure(String id, Throwable throwable) 
    		{
    			// Works like onFinalImageSet: one failure report, after which the request counts
    			// as finished.
    			if (m_imageLoadListener != null && m_requestPending)
		        {
		            m_imageLoadListener.onImageLoadFailed(UIRemoteImage.this);
		        }
    			
    			m_requestPending = false;	
    		}
			
    		@Override
    		public void onSubmit(String id, Object callerContext) 
    		{
    			// The start is reported without clearing the flag, so the success or failure that
    			// follows is still delivered.
    			if (m_imageLoadListener != null && m_requestPending)
		        {
		            m_imageLoadListener.onImageLoadStarted(UIRemoteImage.this);
		        }
    		}
    	};
    }

    protected void setShown()
    {
        // Compares against the last value seen, so onShownChanged fires only on real transitions.
        // isShown is true only when this view and all its ancestors are visible and the view is in
        // a window.
        if (this.isShown() != m_isShown)
        {
            m_isShown = this.isShown();

            this.onShownChanged(this.isShown());
        }
    }

    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Attachment changes isShown, so the shown state is checked again after the framework
        // call.
        m_attachedToWindow = true;

        this.setShown();
    }

    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Detaching makes isShown false, so a view that was shown reports the change to hidden
        // here.
        m_attachedToWindow = false;

        this.setShown();
    }

    protected void onShownChanged(boolean p_value) 
    {
        // No-op hook that subclasses override to react when the view appears or disappears.
        return;
    }

    protected void onVisibilityChanged(View p_changedView, int p_visibility)
    {
        super.onVisibilityChanged(p_changedView, p_visibility);

        // Runs for visibility changes of this view or any ancestor, and each of these can change
        // isShown.
        this.setShown();
    }

    // [Event Handlers]

    // [Data]

    protected BaseControllerListener<ImageInfo> m_imageListener;
    /**
     * Receives the load callbacks; may be null.
     */
    protected IImageLoadListener m_imageLoadListener;
    protected int m_errorResource;
    protected int m_placeholderResource;
    /**
     * Last shown state seen by setShown, false at first.
     */
    protected boolean m_isShown;
    protected boolean m_attachedToWindow;
    protected String m_URL;
    /**
     * True from the moment a request is handed to the view until its success or failure is
     * reported.
     */
    protected boolean m_requestPending;
}
