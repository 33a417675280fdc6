/*
 * Turns a horizontal layout into a checkable row by adding an inflated CheckBox to itself in the
 * constructor and forwarding isChecked, setChecked, toggle and the change listener to that box, so
 * the box holds the only check state.
 */
package com.dw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;

import com.dw.R;

public class CheckableLinearLayout extends LinearLayoutEx implements Checkable {
	private CheckBox checkBox;

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		CheckBox checkBox = (CheckBox) inflater.inflate(
				R.layout.checkbox, null);
		// The box takes no clicks or focus, so taps and focus go to the layout rather than to the
		// box.
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		addView(checkBox, param);

		this.checkBox = checkBox;
	}

	@Override
	public boolean isChecked() {
		return checkBox.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	@Override
	public void toggle() {
		checkBox.toggle();
	}

	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener) {
		checkBox.setOnCheckedChangeListener(listener);
	}
}
