package com.galdarix.router.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.galdarix.router.R;

import java.util.ArrayList;

/**
 * 下拉Spinner
 */
public class DropDownSpinner extends Button {

	/**
	 * Button that opens its item list in a popup and shows the chosen item as its text.
	 */
	Context context = null;

	DropDownSpinner$OnDropDownSpinnerItemSelectedListener listener = null;

	/**
	 * Entries are cast to CharSequence when shown, so they must be text.
	 */
	ArrayList data = null;
	// 选中数据的下标
	public int selectedItemPosition;

	/**
	 * Null until the first click creates the popup.
	 */
	DropDownSpinner$SpinnerDropDownPopupWindow dropDown = null;

	public DropDownSpinner(Context context) {
		this(context, null);
	}

	public DropDownSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DropDownSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.setBackgroundResource(R.drawable.dropdown_spinner);
		this.data = new ArrayList();
		this.setOnClickListener(new DropDownSpinner$SpinnerButtonOnClickListener(this));
	}

	public void appendItem(String item) {
		if (this.data == null) {
			this.data = new ArrayList();
		}
		// Null or empty items are skipped.
		if (!TextUtils.isEmpty(item)) {
			this.data.add(item);
		}
		if (dropDown != null) {
			dropDown.notifyDataSetChanged();
		}
	}

	/**
	 * 获得当前选中项的位置
	 */
	 public int getSelectedItemPosition() {
		// The position last set by setSelection or by a list click; 0 before either.
		return selectedItemPosition;
	}

	public void setAdapter(ArrayList data) {
		// Keeps the caller's list by reference; the text and an open popup are not refreshed.
		this.data = data;
	}

	public void setAdapter(String[] data) {
		if (this.data == null) {
			this.data = new ArrayList();
		}
		// A null array keeps the current items; any other array replaces them.
		if (data != null) {
			this.data.clear();
			for (int i = 0; i < data.length; i++) {
				this.data.add(data[i]);
			}
		}
		if (this.data.size() > 0) {
			this.setText((CharSequence) this.data.get(0));// 默认显示第一条
		}
	}

	public void setOnItemSelectedListener(DropDownSpinner$OnDropDownSpinnerItemSelectedListener listener) {
		this.listener = listener;
	}

	public void setSelection(int position) {
		if (this.data == null) {
			return;
		}

		// Positions outside the list are ignored.
		if (position >= 0 && position < this.data.size()) {
			this.setText((CharSequence) this.data.get(position));
			this.selectedItemPosition = position;
		}
	}
}
