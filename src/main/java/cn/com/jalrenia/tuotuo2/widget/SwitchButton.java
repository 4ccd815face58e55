/*
 * Adds nothing to CheckBox but its layout-inflation constructor, so checking and listener calls
 * are the CheckBox's own.
 */
package cn.com.jalrenia.tuotuo2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * On/off switch of the settings screen: a tap flips the checked state and tells the
 * OnCheckedChangeListener.
 */
public class SwitchButton extends CheckBox {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
