/*
 * Fetches the department tree from the server once, lists its groups on the left and the chosen
 * group's departments on the right. The choice is kept as an "isChoose" flag in each group's
 * parameter map, after which the left adapter is notified, and the right list is rebuilt from that
 * group's children. Tapping a department returns its id and name in a DataEntity and closes the
 * screen.
 */
package com.bririzo.ehp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.adapter.LeftDepartmentAdapter;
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

/**
 * The server's departments: the groups on the left (LeftDepartmentAdapter), the chosen group's
 * departments on the right. The one tapped goes back as a DataEntity under "DEPARTMENT".
 */
public class DepartmentActivity extends DBActivity {

    /**
     * Handed to leftAdapter once; the response adds to this list in place, so the adapter sees the
     * groups when notified.
     */
    private final List<XCJsonBean> groups = new ArrayList<>();
    /**
     * Replaced by choose with the chosen group's children; taps on the right list index into it,
     * so it must match what lv_right shows.
     */
    private List<XCJsonBean> departments = new ArrayList<>();
    private LeftDepartmentAdapter leftAdapter;
    private ListView lv_left;
    private ListView lv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_department);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleLeft(true, "");
        titleBar.setTitleCenter(true, "科室");
        lv_left = getViewById(R.id.lv_left);
        lv_right = getViewById(R.id.lv_right);
        leftAdapter = new LeftDepartmentAdapter(this, groups);
        lv_left.setAdapter(leftAdapter);
        XCHttpAsyn.postAsyn(this, AppConfig.getHostUrl(AppConfig.department_list), new RequestParams(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // A response that fails the base handler's check leaves both lists empty.
                if (!result_boolean) return;
                groups.addAll(result_bean.getList("data"));
                int chosen = 0; // the group holding the current department, else the first
                for (int i = 0; i < groups.size(); i++) {
                    for (XCJsonBean department : groups.get(i).getList("children")) {
                        // Compares each department's name with the name passed under "DEPARTMENT":
                        // when several groups hold a match, the last one wins, and with no match
                        // group 0 is kept.
                        if (department.getString("departName").equals(getIntent().getStringExtra("DEPARTMENT"))) chosen = i;
                    }
                }
                if (!groups.isEmpty()) choose(chosen);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the server's code and message are
                // checked either way.
                GeneralReqExceptionProcess.checkCode(DepartmentActivity.this, getCode(), getMsg());
            }
        });
    }

    private void choose(int position) {
        // Exactly one group is flagged true: choosing index 2 of 4 gives false, false, true,
        // false.
        for (int i = 0; i < groups.size(); i++) groups.get(i).getParaMap().put("isChoose", i == position);
        leftAdapter.notifyDataSetChanged();
        departments = groups.get(position).getList("children");
        List<String> names = new ArrayList<>();
        for (XCJsonBean department : departments) names.add(department.getString("departName"));
        lv_right.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void listeners() {
        lv_left.setOnItemClickListener((parent, view, position, id) -> choose(position));
        lv_right.setOnItemClickListener((parent, view, position, id) -> {
            DoctorInfoBean.DataEntity department = new DoctorInfoBean.DataEntity();
            // Only the id and the name are filled in; the returned entity's other fields keep
            // their defaults.
            department.setDepartmentId(departments.get(position).getString("id"));
            department.setDepartment(departments.get(position).getString("departName"));
            setResult(RESULT_OK, new Intent().putExtra("DEPARTMENT", department));
            finish();
        });
    }

    @Override
    public void onNetRefresh() {
    }
}
