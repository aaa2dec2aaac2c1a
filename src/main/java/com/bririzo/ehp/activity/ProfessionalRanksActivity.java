/*
 * Loads the list of professional titles and shows it as a single-choice list, pre-ticking the
 * title whose text equals the incoming PROFESSIONAL_RANKS extra. The request starts in
 * initWidgets. titles keeps the raw JSON beans, so the click handler reads titleId and title by
 * position.
 */
package com.bririzo.ehp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.model.DoctorInfoBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.loopj.android.http.RequestParams;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/** The titles from the server; the one tapped goes back as a DataEntity under "PROFESSIONAL_RANKS". */
public class ProfessionalRanksActivity extends DBActivity {

    /**
     * Kept in the same order as the adapter's names, so a clicked position indexes it directly.
     */
    private final List<XCJsonBean> titles = new ArrayList<>();
    private ListView lv_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_professional_ranks);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleLeft(true, "");
        titleBar.setTitleCenter(true, "职称");
        lv_list = getViewById(R.id.lv_list);
        XCHttpAsyn.postAsyn(this, AppConfig.getHostUrl(AppConfig.title_list), new RequestParams(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (!result_boolean) return;
                titles.addAll(result_bean.getList("data"));
                List<String> names = new ArrayList<>();
                // Stays -1 when no title matches the extra.
                int checked = -1;
                for (XCJsonBean title : titles) {
                    // checked takes names.size() before the add, so it is the new row's position:
                    // a match on the third title gives 2. With duplicate titles the last match
                    // wins.
                    if (title.getString("title").equals(getIntent().getStringExtra("PROFESSIONAL_RANKS"))) checked = names.size();
                    names.add(title.getString("title"));
                }
                lv_list.setAdapter(new ArrayAdapter<>(ProfessionalRanksActivity.this, android.R.layout.simple_list_item_single_choice, names));
                lv_list.setItemChecked(checked, true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs on every finished request.
                GeneralReqExceptionProcess.checkCode(ProfessionalRanksActivity.this, getCode(), getMsg());
            }
        });
    }

    @Override
    public void listeners() {
        // Before the response the list has no rows, so no click can reach an empty titles list.
        lv_list.setOnItemClickListener((parent, view, position, id) -> {
            DoctorInfoBean.DataEntity rank = new DoctorInfoBean.DataEntity();
            rank.setTitleId(titles.get(position).getString("titleId"));
            rank.setTitle(titles.get(position).getString("title"));
            // The result uses the same key as the incoming extra, but it carries a DataEntity with
            // both id and title instead of a String.
            setResult(RESULT_OK, new Intent().putExtra("PROFESSIONAL_RANKS", rank));
            finish();
        });
    }

    @Override
    public void onNetRefresh() {
    }
}
