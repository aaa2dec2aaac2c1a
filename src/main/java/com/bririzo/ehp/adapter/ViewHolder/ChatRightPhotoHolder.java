package com.bririzo.ehp.adapter.ViewHolder;

import android.view.View;
import android.widget.RelativeLayout;

import com.bririzo.ehp.R;
import com.xiaocoder.android.fw.general.view.XCRoundedImageView;

//右边,图片的布局
public class ChatRightPhotoHolder extends ChatRightBaseHolder {

    public RelativeLayout xc_id_adapter_right_photo_layout;
    public XCRoundedImageView xc_id_adapter_right_photo_imageview;

    public ChatRightPhotoHolder(View itemView) {
        super(itemView);

        // The lookups require a RelativeLayout and an XCRoundedImageView under these ids in the
        // right-side photo layout.
        xc_id_adapter_right_photo_layout = itemView.findViewById(R.id.xc_id_adapter_right_photo_layout);
        xc_id_adapter_right_photo_imageview = itemView.findViewById(R.id.xc_id_adapter_right_photo_imageview);

    }
}
