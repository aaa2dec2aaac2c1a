/*
 * Shows the signed-in user's bank cards, with a way to add or delete one. Each time the screen
 * resumes, and on a network refresh, requestData fetches the cards with a GET and shows either the
 * list or the add panel. The list field and the adapter share one list, which is refilled in place
 * on each successful fetch. delete sends a DELETE to the same endpoint and then fetches again, and
 * returning from AddBankCardActivity reloads through onResume.
 */
package com.bririzo.ehp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.BankCardManagerAdapter;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.UserBankBean;
import com.bririzo.ehp.parse.Parse2BankCard;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 银行卡管理
 *
 */
public class BankCardManagerActivity extends DBActivity {

    /**
     * Backing list handed to the adapter in initWidgets; it is refilled in place and never
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<UserBankBean>    list;
    private ListView              list_view;
    private LinearLayout          ll_add;
    private TextView              tv_add;
    private BankCardManagerAdapter adapter;
    private TitleCommonLayout titlebar;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, BankCardManagerActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bank_card);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also covers returning from AddBankCardActivity, so a newly added card
        // appears without a manual refresh.
        requestData();
    }

    @Override
    public void initWidgets() {
        titlebar = getViewById(R.id.title_bar);
        titlebar.setTitleCenter(true, "银行卡管理");
        titlebar.setTitleLeft(true, "");

        list_view = getViewById(R.id.list_view);
        ll_add = getViewById(R.id.ll_add);
        tv_add = getViewById(R.id.tv_add);
        list = new ArrayList<>();
        adapter = new BankCardManagerAdapter(this, list);
        list_view.setAdapter(adapter);
    }

    @Override
    public void listeners() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBankCardActivity.actionStart(v.getContext());
            }
        });
    }

    @Override
    public void onNetRefresh() {
        requestData();
    }

    private void requestData() {
        XCHttpAsyn.getAsyn(this, AppConfig.getHostUrl(AppConfig.bank_userBanks), new RequestParams(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The views change only when checkCode accepts the response code; on a rejected
                // code the screen keeps whatever it showed before.
                if (GeneralReqExceptionProcess.checkCode(BankCardManagerActivity.this, this.getCode(), this.getMsg())) {
                    List<UserBankBean> beans = Parse2BankCard.parse(result_bean);

                    // A null or empty result shows the add panel and hides the list, without
                    // clearing the entries the list held before.
                    if (CollectionUtil.isBlank(beans)) {
                        ll_add.setVisibility(View.VISIBLE);
                        list_view.setVisibility(View.GONE);
                    } else {
                        list_view.setVisibility(View.VISIBLE);
                        ll_add.setVisibility(View.GONE);
                        // Clearing and then adding keeps the instance the adapter was built with,
                        // so the adapter and the field never drift apart.
                        list.clear();
                        list.addAll(beans);
                        adapter.update(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Uses the same URL as the fetch, but with the DELETE method and the card id as its only
     * parameter.
     */
    public void delete(String bankCardId) {
        RequestParams params = new RequestParams();
        params.put("bankCardId", bankCardId);
        XCHttpAsyn.deleteAsyn(true, this, AppConfig.getHostUrl(AppConfig.bank_userBanks), params,
                new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int retcode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(retcode, headers, responseBody);
                        if (GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg())) {
                            // A successful delete reloads the cards: the remaining ones are listed,
                            // and the add panel shows only when none remain.
                            requestData();
                        }

                    }
                });
    }

}
