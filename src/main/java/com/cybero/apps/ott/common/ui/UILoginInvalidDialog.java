/*
 * Shows a full-screen translucent dialog, inflated in onCreate, whose OK button only dismisses it.
 */
package com.cybero.apps.ott.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cybero.apps.ott.R;

public class UILoginInvalidDialog extends Dialog
{
    public UILoginInvalidDialog(Context p_context) {
        super(p_context, android.R.style.Theme_Translucent_NoTitleBar);
    }

	protected View m_uiOkBtn;

	@Override
	public void onCreate(Bundle p_saveState) {
		super.onCreate(p_saveState);

		setContentView(R.layout.common_login_invalid);

		// The button is looked up after setContentView, so m_uiOkBtn stays null until the dialog
		// is first created.
		m_uiOkBtn = findViewById(R.id.okBtn);
		
		m_uiOkBtn.setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View v) {
        	  dismiss();
        }});
	
	}
}
