package com.galdarix.router.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdarix.router.R;

/**
 * Reads the spinner's list on every call, so new items appear after notifyDataSetChanged.
 */
final class DropDownSpinner$SpinnerDropDownPopupWindow$SpinnerDropdownAdapter extends BaseAdapter {
	final DropDownSpinner$SpinnerDropDownPopupWindow popupWindow;

	DropDownSpinner$SpinnerDropDownPopupWindow$SpinnerDropdownAdapter(DropDownSpinner$SpinnerDropDownPopupWindow popupWindow1) {
		super();
		this.popupWindow = popupWindow1;
	}

	@Override
	public int getCount() {
		// The spinner's data must be non-null here.
		return this.popupWindow.spinner.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.popupWindow.spinner.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The index doubles as the id, so listeners get id equal to position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DropDownSpinner$SpinnerDropDownPopupWindow$ViewHolder localViewHolder;

		// Rows are inflated once and then recycled; the holder in the tag spares repeated
		// findViewById calls.
		if (convertView == null) {
			localViewHolder = new DropDownSpinner$SpinnerDropDownPopupWindow$ViewHolder(this.popupWindow);
			convertView = popupWindow.inflater.inflate(R.layout.dropdown_spinner_item,
					null);
			localViewHolder.txt = ((TextView) convertView.findViewById(R.id.dropdown_spinner_item_text));
			convertView.setTag(localViewHolder);
		} else {
			localViewHolder = (DropDownSpinner$SpinnerDropDownPopupWindow$ViewHolder) convertView.getTag();
		}
		// Each item is cast to CharSequence; other types throw ClassCastException.
		localViewHolder.txt.setText((CharSequence) this.popupWindow.spinner.data.get(position));
		return convertView;
	}
}
