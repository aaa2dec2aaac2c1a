/*
 * Shows the patients tab in two modes that showGrouped switches between. One mode is all patients
 * as an always-open list in letter sections; the other is a list of groups to check, then the
 * patients of the checked groups. Each switch and each show request posts to the server through
 * request, which passes the result to a small callback only on success while the fragment is still
 * added. The callbacks refill the final lists in place and notify the adapters built once in
 * initWidgets.
 */
package com.bririzo.ehp.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.PatientInfoAActivity;
import com.bririzo.ehp.adapter.PatientGroupAdapterV2;
import com.bririzo.ehp.adapter.PatientGroupByAdapter;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.model.CheckPatientBean;
import com.bririzo.ehp.parse.Parse2GroupsPatientBean;
import com.bririzo.ehp.parse.Parse2PatientBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.loopj.android.http.RequestParams;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/** The patients tab: the doctor's patients by letter, followed patients first; or the patients of chosen groups. */
public class PatientFragment extends DBFragment {

    /** The header of the followed patients' section. */
    public static String myAttention = "我的关注";

    private ExpandableListView lv_patient;
    private View ll_patient_group;
    /**
     * Filled together by Parse2PatientBean.parseSort; the list view gets one section for each
     * entry of letters, and requestPatients expands them all.
     */
    private final ArrayList<String> letters = new ArrayList<>();
    private final List<List<ChatModel>> patients = new ArrayList<>();
    private PatientGroupAdapterV2 patientAdapter;
    private final List<XCJsonBean> groups = new ArrayList<>();
    private PatientGroupByAdapter groupAdapter;
    /**
     * Both lists are rebuilt together, one line per patient, so a row position in the group
     * patient list also indexes groupPatients.
     */
    private final List<CheckPatientBean> groupPatients = new ArrayList<>();
    private final List<String> groupPatientLines = new ArrayList<>();
    private ArrayAdapter<String> groupPatientAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_patient);
    }

    @Override
    public void initWidgets() {
        lv_patient = getViewById(R.id.lv_patient);
        ll_patient_group = getViewById(R.id.ll_patient_group);
        patientAdapter = new PatientGroupAdapterV2(patients, letters, 0, activity);
        lv_patient.setAdapter(patientAdapter);
        groupAdapter = new PatientGroupByAdapter(activity, groups);
        ((ListView) getViewById(R.id.lv_group)).setAdapter(groupAdapter);
        groupPatientAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, groupPatientLines);
        ((ListView) getViewById(R.id.lv_group_patient)).setAdapter(groupPatientAdapter);
    }

    @Override
    public void listeners() {
        getViewById(R.id.tv_patient_all).setOnClickListener(this);
        getViewById(R.id.tv_patient_group).setOnClickListener(this);
        getViewById(R.id.tv_group_show).setOnClickListener(this);
        // the sections stay open
        lv_patient.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        ((ListView) getViewById(R.id.lv_group_patient)).setOnItemClickListener((parent, view, position, id) ->
                myStartActivity(new Intent(activity, PatientInfoAActivity.class).putExtra("patientId", groupPatients.get(position).getPatientId())));
        // Starts in the all-patients mode, which also issues the first list request.
        showGrouped(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_patient_all) {
            showGrouped(false);
        } else if (id == R.id.tv_patient_group) {
            showGrouped(true);
        } else if (id == R.id.tv_group_show) {
            requestGroupPatients();
        }
    }

    /**
     * Nothing is cached: every switch, including a repeat tap on the current tab, sends a new
     * request for that mode.
     */
    private void showGrouped(boolean grouped) {
        getViewById(R.id.tv_patient_all).setSelected(!grouped);
        getViewById(R.id.tv_patient_group).setSelected(grouped);
        lv_patient.setVisibility(grouped ? View.GONE : View.VISIBLE);
        ll_patient_group.setVisibility(grouped ? View.VISIBLE : View.GONE);
        if (grouped) {
            requestGroups();
        } else {
            requestPatients();
        }
    }

    private void requestPatients() {
        request(AppConfig.patient_abcList, new RequestParams(), bean -> {
            Parse2PatientBean.parseSort(letters, patients, bean);
            patientAdapter.updateABCPosition();
            patientAdapter.notifyDataSetChanged();
            // Group clicks are swallowed by the listener set in listeners, so every section is
            // expanded here after each load; otherwise the user could not open them.
            for (int i = 0; i < letters.size(); i++) {
                lv_patient.expandGroup(i);
            }
        });
    }

    private void requestGroups() {
        request(AppConfig.patient_groupList, new RequestParams(), bean -> {
            groups.clear();
            groups.addAll(bean.getList("data"));
            // Checked states are keyed by list position, so they are cleared when the groups list
            // is replaced; stale keys would point at other groups or past the end.
            groupAdapter.getIsCheckMap().clear();
            groupAdapter.notifyDataSetChanged();
        });
    }

    /** The patients of the checked groups. */
    private void requestGroupPatients() {
        List<String> ids = new ArrayList<>();
        // Each key in the check map is read as a position in groups. For example, positions 0 and
        // 2 with group ids "a" and "c" send groupIds "a,c", and nothing checked sends an empty
        // string.
        for (Integer position : groupAdapter.getIsCheckMap().keySet()) {
            ids.add(groups.get(position).getString("groupId"));
        }
        RequestParams params = new RequestParams();
        params.put("groupIds", TextUtils.join(",", ids));
        request(AppConfig.patient_groupPatients, params, bean -> {
            groupPatients.clear();
            new Parse2GroupsPatientBean(groupPatients).parseJsonToGroup(bean);
            groupPatientLines.clear();
            for (CheckPatientBean patient : groupPatients) {
                // Gender "1" shows 男, and any other value, null included, shows 女. A name, gender
                // "1" and age "30" join with two spaces into "name  男  30岁".
                groupPatientLines.add(patient.getPatientName() + "  " + ("1".equals(patient.getPatientGender()) ? "男" : "女") + "  " + patient.getPatientAge() + "岁");
            }
            groupPatientAdapter.notifyDataSetChanged();
        });
    }

    private interface Answer {
        void handle(XCJsonBean bean);
    }

    private void request(String path, RequestParams params, Answer answer) {
        XCHttpAsyn.postAsyn(false, activity, AppConfig.getHostUrl(path), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The answer runs only when result_boolean holds and the fragment is still added,
                // so a reply arriving after the fragment leaves its activity touches no views or
                // lists.
                if (result_boolean && isAdded()) {
                    answer.handle(result_bean);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the code and message are passed
                // to GeneralReqExceptionProcess for every request.
                GeneralReqExceptionProcess.checkCode(activity, getCode(), getMsg());
            }
        });
    }
}
