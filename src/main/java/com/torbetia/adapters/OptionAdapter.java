package com.torbetia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torbetia.R;

/** Section rows are bold headings; option rows show a check mark where they have one. */
@SuppressLint("ViewHolder")
public class OptionAdapter extends ArrayAdapter<OptionItem> {

	public OptionAdapter(Activity mActivity) {
		super(mActivity, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.ui_option_item, parent, false);
		OptionItem item = getItem(position);
		TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
		CheckBox cbCheck = (CheckBox) v.findViewById(R.id.cbCheck);
		tvTitle.setText(item.title);
		cbCheck.setVisibility(item.hasCheck ? View.VISIBLE : View.GONE);
		cbCheck.setChecked(item.isChecked);
		if (item.isSection) {
			tvTitle.setTypeface(null, Typeface.BOLD);
			v.setBackgroundResource(R.color.section);
		}
		// A group of options gets more space above its first row and below its last.
		int space = (int) (8 * getContext().getResources().getDisplayMetrics().density);
		v.setPadding(v.getPaddingLeft(), item.isFirst ? 2 * space : space, v.getPaddingRight(),
				item.isLast ? 2 * space : space);
		return v;
	}
}
