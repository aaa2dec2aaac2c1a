/*
 * Shows the department column of a list as plain BaseAdapter rows. Each department is a JSON bean,
 * and its "isChoose" flag picks either the selected style or the normal style. Its "departName" is
 * the row's text. The holder pattern stores the looked-up child views in each row's tag, so
 * recycled rows skip findViewById. The shared list is read on every call, so changing a bean's
 * flag and then refreshing the adapter restyles that row.
 */
package com.bririzo.ehp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.List;

public class LeftDepartmentAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. Changes the caller makes are seen the next time rows are
     * drawn.
     */
    private List<XCJsonBean> departments;

    private LayoutInflater mInflater;
    /**
     * Reassigned on every getView call, so it only holds the row that is currently being bound.
     */
    private ViewHolder mViewHolder;
    private Context mContext;

    public LeftDepartmentAdapter(Context context, List<XCJsonBean> departments) {
        this.mInflater = LayoutInflater.from(context);
        this.departments = departments;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return departments.size();
    }

    @Override
    public Object getItem(int position) {
        return departments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the same as the position, so ids are stable only while the list order
        // stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // Inflated without a parent, so layout params from the row XML root are not applied.
            convertView = mInflater.inflate(R.layout.item_department, null);
            mViewHolder.sx_l_adapter_department_show = convertView.findViewById(R.id.sx_l_adapter_department_show);
            mViewHolder.sx_id_department_rl = convertView.findViewById(R.id.sx_id_department_rl);
            mViewHolder.view2 = convertView.findViewById(R.id.view2);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if (departments != null) {
            // A bean without "isChoose" is expected to read as false and so get the unselected
            // style.
            boolean isChoose = departments.get(position).getBoolean("isChoose");
            if (isChoose) {
                mViewHolder.sx_id_department_rl.setBackgroundColor(mContext.getResources().getColor(R.color.c_white_ffffff));
                mViewHolder.sx_l_adapter_department_show.setTextColor(mContext.getResources().getColor(R.color.c_558ae4));
                // Setting the background resource after the color replaces it, so the selected row
                // ends up showing the drawable.
                mViewHolder.sx_id_department_rl.setBackgroundResource(R.mipmap.selected_department);
                // The divider is hidden only for the selected row.
                mViewHolder.view2.setVisibility(View.GONE);
            } else {
                mViewHolder.sx_id_department_rl.setBackgroundColor(mContext.getResources().getColor(R.color.c_gray_eeeeee));
                mViewHolder.sx_l_adapter_department_show.setTextColor(mContext.getResources().getColor(R.color.c_black_000000));
                mViewHolder.view2.setVisibility(View.VISIBLE);
            }
            // With the one-argument setTextSize, the 18 is in scaled pixels.
            mViewHolder.sx_l_adapter_department_show.setTextSize(18);
            mViewHolder.sx_l_adapter_department_show.setText(departments.get(position).getString("departName"));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView sx_l_adapter_department_show;
        RelativeLayout sx_id_department_rl;
        View view2;
    }
}
