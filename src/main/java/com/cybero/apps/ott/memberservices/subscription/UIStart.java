/*
 * Start screen of the subscription flow: a looping splash video behind a sign-in/sign-out button,
 * a price line and a purchase button. The host supplies click listeners for both buttons and
 * pushes the login and purchase state in. Each setter rewrites the texts only when its input
 * differs from what is stored.
 */
package com.cybero.apps.ott.memberservices.subscription;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.jalsator.layout.ScaleMode;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIVideoComponent;
import com.valdano.memberservices.constants.PurchaseState;

public class UIStart extends UIComponent {

	protected boolean m_loginState;
	protected String m_price;
	protected TextView m_uiLoginBtn;
	protected TextView m_uiPriceTxt;
	protected TextView m_uiPurchaseBtn;
	protected PurchaseState m_purchaseState;
	protected UIVideoComponent m_uiVideo;
	
	public UIStart(Context p_context) {
		this(p_context, null, 0);
	}
	
	public UIStart(Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}
	
	public UIStart(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
	public void setLoginOnClickListener(View.OnClickListener p_value) {
		m_uiLoginBtn.setOnClickListener(p_value);
	}
	
	/**
	 * m_loginState starts false, so an initial false keeps the layout's own text. Only a real
	 * change swaps between the sign-out and sign-in strings.
	 */
	public void setLoginState(boolean p_value) {
		if (p_value != m_loginState) {
			m_loginState = p_value;
			m_uiLoginBtn.setText(getResources().getString((p_value) ? R.string.memberservices_start_signout : R.string.memberservices_start_signin));
		}
	}
	
	public void setPurchaseOnClickListener(View.OnClickListener p_value) {
		m_uiPurchaseBtn.setOnClickListener(p_value);
	}
	
	public void setPurchaseState(PurchaseState p_state, String p_price) {
		boolean stateChanged = (p_state != m_purchaseState);
		boolean priceChanged = (p_price != null && (m_price == null || !p_price.equalsIgnoreCase(p_price)));
		p_price = (p_price == null) ? "" : p_price;
		
		if (stateChanged || priceChanged) {
			Resources res = getResources();
			m_purchaseState = p_state;
			
			// EXPIRED switches to the renew wording. Every other state, UNKNOWN included, shows
			// the trial button and the price text with its ${PRICE} placeholder filled in. A null
			// price becomes an empty string.
			if (p_state == PurchaseState.EXPIRED) {
				m_uiPriceTxt.setText(res.getString(R.string.memberservices_start_price_expired));
				m_uiPurchaseBtn.setText(res.getString(R.string.memberservices_start_renew_subscription));
			} else {
				m_uiPriceTxt.setText(res.getString(R.string.memberservices_start_price_notpurchased).replace("${PRICE}", p_price));
				m_uiPurchaseBtn.setText(res.getString(R.string.memberservices_start_trial));
			}
		}
	}
	
	@Override
	protected void init() {
		super.init();
		
		setContentView(R.layout.memberservices_start);
		
		// Starting from UNKNOWN means the first setPurchaseState call with any other state
		// repaints both texts.
		m_purchaseState = PurchaseState.UNKNOWN;
		m_uiLoginBtn = (TextView)findViewById(R.id.loginBtn);
		m_uiPriceTxt = (TextView)findViewById(R.id.priceTxt);
		m_uiPurchaseBtn = (TextView)findViewById(R.id.purchaseBtn);
		m_uiVideo = (UIVideoComponent)findViewById(R.id.video);
		m_uiVideo.setDataSource(R.raw.splash);
		m_uiVideo.setLooping(true);
		m_uiVideo.setScaleMode(ScaleMode.UNIFORM_FILL);
		m_uiVideo.play();
	}
}
