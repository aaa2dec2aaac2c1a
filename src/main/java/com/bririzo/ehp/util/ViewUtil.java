package com.bririzo.ehp.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririzo.ehp.R;

public class ViewUtil {

    /**
     * 获取到 ListView 为空时，显示 暂无数据的页面<br>
     *
     * @param act  为了获取 layoutInflater 传进来的 当前 Activity
     * @param text 显示给用户看的 信息
     *
     * @return 暂无数据的页面
     */
    public static View getEmptyView(Activity act, String text) {
        // The view is inflated without a parent, so the caller must add it to a layout, and the
        // root's layout_* attributes apply only once it has one.
        View view = act.getLayoutInflater().inflate(R.layout.xc_l_view_data_zero, null);

        TextView textView = view.findViewById(R.id.xc_id_data_zero_hint_textview);
        ImageView imageView = view.findViewById(R.id.xc_id_data_zero_imageview);

        textView.setText(text);
        imageView.setImageResource(R.mipmap.icon_no_data);

        return view;
    }
}
