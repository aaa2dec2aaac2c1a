/*
 * Binds each DrugBean row of a drug list, showing its manufacturer, name, image, price, sale
 * state, attribute tag and recommend tag. Each row also has an action button whose label, styling
 * and clickability depend on which mode the RecomMedicineHelper singleton reports. Taps on the
 * action button go to a registered SK_AddMedicineAdapterAction, and the button is tagged with its
 * DrugBean. Taps on the delete icon send the row's skuId to the "/product/box/del" endpoint. A
 * successful delete does not change this adapter's data; it posts a refresh event on the default
 * EventBus, so the list owner must subscribe and reload.
 */
package com.bririzo.ehp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.model.EventBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

/**
 * 常用药列表adapter
 */
public class CommonMedicineAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    /**
     * Used only to resolve colour resources when the action button is styled.
     */
    private Context context;
    /**
     * Receives action-button taps; it stays null until setOnAddMedicineAdapterAction is called,
     * and taps are ignored while it is null.
     */
    SK_AddMedicineAdapterAction skAddMedicineAdapterAction;

    /**
     * Passes the item layout to BaseQuickAdapter, which inflates it; row views are looked up later
     * by a new ViewHolder on each bind.
     */
    public CommonMedicineAdapter(Activity context) {
        super(R.layout.item_common_drug);
        this.context = context;
    }

    /**
     * Runs for every bind of a recycled row view. It builds a fresh ViewHolder each time, which
     * also attaches new click listeners. Most visibility settings are made in both branches of
     * each check so that a previous row's state does not remain on a reused view.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final DrugBean bean) {
        ViewHolder holder = new ViewHolder(helper.itemView);
        // onAddBoxAction receives this view, so the listener reads the row's DrugBean from the tag
        // instead of from a position.
        holder.checkBox.setTag(bean);
        holder.sk_id_medichine_item_name.setText(bean.getManufacturer());
        holder.sk_id_medichine_item_stock_num.setVisibility(View.GONE);
        holder.sk_id_medichine_item_common_name.setText(bean.getName());
        XCApplication.displayImage(bean.getImage(), holder.sk_id_medichine_item_img);
        // The price text is the RMB prefix from XCConfig joined with the string form of
        // getSalePrice.
        holder.sk_id_medichine_item_pprice.setText(XCConfig.RMB + bean.getSalePrice());
        // The mode branches below change the button's visibility only in the common-drug and
        // fallback cases, so in the other modes a not-for-sale item keeps its button hidden.
        if (bean.isSale()) {
            holder.tv_sale.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.sk_id_medichine_item_stock_num.setVisibility(View.GONE);
            holder.tv_sale.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);
        }
        // An attribute value of 2 shows the attribute tag and its spacer; any other value hides
        // both.
        if (bean.getAttribute() == 2) {
            holder.sk_id_medichine_item_attr.setVisibility(View.VISIBLE);
            holder.sk_id_medichine_t_null.setVisibility(View.VISIBLE);
        } else {
            holder.sk_id_medichine_item_attr.setVisibility(View.GONE);
            holder.sk_id_medichine_t_null.setVisibility(View.GONE);
        }
        // A recommendFlag of 1 shows the recommend tag and its spacer; any other value hides both.
        if (bean.getRecommendFlag() == 1) {
            holder.sk_id_medichine_item_tj.setVisibility(View.VISIBLE);
            holder.sk_id_medichine_item_null.setVisibility(View.VISIBLE);
        } else {
            holder.sk_id_medichine_item_tj.setVisibility(View.GONE);
            holder.sk_id_medichine_item_null.setVisibility(View.GONE);
        }
        // The modes are tested in order and the first true one wins: common-drug editing, then
        // common prescription, then show-box, then recommend-medicine.
        if (RecomMedicineHelper.getInstance().isCommonDrug()) {
            /*编辑、删除常用药*/
            holder.checkBox.setVisibility(View.GONE);
            // The delete listener casts this tag to String and sends it as the skuId.
            holder.iv_delete.setTag(bean.getSkuId());
            holder.iv_delete.setVisibility(View.VISIBLE);
            // The isAdded flag picks disabled or enabled styling. Both branches set clickability
            // explicitly, so a reused view does not keep another row's setting.
            if (bean.isAdded()) {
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
        } else if (RecomMedicineHelper.getInstance().isCommonPrescription()) {
            // A non-null entry for the skuId in the helper's common-prescription map marks the
            // drug as already added. Only the presence of the entry is checked, not its value.
            if (RecomMedicineHelper.getInstance().getCommonPrescriptionCheckMap().get(bean.getSkuId()) != null) {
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
        } else if (RecomMedicineHelper.getInstance().isShowBox()) {
            /*筹方*/
            if (RecomMedicineHelper.getInstance().getPatientDrugInfo().getCheckDrugMap().get(bean.getSkuId()) != null) {
                // A drug present in the patient's check-drug map gets outline styling and the
                // remove label; otherwise it gets the add styling. Neither branch changes
                // clickability.
                holder.checkBox.setBackgroundResource(R.drawable.white_blue_shape_8);
                holder.checkBox.setTextColor(context.getResources().getColor(R.color.c_558ae4));
                holder.checkBox.setText("移出处方笺");
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.btn_common_bg);
                holder.checkBox.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                holder.checkBox.setText("加入处方笺");
            }
        } else if (RecomMedicineHelper.getInstance().isCommonPrescription()) {
            if (RecomMedicineHelper.getInstance().getCommonPrescriptionCheckMap().get(bean.getSkuId()) != null) {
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
        } else if (RecomMedicineHelper.getInstance().isRecomMedicine()) {
            /*开方*/
            if (RecomMedicineHelper.getInstance().getPatientDrugInfo().getCheckDrugMap().get(bean.getSkuId()) != null) {
                // Here a drug already in the check-drug map is made unclickable, whereas the
                // show-box branch above only restyles the button.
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
        } else {
            // When no mode is active, the row has no action button.
            holder.checkBox.setVisibility(View.GONE);
        }
        // Hides the divider under the last row only. For example, with 5 items and no header or
        // footer, position 4 hides its line and positions 0 to 3 show theirs.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The action is replaced rather than added to, so only the most recent receiver gets taps.
     */
    public void setOnAddMedicineAdapterAction(SK_AddMedicineAdapterAction action) {
        skAddMedicineAdapterAction = action;
    }

    /**
     * Looks up every row view and wires its two click listeners; it is built again on each bind
     * rather than cached.
     */
    private class ViewHolder {

        private TextView     checkBox;
        private ImageView    sk_id_medichine_item_img;
        private TextView     sk_id_medichine_item_name;
        private TextView     sk_id_medichine_item_common_name;
        private TextView     sk_id_medichine_item_pprice;
        private TextView     tv_sale;
        public TextView      sk_id_medichine_item_stock_num;
        public ImageView     sk_id_medichine_item_short_iv;
        public TextView      sk_id_medichine_item_attr;
        private TextView     sk_id_medichine_item_tj;
        private TextView     sk_id_medichine_item_null;
        private TextView     sk_id_medichine_t_null;
        private View         line;
        public  ImageView    iv_delete;

        ViewHolder(View view) {
            checkBox = view.findViewById(R.id.sk_id_medichine_cb);
            sk_id_medichine_item_img = view.findViewById(R.id.sk_id_medichine_item_img);
            sk_id_medichine_item_name = view.findViewById(R.id.sk_id_medichine_item_name);
            sk_id_medichine_item_common_name = view.findViewById(R.id.sk_id_medichine_item_common_name);
            sk_id_medichine_item_pprice = view.findViewById(R.id.sk_id_medichine_item_pprice);
            tv_sale = view.findViewById(R.id.tv_sale);
            sk_id_medichine_item_stock_num = view.findViewById(R.id.sk_id_medichine_item_stock_num);
            sk_id_medichine_item_short_iv = view.findViewById(R.id.sk_id_medichine_item_short_iv);
            sk_id_medichine_item_attr = view.findViewById(R.id.sk_id_medichine_item_attr);
            sk_id_medichine_item_tj = view.findViewById(R.id.sk_id_medichine_item_tj);
            sk_id_medichine_item_null = view.findViewById(R.id.sk_id_medichine_item_null);
            sk_id_medichine_t_null = view.findViewById(R.id.sk_id_medichine_t_null);
            line = view.findViewById(R.id.line);
            iv_delete = view.findViewById(R.id.iv_delete);
            checkBox.setOnClickListener((new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Passes the tapped view itself, tagged with its DrugBean, so the receiver can
                    // read the drug and update the button.
                    if (skAddMedicineAdapterAction != null) {
                        skAddMedicineAdapterAction.onAddBoxAction(v);
                    }
                }
            }));
            iv_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The tag is the skuId set during a common-drug-mode bind.
                    requestDel((String) v.getTag());
                }
            });
        }
    }

    /**
     * Sends the skuId as a form parameter in an asynchronous POST. The result is handled only in
     * the response handler; no row is removed locally.
     */
    public void requestDel(String id) {

        RequestParams params = new RequestParams();
        params.put("skuId", id);
        XCHttpAsyn.postAsyn(getContext(), AppConfig.getHostUrl("/product/box/del"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int httpCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(httpCode, headers, binaryData);
                // GeneralReqExceptionProcess checks the server's code and message. The refresh
                // event is posted only when that check passes, with true as its flag.
                if (GeneralReqExceptionProcess.checkCode(CommonMedicineAdapter.this.getContext(), getCode(), getMsg())) {
                    EventBus.getDefault().post(new EventBean.EventRefreshCommonDrugList(true));
                }
            }
        });
    }

    /**
     * Callback for the action button, implemented by the adapter's owner.
     */
    public interface SK_AddMedicineAdapterAction {

        /**
         * 筹方
         */
        void onAddBoxAction(View view);
    }
}
