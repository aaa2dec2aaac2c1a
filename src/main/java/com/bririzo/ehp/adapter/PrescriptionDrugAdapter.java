/*
 * Binds each DrugBean as a prescription row showing its name, quantity, usage text and stock
 * badges. Taps on the row's edit-usage and remove controls go to a registered
 * RecommendAdapterOnClickListener together with the row's layout position. A presale flag in the
 * inventory info decides between a presale badge and a shortage icon, and a failure while reading
 * stock hides the badge area without stopping the rest of the bind. The isShowEdtLinearLayout
 * flag, set through showEdtLinearLayout and hideEdtLinearLayout, swaps the quantity text for an
 * edit row on every item.
 */
package com.bririzo.ehp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.model.DrugBean;
import com.xiaocoder.android.fw.general.application.XCApplication;

public class PrescriptionDrugAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {
    /**
     * Optional; while it is null, taps on the edit and remove controls are ignored.
     */
    private RecommendAdapterOnClickListener recommendAdapterOnClickListener;

    private boolean isShowEdtLinearLayout ;

    public PrescriptionDrugAdapter() {
        super(R.layout.item_ordonnance_medication);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DrugBean drugBean) {

        View edt_drugusage = helper.getView(R.id.ym_item_ordonnance_edt_drugusage);
        // The bean rides on the view as its tag, so a listener that receives only the view can
        // still reach the drug.
        edt_drugusage.setTag(drugBean);
        edt_drugusage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recommendAdapterOnClickListener == null) {
                    return;
                }
                // The listener gets the raw layout position, and this class does no mapping to a
                // data index.
                recommendAdapterOnClickListener.OnEditUsageDataClickListener(v,helper.getLayoutPosition());
            }
        });
        View iv_remove = helper.getView(R.id.ym_item_ordonnance_del);
        iv_remove.setTag(drugBean);
        iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (recommendAdapterOnClickListener == null) {
                    return;
                }
                recommendAdapterOnClickListener.OnRemoveClickListener(v,helper.getLayoutPosition());
            }
        });
        View sk_id_ordonnance_presell = helper.getView(R.id.sk_id_ordonnance_presell);
        sk_id_ordonnance_presell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the presale badge shows the drug's presale text as a short toast.
                XCApplication.base_log.shortToast(drugBean.getPresellInfo());
            }
        });
        try {
            LinearLayout ll_ico = helper.getView(R.id.ll_ico);
            View sk_id_ordonnance_short_iv = helper.getView(R.id.sk_id_ordonnance_short_iv);

            if ("1".equals(drugBean.getInventoryInfo().getIsPresell())) {// 判断是不是预售状态
                // A presale row shows the container with the presale badge and never the shortage
                // icon, whatever the stock.
                ll_ico.setVisibility(View.VISIBLE);
                sk_id_ordonnance_presell.setVisibility(View.VISIBLE);
                sk_id_ordonnance_short_iv.setVisibility(View.GONE);
            } else {
                sk_id_ordonnance_presell.setVisibility(View.GONE);
                // Shortage means the quantity is strictly greater than stock. For example, 5
                // against 3 shows the icon, and equal counts show none. A null inventory or a
                // non-numeric number lands in the catch, which hides both badges, and the rest of
                // the row still binds.
                if (Integer.parseInt(drugBean.getMedicineUsageBean().getQuantity()) > Integer.parseInt(drugBean.getInventoryInfo().getStockNum())) {
                    sk_id_ordonnance_short_iv.setVisibility(View.VISIBLE);
                    ll_ico.setVisibility(View.VISIBLE);
                } else {
                    ll_ico.setVisibility(View.GONE);
                    sk_id_ordonnance_short_iv.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            helper.setGone(R.id.ll_ico, true);
        }

        TextView num_item = helper.getView(R.id.ym_item_ordonnance_medicition_number);
        TextView name_item = helper.getView(R.id.ym_item_ordonnance_medicition_name);
        TextView direction_item = helper.getView(R.id.ym_item_ordonnance_medicition_direction);
        LinearLayout edt_ll = helper.getView(R.id.ym_item_ordonnance_medicition_edt_ll);

        // Edit mode replaces the plain quantity text with the edit row, and detail mode does the
        // reverse.
        if (isShowEdtLinearLayout) {
            num_item.setVisibility(View.GONE);
            edt_ll.setVisibility(View.VISIBLE);
        } else {
            num_item.setVisibility(View.VISIBLE);
            edt_ll.setVisibility(View.GONE);
        }

        name_item.setText(drugBean.getName());
        // Renders as x, then the quantity, then the unit if one is set. For example, quantity 2
        // with unit box gives x2box, and an empty unit gives x2.
        num_item.setText("x" + drugBean.getMedicineUsageBean().getQuantity() + (TextUtils.isEmpty(drugBean.getMedicineUsageBean().getQuantityUnit())?"":drugBean.getMedicineUsageBean().getQuantityUnit()) );
        // An empty backup note shows the usages alone, empty usages show the note alone, and
        // otherwise both are joined by a comma. For example, usages "twice daily" with the note
        // "after meals" give 用法：twice daily,after meals.
        if ("".equals(drugBean.getMedicineUsageBean().getBakUp())) {
            direction_item.setText("用法：" + drugBean.getMedicineUsageBean().getUsages());
        } else if ("".equals(drugBean.getMedicineUsageBean().getUsages())) {
            direction_item.setText("用法：" + drugBean.getMedicineUsageBean().getBakUp());
        } else {
            direction_item.setText("用法：" + drugBean.getMedicineUsageBean().getUsages() + "," + drugBean.getMedicineUsageBean().getBakUp());
        }

        View listview_divider = helper.getView(R.id.medication_listview_divider);
        // The divider is hidden when the layout position equals the data size, as with the third
        // of three drugs at layout position 3. This matches the last drug only when one row
        // precedes the data.
        if (getData().size() == helper.getLayoutPosition()){
            listview_divider.setVisibility(View.GONE);
        }else {
            listview_divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each toggle sets the flag and rebinds every row, since each row reads the flag in convert.
     */
    public void showEdtLinearLayout() {
        this.isShowEdtLinearLayout = true;
        notifyDataSetChanged();
    }

    public void hideEdtLinearLayout() {
        this.isShowEdtLinearLayout = false;
        notifyDataSetChanged();
    }
    /**
     * Receives the row's edit-usage and remove taps, each with the tapped view, whose tag is the
     * row's DrugBean, and the layout position.
     */
    public interface RecommendAdapterOnClickListener{
        void OnEditUsageDataClickListener(View v, int position);

        void OnRemoveClickListener(View v,int position);
    }
    public void setRecommendAdapterOnClickListener(PrescriptionDrugAdapter.RecommendAdapterOnClickListener recommendAdapterOnClickListener) {
        this.recommendAdapterOnClickListener = recommendAdapterOnClickListener;
    }
}
