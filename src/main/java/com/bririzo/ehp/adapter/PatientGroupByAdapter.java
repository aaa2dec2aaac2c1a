/*
 * Shows a list of group names, each with a checkbox and a mark icon, and records which rows are
 * selected in isCheckMap, keyed by list position. A position counts as selected when it has a key
 * in the map. Each checkbox change toggles that key and swaps the icon, and getView redraws the
 * icon from the map so recycled rows show the right state.
 */
package com.bririzo.ehp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.util.ViewHolder;
import com.xiaocoder.android.fw.general.adapter.XCBaseAdapter;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.HashMap;
import java.util.List;

public class PatientGroupByAdapter extends XCBaseAdapter<XCJsonBean> {
	private LayoutInflater mInflater;
	/**
	 * Exposed to callers through getIsCheckMap. Its keys are positions, so they refer to rows of
	 * the current list.
	 */
	private HashMap<Integer, Boolean> isCheckMap = new HashMap<>();

	public HashMap<Integer, Boolean> getIsCheckMap() {
		return isCheckMap;
	}
	
	public PatientGroupByAdapter(Context ctx, List<XCJsonBean> list) {
		super(ctx, list);
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_patient_group, null);
		}

		final CheckBox checkBox = ViewHolder.get(convertView, R.id.tv_group_name_num);
		final ImageView icon = ViewHolder.get(convertView, R.id.icon);

		View v_bottom_line = ViewHolder.get(convertView, R.id.v_bottom_line);
		View v_bottom = ViewHolder.get(convertView, R.id.v_bottom);
		checkBox.setText(list.get(position).getString("groupName"));
		// The last row swaps the divider line for the bottom view.
		if (list.size() - 1 == position) {
			v_bottom_line.setVisibility(View.GONE);
			v_bottom.setVisibility(View.VISIBLE);
		} else {
			v_bottom_line.setVisibility(View.VISIBLE);
			v_bottom.setVisibility(View.GONE);
		}
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The key's presence decides the toggle, not isChecked: a change on an unselected
				// position adds it, and any change on a selected one removes it.
				if (!isCheckMap.containsKey(position)) {
					isCheckMap.put(position, isChecked);
					icon.setImageResource(R.mipmap.register_sure);
				} else {
					isCheckMap.remove(position);
					icon.setImageResource(R.mipmap.register_no_sure);
				}
			}
		});
		// Redraws the icon from the map for this position, since the view may have shown another
		// row before.
		if (isCheckMap.get(position) != null) {
			icon.setImageResource(R.mipmap.register_sure);
		} else {
			icon.setImageResource(R.mipmap.register_no_sure);
		}
		return convertView;
	}

}
