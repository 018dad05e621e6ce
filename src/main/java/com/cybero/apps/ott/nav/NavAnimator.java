/*
 * Moves a navigation bar, and the content below it, in step with touch scrolling reported through
 * ScrollManager. During a drag, each ACTION_MOVE shifts the bar by the finger's vertical travel,
 * clamped between fully shown (y 0) and fully hidden (y -navHeight), with the content kept
 * directly under it. On release or cancel, the bar animates to whichever end is nearer.
 * setNavVisibile hides or restores the bar outright, saving the content position for later. The
 * single m_animator field lets any new slide or toggle cancel the one running.
 */
package com.cybero.apps.ott.nav;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

import com.cybero.apps.ott.R;
import com.cybero.apps.ott.managers.ScrollManager;

public class NavAnimator implements ScrollManager.IScrollManagerListener {

    protected Animator m_animator;
    /**
     * Content y saved when setNavVisibile hides the bar, and restored when it shows the bar again.
     */
    protected float m_contentY;
    /**
     * Raw screen y of the previous move event; handleMove measures each step from it.
     */
    protected float m_startY;
    protected View m_uiContent;
    protected View m_uiNav;
    protected View m_uiView;
    protected int m_animationDuration;
    /**
     * False until the first move of a gesture, so that move only records a start point instead of
     * jumping by the distance from a stale m_startY.
     */
    protected boolean m_isScrolling;
    protected float m_navHeight;
    protected boolean m_navVisible;

    public NavAnimator(View p_view) {
        m_uiContent = p_view.findViewById(R.id.content);
        m_uiNav = p_view.findViewById(R.id.menu);
        m_uiView = p_view;
        m_animationDuration = 200;
        m_isScrolling = false;
        m_navHeight = m_uiNav.getContext().getResources().getDimension(R.dimen.main_navbar_height);
        m_navVisible = true;
    }

    //************************************************
    // PUBLIC
    //************************************************

    public void setNavVisibile(boolean p_value){
        if(p_value == m_navVisible) return; //no change
        m_navVisible = p_value;
        // Stops a running slide so it does not move the views after this change.
        if(m_animator != null) m_animator.cancel();

        if(!p_value) {
            m_contentY = m_uiContent.getY();
            m_uiContent.setY(0);
            m_uiContent.setPadding(0, 0, 0, 0);
            m_uiNav.setVisibility(View.GONE);
        }
        else {
            m_uiContent.setY(m_contentY);
            // Bottom padding is set only when the restored content sits at least one bar height
            // down. For example, with a 56 px bar, content y 56 gets 56 px of padding and content
            // y 20 gets none.
            m_uiContent.setPadding(0, 0, 0, m_contentY < m_navHeight ? 0 : (int) m_navHeight);
            m_uiNav.setVisibility(View.VISIBLE);
        }
    }

    //************************************************
    // PROTECTED
    //************************************************

    protected void handleMove(MotionEvent p_motionEvent) {
        float delta = p_motionEvent.getRawY() - m_startY;
        // Clamped to the bar's travel range. With navHeight 100, a bar at -30 and an upward move
        // of 50 gives -80; a further -50 would give -130, which is clamped to -100.
        float newNavY = Math.min(0, Math.max(-m_navHeight, m_uiNav.getY() + delta));

        m_startY = p_motionEvent.getRawY();
        m_uiNav.setY(newNavY);
        // Content top always meets the bar's bottom edge: y 100 when the bar is shown and 0 when
        // it is hidden, for navHeight 100.
        m_uiContent.setY(m_navHeight + newNavY);

        // One bar height of bottom padding applies only while the bar is fully shown.
        if(newNavY < 0)
            m_uiContent.setPadding(0, 0, 0, 0);
        else
            m_uiContent.setPadding(0, 0, 0, (int) m_navHeight);
    }

    protected void hideNav() {
        if(m_animator != null) m_animator.cancel();

        ObjectAnimator navSlide = ObjectAnimator.ofFloat(m_uiNav, "y", -m_navHeight);
        ObjectAnimator scrollViewSlide = ObjectAnimator.ofFloat(m_uiContent, "y", 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(navSlide, scrollViewSlide);
        animatorSet.setDuration(m_animationDuration);
        animatorSet.start();
        m_animator = animatorSet;
    }

    protected void showNav() {
        if(m_animator != null) m_animator.cancel();

        // Raised above sibling views so the sliding bar draws over the content.
        m_uiNav.bringToFront();

        ObjectAnimator navSlide = ObjectAnimator.ofFloat(m_uiNav, "y", 0);
        ObjectAnimator scrollViewSlide = ObjectAnimator.ofFloat(m_uiContent, "y", m_navHeight);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(navSlide, scrollViewSlide);
        animatorSet.setDuration(m_animationDuration);
        animatorSet.start();
        m_animator = animatorSet;
    }

    //************************************************
    // OVERRIDES (IScrollManagerListener)
    //************************************************

    @Override
    public void onReset() {
        showNav();
    }

    @Override
    public void onScroll(MotionEvent p_motionEvent) {
        int action = p_motionEvent.getAction();

        // on MotionEvent Move
        if (action == MotionEvent.ACTION_MOVE) {
            if(m_isScrolling) {
                handleMove(p_motionEvent);
            }
            m_isScrolling = true;
            m_startY = p_motionEvent.getRawY();

        // On MotionEvent Up or Cancel
        }
        else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            m_isScrolling = false;
            // The threshold is half the bar. With navHeight 100, a bar at -51 hides and a bar at
            // -50 shows again.
            if(m_uiNav.getY() < -m_navHeight/2) {
                hideNav();
                m_uiContent.setPadding(0,0,0,0);
            } else {
                showNav();
                m_uiContent.setPadding(0,0,0,(int)m_navHeight);
            }
        }

    }
}
