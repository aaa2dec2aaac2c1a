/*
 * Binds medicine category models to item_all_medicine_class rows, showing each category's icon,
 * name and description.
 */
package com.bririzo.ehp.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.model.MedicineClassificationAModel;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.imageloader.XCImageLoaderHelper;

public class AllMedicineCategoryAdapter extends BaseQuickAdapter<MedicineClassificationAModel, BaseViewHolder> {

    public AllMedicineCategoryAdapter() {
        super(R.layout.item_all_medicine_class);
    }

    @Override
    protected void convert(BaseViewHolder holder, MedicineClassificationAModel item) {
        // Loading is skipped when the shared image loader is absent, leaving the icon as it was;
        // the default image is shown while loading.
        if (XCApplication.base_imageloader != null) {
            XCApplication.base_imageloader.displayImage(item.getImage(), (ImageView) holder.getView(R.id.iv_type_icon),
                    XCImageLoaderHelper.getDisplayImageOptions(R.mipmap.bg_pic_default));
        }
        holder.setText(R.id.tv_type_name, item.getName());
        holder.setText(R.id.tv_second_name, item.getDescription());
    }
}
