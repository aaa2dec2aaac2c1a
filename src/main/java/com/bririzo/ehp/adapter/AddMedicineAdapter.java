/*
 * Binds each DrugBean to a row of the drug-picking list and chooses the row's action button from
 * the mode held by the RecomMedicineHelper singleton: habitual drug, common prescription,
 * prescription-slip toggle or recommended medicine. The button carries its row's bean as a tag.
 * Taps on it go to the registered SK_AddMedicineAdapterAction, which reads the tag to know the
 * drug. ViewHolder caches each recycled row's views, and every bind resets the state a reused row
 * might still show.
 */
package com.bririzo.ehp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.emoji.util.UtilScreen;
import com.bririzo.ehp.R;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.xiaocoder.android.fw.general.adapter.XCBaseAdapter;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.application.XCConfig;

import java.util.List;

/**
 * List adapter whose only outside hook is the button callback stored in
 * skAddMedicineAdapterAction.
 */
public class AddMedicineAdapter extends XCBaseAdapter<DrugBean> {
    SK_AddMedicineAdapterAction skAddMedicineAdapterAction;

    public AddMedicineAdapter(Activity mActivity, List<DrugBean> mList) {
        super(mActivity, mList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DrugBean bean = list.get(position);
        ViewHolder holder = null;
        // Inflate and look up views only for a new row; a recycled row reuses the ViewHolder
        // stored as its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_common_drug, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Re-tagged on every bind because the button is recycled; without this the callback would
        // receive the drug previously shown in that row.
        holder.checkBox.setTag(bean);
        holder.sk_id_medichine_item_name.setText(bean.getManufacturer());
        //预售隐藏库存，替换显示
        if ("1".equals(bean.getIsPresell())) {
            // Each visibility below is set in both branches so a recycled row never keeps a flag
            // from its previous drug.
            holder.sk_id_medichine_item_stock_num.setVisibility(View.GONE);
        } else {
            holder.sk_id_medichine_item_stock_num.setVisibility(View.VISIBLE);
        }
        //是否缺货
        if (bean.getAttribute() == 2) {//1:现货 ，2：缺货
            holder.sk_id_medichine_item_attr.setVisibility(View.VISIBLE);
            holder.sk_id_medichine_t_null.setVisibility(View.VISIBLE);
        } else {
            holder.sk_id_medichine_item_attr.setVisibility(View.GONE);
            holder.sk_id_medichine_t_null.setVisibility(View.GONE);
        }
        //是否是推荐
        if (bean.getRecommendFlag() == 1) {//是否是推荐
            holder.sk_id_medichine_item_tj.setVisibility(View.VISIBLE);
            holder.sk_id_medichine_item_null.setVisibility(View.VISIBLE);
        } else {
            holder.sk_id_medichine_item_tj.setVisibility(View.GONE);
            holder.sk_id_medichine_item_null.setVisibility(View.GONE);
        }
        // 是否在售
        if (bean.isSale()) {
            holder.tv_sale.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            // Runs after the presell check on purpose: a drug not on sale hides stock even when it
            // is not presell, overriding the VISIBLE set above.
            holder.sk_id_medichine_item_stock_num.setVisibility(View.GONE);
            holder.tv_sale.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.sk_id_medichine_item_common_name.setText(bean.getName());
        XCApplication.displayImage(bean.getImage(), holder.sk_id_medichine_item_img);
        holder.sk_id_medichine_item_pprice.setText(XCConfig.RMB + bean.getSalePrice());
        // Modes are checked in order and the first true one wins, so isCommonDrug takes precedence
        // over isCommonPrescription and the prescription-slip modes.
        if (RecomMedicineHelper.getInstance().isCommonDrug()) {//加入常用药
            if (bean.isAdded()) {
                // Already-added rows get a non-clickable, disabled-style button so the same drug
                // cannot be added twice.
                holder.checkBox.setClickable(false);
                holder.checkBox.setBackgroundResource(R.drawable.btn_common_disabled_bg);
                holder.checkBox.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                holder.checkBox.setText("已加入习惯用药");
            } else {
                holder.checkBox.setClickable(true);
                holder.checkBox.setBackgroundResource(R.drawable.btn_common_bg);
                holder.checkBox.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                holder.checkBox.setText("加入习惯用药");
            }

        } else if (RecomMedicineHelper.getInstance().isCommonPrescription()) {//加入常用处方
            // A drug counts as added when its skuId maps to a non-null entry; a missing key or a
            // null value both give the add state.
            if (null != RecomMedicineHelper.getInstance().getCommonPrescriptionCheckMap().get(bean.getSkuId())) {
                holder.checkBox.setClickable(false);
                holder.checkBox.setBackgroundResource(R.drawable.btn_common_disabled_bg);
                holder.checkBox.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                holder.checkBox.setText("已加入常用处方");
            } else {
                holder.checkBox.setClickable(true);
                holder.checkBox.setBackgroundResource(R.drawable.btn_common_bg);
                holder.checkBox.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                holder.checkBox.setText("加入常用处方");
            }

        } else {//移出处方转加入，荐方
            if (RecomMedicineHelper.getInstance().isShowBox()) {
                // Clickability is not changed here. The label flips between removing and adding
                // depending on whether the skuId is in the patient's check map.
                if (null != RecomMedicineHelper.getInstance().getPatientDrugInfo().getCheckDrugMap().get(bean.getSkuId())) {
                    holder.checkBox.setBackgroundResource(R.drawable.white_blue_shape_8);
                    holder.checkBox.setTextColor(context.getResources().getColor(R.color.c_558ae4));
                    holder.checkBox.setText("移出处方笺");
                } else {
                    holder.checkBox.setBackgroundResource(R.drawable.btn_common_bg);
                    holder.checkBox.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                    holder.checkBox.setText("加入处方笺");
                }
            } else {
                if (RecomMedicineHelper.getInstance().isRecomMedicine()) {//加入荐方药品
                    // Same added test as for common prescriptions, but against the patient's check
                    // map. When isRecomMedicine is false as well, the button keeps its previous
                    // style and text.
                    if (null != RecomMedicineHelper.getInstance().getPatientDrugInfo().getCheckDrugMap().get(bean.getSkuId())) {
                        holder.checkBox.setClickable(false);
                        holder.checkBox.setBackgroundResource(R.drawable.btn_common_disabled_bg);
                        holder.checkBox.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                        holder.checkBox.setText("已加入处方笺");
                    } else {
                        holder.checkBox.setClickable(true);
                        holder.checkBox.setBackgroundResource(R.drawable.btn_common_bg);
                        holder.checkBox.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                        holder.checkBox.setText("加入处方笺");
                    }

                }
            }
        }
        // The last row is given twice the normal height, for example 180 px normal becomes 360 px,
        // and loses its divider. Both branches set height and divider so a recycled former last
        // row returns to normal.
        if (position == getCount() - 1) {
            holder.itemView.getLayoutParams().height = (2 * UtilScreen.dip2px(context, 90));
            holder.line.setVisibility(View.GONE);
        } else {
            holder.itemView.getLayoutParams().height = UtilScreen.dip2px(context, 90);
            holder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds one inflated row's views; the click listener is attached once here, not on every bind.
     */
    private class ViewHolder {
        private ConstraintLayout itemView;
        private TextView checkBox;
        private ImageView sk_id_medichine_item_img;
        private TextView sk_id_medichine_item_name;
        private TextView sk_id_medichine_item_common_name;
        private TextView sk_id_medichine_item_pprice;
        private TextView tv_sale;
        public TextView sk_id_medichine_item_stock_num;
        private TextView sk_id_medichine_item_tj;
        public ImageView sk_id_medichine_item_short_iv;
        private TextView sk_id_medichine_item_attr;
        private TextView sk_id_medichine_item_null;
        private TextView sk_id_medichine_t_null;
        private View line;

        ViewHolder(View view) {
            itemView = view.findViewById(R.id.itemView);
            checkBox = view.findViewById(R.id.sk_id_medichine_cb);
            sk_id_medichine_item_img = view.findViewById(R.id.sk_id_medichine_item_img);
            sk_id_medichine_item_name = view.findViewById(R.id.sk_id_medichine_item_name);
            sk_id_medichine_item_common_name = view.findViewById(R.id.sk_id_medichine_item_common_name);
            sk_id_medichine_item_pprice = view.findViewById(R.id.sk_id_medichine_item_pprice);
            tv_sale = view.findViewById(R.id.tv_sale);
            sk_id_medichine_item_stock_num = view.findViewById(R.id.sk_id_medichine_item_stock_num);
            sk_id_medichine_item_tj = view.findViewById(R.id.sk_id_medichine_item_tj);
            sk_id_medichine_item_short_iv = view.findViewById(R.id.sk_id_medichine_item_short_iv);
            sk_id_medichine_item_attr = view.findViewById(R.id.sk_id_medichine_item_attr);
            sk_id_medichine_item_null = view.findViewById(R.id.sk_id_medichine_item_null);
            sk_id_medichine_t_null = view.findViewById(R.id.sk_id_medichine_t_null);
            line = view.findViewById(R.id.line);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback field is read at click time, so a callback set after rows are
                    // built still receives taps; with none set, taps do nothing.
                    if (skAddMedicineAdapterAction != null) {
                        skAddMedicineAdapterAction.onAddBoxAction(v);
                    }
                }
            });
        }
    }

    public void setOnAddMedicineAdapterAction(SK_AddMedicineAdapterAction skAddMedicineAdapterAction) {
        this.skAddMedicineAdapterAction = skAddMedicineAdapterAction;
    }

    /**
     * Receives the tapped button view, whose tag is the DrugBean of that row.
     */
    public interface SK_AddMedicineAdapterAction {
        void onAddBoxAction(View view);
    }
}
