/*
 * Turns a Button into a drop-down selector: it holds a list of strings, shows the chosen one as
 * its own text and opens a list popup beneath itself when clicked. The popup is built on the first
 * click and reused afterwards. Its adapter reads the spinner's data list directly, so changes to
 * that list appear once the adapter is notified. appendItem notifies it, but the setAdapter
 * overloads do not. Choosing a row sets the text and selectedItemPosition, informs the listener
 * and dismisses the popup.
 */
package com.galdarix.router.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.router.R;

import java.util.ArrayList;

/**
 * 下拉Spinner
 */
public class DropDownSpinner extends Button {

	/**
	 * Kept so the click listener can build the popup later.
	 */
	Context context = null;

	OnDropDownSpinnerItemSelectedListener listener = null;

	/**
	 * Raw list whose elements are cast to CharSequence wherever they are displayed, so it must
	 * hold strings.
	 */
	ArrayList data = null;
	// 选中数据的下标
	public int selectedItemPosition;

	/**
	 * Null until the first click creates the popup.
	 */
	SpinnerDropDownPopupWindow dropDown = null;

	public DropDownSpinner(Context context) {
		this(context, null);
	}

	public DropDownSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors end here; the one-argument constructor passes through the two-argument
		// one.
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
		this.setOnClickListener(new SpinnerButtonOnClickListener(this));
	}

	/**
	 * A null or empty item is skipped, but an open popup is still notified; the button text is
	 * never changed here.
	 */
	public void appendItem(String item) {
		if (this.data == null) {
			this.data = new ArrayList();
		}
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

	/**
	 * Keeps the caller's list itself, not a copy. Unlike the String[] overload, it leaves the
	 * button text and any existing popup untouched.
	 */
	public void setAdapter(ArrayList data) {
		this.data = data;
	}

	/**
	 * Replaces the contents of the current list. A null array keeps the existing items, and the
	 * first item becomes the text either way; for example, {"A","B"} shows "A".
	 * selectedItemPosition is not reset.
	 */
	public void setAdapter(String[] data) {
		if (this.data == null) {
			this.data = new ArrayList();
		}
		if (data != null) {
			// If the list came from setAdapter(ArrayList), this clears the caller's own list.
			this.data.clear();
			for (int i = 0; i < data.length; i++) {
				this.data.add(data[i]);
			}
		}
		if (this.data.size() > 0) {
			this.setText((CharSequence) this.data.get(0));// 默认显示第一条
		}
	}

	public void setOnItemSelectedListener(OnDropDownSpinnerItemSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Out-of-range positions are ignored, so with 3 items setSelection(3) changes nothing. The
	 * listener is not called from here.
	 */
	public void setSelection(int position) {
		if (this.data == null) {
			return;
		}

		if (position >= 0 && position < this.data.size()) {
			this.setText((CharSequence) this.data.get(position));
			this.selectedItemPosition = position;
		}
	}

	public interface OnDropDownSpinnerItemSelectedListener {

		void onItemSelected(DropDownSpinner scrollSpinner, View v, int position, long id);

		void onNothingSelected(DropDownSpinner scrollSpinner);

	}

	static class SpinnerButtonOnClickListener implements View.OnClickListener {

		final DropDownSpinner spinner;

		SpinnerButtonOnClickListener(DropDownSpinner scrollSpinner) {
			this.spinner = scrollSpinner;
		}

		@Override
		public void onClick(final View v) {
			// Created lazily, so the popup's width is the spinner's measured width at the moment
			// of the first click.
			if (this.spinner.dropDown == null) {
				this.spinner.dropDown = new SpinnerDropDownPopupWindow(this.spinner, this.spinner.context);
			}
			// The guard keeps a second click from re-showing a popup that is already open.
			if (!this.spinner.dropDown.isShowing()) {
				this.spinner.dropDown.showAsDropDown(this.spinner);
			}
		}

	}

	static class SpinnerDropDownPopupWindow extends PopupWindow {
		final DropDownSpinner spinner;
		LayoutInflater inflater = null;
		private ListView listView = null;
		private SpinnerDropdownAdapter adapter = null;

		public SpinnerDropDownPopupWindow(DropDownSpinner scrollSpinner, Context context) {
			super(context);
			this.spinner = scrollSpinner;
			this.inflater = LayoutInflater.from(context);
			this.adapter = new SpinnerDropdownAdapter(this);
			View dropdownView = this.inflater.inflate(R.layout.dropdown_spinner, null);
			this.listView = (ListView) dropdownView.findViewById(R.id.dropdown_spinner_list);
			this.listView.setAdapter(this.adapter);
			this.listView.setOnItemClickListener(new SpinnerListOnItemClickListener(this));

			// The width is taken once here; later size changes of the button do not resize the
			// popup.
			this.setWidth(scrollSpinner.getMeasuredWidth());// 设置内容的宽高
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A non-null background lets outside touches and the back key dismiss the popup on older
			// platforms.
			this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Focusable, so the list takes touches and keys and the back key dismisses the popup.
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(dropdownView);
		}

		public int getSelectedItemPosition() {
			return this.spinner.selectedItemPosition;
		}

		public void notifyDataSetChanged() {
			// The constructor always sets the adapter, so normally only the notify branch runs.
			if (this.adapter == null) {
				this.adapter = new SpinnerDropdownAdapter(
						this);
				this.listView.setAdapter(this.adapter);
			} else {
				this.adapter.notifyDataSetChanged();
			}

		}

		@Override
		public void showAsDropDown(View anchor) {
			// Anchors the popup at the spinner's bottom-left corner with no offset, then update()
			// applies the popup's current settings to the shown window.
			this.showAsDropDown(anchor, 0, 0);
			this.update();
		}

		static final class SpinnerDropdownAdapter extends BaseAdapter {
			final SpinnerDropDownPopupWindow popupWindow;

			SpinnerDropdownAdapter(SpinnerDropDownPopupWindow popupWindow) {
				this.popupWindow = popupWindow;
			}

			@Override
			public int getCount() {
				// Reads the spinner's list at call time, which is why a replaced or appended list
				// shows up after notification.
				return this.popupWindow.spinner.data.size();
			}

			@Override
			public Object getItem(int position) {
				return this.popupWindow.spinner.data.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;

				// Row views are recycled, and the holder caches the text view so findViewById runs
				// only when a new row is inflated.
				if (convertView == null) {
					holder = new ViewHolder(this.popupWindow);
					convertView = popupWindow.inflater.inflate(R.layout.dropdown_spinner_item,
							null);
					holder.txt = (TextView) convertView.findViewById(R.id.dropdown_spinner_item_text);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.txt.setText((CharSequence) this.popupWindow.spinner.data.get(position));
				return convertView;
			}
		}

		static class SpinnerListOnItemClickListener implements
				AdapterView.OnItemClickListener {

			final SpinnerDropDownPopupWindow popupWindow;

			SpinnerListOnItemClickListener(
					SpinnerDropDownPopupWindow popupWindow) {
				this.popupWindow = popupWindow;
			}

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// The text is read from the clicked row, and getView filled that row from data at
				// the same position.
				final String currentText = ((TextView) view.findViewById(R.id.dropdown_spinner_item_text)).getText()
						.toString();
				this.popupWindow.spinner.setText(currentText);
				// A list click records the position as setSelection does, then tells the listener.
				this.popupWindow.spinner.selectedItemPosition = position;
				if (this.popupWindow.spinner.listener != null) {
					this.popupWindow.spinner.listener.onItemSelected(this.popupWindow.spinner, view, position, id);
				}
				this.popupWindow.dismiss();
			}
		}

		static final class ViewHolder {
			TextView txt;
			final SpinnerDropDownPopupWindow popupWindow;

			ViewHolder(SpinnerDropDownPopupWindow popupWindow) {
				this.popupWindow = popupWindow;
			}
		}
	}
}
