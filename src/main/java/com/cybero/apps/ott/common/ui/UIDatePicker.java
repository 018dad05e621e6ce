/*
 * Builds a full-screen translucent dialog that wraps an Android DatePicker with a title label and
 * a done button. Callers can seed the picker through setDate and register a
 * DatePickerEventHandler. Pressing done reads the picker's year, month and day into a new Calendar
 * and passes it to the handler. The done listener does not dismiss the dialog itself.
 */
package com.cybero.apps.ott.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cybero.apps.ott.R;
import com.jalsator.app.BaseDialog;

import java.util.Calendar;

public class UIDatePicker
    extends BaseDialog {

	public static interface DatePickerEventHandler {
		public void onDateSelected(Calendar cal); 
	}
	
	private TextView m_uiLabelText;
	private DatePicker m_uiDatePicker;
	private View m_uiDoneButton;
	
	private DatePickerEventHandler m_DateHandler;
    public UIDatePicker(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        setContentView(R.layout.common_customdatepicker);
        m_uiLabelText = (TextView)findViewById(R.id.titleTxt);
        
        m_uiDatePicker = (DatePicker)findViewById(R.id.datePicker); 
        m_uiDoneButton = findViewById(R.id.doneBtn);
        
        m_uiDoneButton.setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View v) {
        	  FireDateChanged();
        }});
    }
    
    public void setTitle(String title) {
    	// The title is upper-cased with the default locale, and a null title throws a
    	// NullPointerException.
    	m_uiLabelText.setText(title.toUpperCase());
    }
    
    public void setDate(Calendar cal) {
    	// Only year, month and day are copied. The null listener means scrolling the picker fires
    	// no callback; only the done button reports a date.
    	m_uiDatePicker.init(
    				cal.get(Calendar.YEAR), 
    				cal.get(Calendar.MONTH), 
    				cal.get(Calendar.DAY_OF_MONTH),
    				null);
    }
    
    public void setDateHandler(DatePickerEventHandler handler) {
    	m_DateHandler = handler; 
    }
    private void FireDateChanged() {
    	// Without a registered handler, pressing done has no effect.
    	if(this.m_DateHandler != null) {
    		int year = m_uiDatePicker.getYear();
    		// DatePicker months are zero-based like Calendar.MONTH, so the value passes straight
    		// into Calendar.set without conversion.
    		int month = m_uiDatePicker.getMonth();
    		int day = m_uiDatePicker.getDayOfMonth();
    		// getInstance carries the current time of day, and set(year, month, day) leaves hour,
    		// minute and second untouched. The result is the chosen date at the moment done was
    		// pressed.
    		Calendar cal = Calendar.getInstance();
	    	cal.set(year, month, day);
	    	m_DateHandler.onDateSelected(cal);
    	}
    }
}
