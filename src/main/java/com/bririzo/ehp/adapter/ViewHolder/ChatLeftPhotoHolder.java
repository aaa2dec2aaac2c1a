package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.RelativeLayout;

import com.bririzo.ehp.R;
import com.xiaocoder.android.fw.general.view.XCRoundedImageView;

public class ChatLeftPhotoHolder extends ChatLeftBaseHolder {
    public RelativeLayout xc_id_adapter_left_photo_layout;
    public XCRoundedImageView xc_id_adapter_left_photo_imageview;

    /**
     * 构造器
     *
     * @param itemView
     */
    public ChatLeftPhotoHolder(View itemView) {
        super(itemView);
        // These lookups throw ClassCastException unless the layout declares these exact view
        // classes under these ids.
        xc_id_adapter_left_photo_layout = itemView.findViewById(R.id.xc_id_adapter_left_photo_layout);
        // The layout must use XCRoundedImageView itself, or a subclass, under this id.
        xc_id_adapter_left_photo_imageview = itemView.findViewById(R.id.xc_id_adapter_left_photo_imageview);
    }
}
