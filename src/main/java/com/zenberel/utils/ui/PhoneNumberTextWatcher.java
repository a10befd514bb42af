/*
 * Reformats an EditText's text to a pattern after each edit. Digits are pulled from the text in
 * order; each '#' in the pattern takes the next digit, and every other pattern character is
 * copied, stopping as soon as the digits run out. With pattern "(###) ###", the input "12a34"
 * becomes "(123) 4", and "123" becomes "(123" because the loop ends before ')'. Digits beyond the
 * pattern's '#' count are dropped.
 */
package com.zenberel.utils.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberTextWatcher implements TextWatcher {
	private EditText phoneEditText;
	private String pattern;

	/**
	 * Set while the text is rewritten, because setText calls afterTextChanged again and that
	 * nested call must return at once.
	 */
	private boolean isInEditTextChanged = false;

	public PhoneNumberTextWatcher(EditText editText, String pattern) {
		phoneEditText = editText;
		this.pattern = pattern;
	}

	public String getPattern() {
		return this.pattern;
	}

	public void setPattern(String anotherPattern) {
		pattern = anotherPattern;
		applyPattern(phoneEditText.getText());
	}

	private void applyPattern(Editable editable) {
		if (isInEditTextChanged)
			return;

		isInEditTextChanged = true;
		if (TextUtils.isEmpty(editable)) {
			isInEditTextChanged = false;
			return;
		}

		int lastSelection = phoneEditText.getSelectionStart();
		// The edit counts as appending when the cursor sat at the end of the old text; the cursor
		// then moves to the end of the new text.
		boolean appending = lastSelection == editable.length();

		LinkedList<Integer> digits = new LinkedList<Integer>();

		Pattern p = Pattern.compile("\\d");
		Matcher m = p.matcher(editable.toString());
		while (m.find()) {
			String digit = editable.toString().substring(m.start(), m.end());
			digits.add(Integer.parseInt(digit));
		}

		StringBuilder sb = new StringBuilder();
		if (digits.size() > 0) {
			for (int i = 0; i < pattern.length() && digits.size() > 0; ++i) {
				char patternChar = pattern.charAt(i);
				if (patternChar == '#') {
					sb.append(digits.pop());
				} else {
					sb.append(patternChar);
				}
			}
		}

		phoneEditText.setText(sb.toString());

		if (appending) {
			Selection.setSelection(phoneEditText.getText(), sb.length());
		} else {
			// When editing in the middle, the old cursor offset is kept, within the new text.
			Selection.setSelection(phoneEditText.getText(), Math.min(lastSelection, sb.length()));
		}
		isInEditTextChanged = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		applyPattern(editable);
	}
}
