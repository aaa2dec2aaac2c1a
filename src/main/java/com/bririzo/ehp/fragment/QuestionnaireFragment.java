/*
 * Shows a refreshable list of questionnaires fetched from the server and sends the one the user
 * taps to the patient whose id arrives in the fragment arguments. The pull-to-refresh layout
 * drives loading: each refresh clears the adapter and calls requestList, whose response fills the
 * adapter or shows the empty view. The keyboard search action calls requestList with a keyword
 * instead. Sending is a chain: checkUse posts the choice to the check endpoint, and on code "0",
 * or after the user confirms a dialog, requestUse posts it to the send endpoint and finishes the
 * activity. The isCreate and isRequest flags are shared by the visibility callback, listeners()
 * and the list response to decide when to auto refresh.
 */
package com.bririzo.ehp.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.QuestionnaireAdapter;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.model.QuestionnaireBean;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.CommonDialog;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.util.UtilDate;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

//问卷列表，发送前检查问卷是否重复
public class QuestionnaireFragment extends DBFragment {

    private View footerView;
    private TextView tv_send;
    private TextView tv_time;
    private EditText et_search;
    private View noDataView;
    private ImageView delete_view;
    private RecyclerView mRecyclerView;
    private QuestionnaireAdapter questionnaireAdapter;
    private TimePickerView pvTime;
    /**
     * Stays null until the picker's confirm callback runs; both send bodies then fall back to the
     * current time.
     */
    private Date sendDate;
    /**
     * Read from the arguments under the key CommonPlanFragment's class name; it is sent as-is in
     * both send bodies.
     */
    private String patientId;
    private QuestionnaireBean.DataBean selectedQuestionnaire;//选中的bean
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Becomes true only in initWidgets, after the views setUserVisibleHint touches have been
     * looked up.
     */
    private boolean isCreate;
    /**
     * Set to true only inside a list response that passed checkCode, and never reset, so later
     * visibility changes stop auto refreshing.
     */
    private boolean isRequest;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isCreate guarantees the views exist before either branch uses them. isRequest
        // is set only after a successful response, so a failed load is retried the next time the
        // page becomes visible.
        if (isVisibleToUser && isCreate && !isRequest) {
            //首次可见且未请求过时自动刷新列表
            mSmartRefreshLayout.autoRefresh();
        } else if (isVisibleToUser && isCreate && !et_search.getText().toString().isEmpty()) {
            //清空搜索内容并主动刷新一次
            et_search.setText("");
            // The refresh listener always requests with an empty keyword, so clearing the field
            // first keeps its text in line with the unfiltered list that comes back.
            mSmartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.init(inflater, R.layout.fragment_questionnaire);
    }

    @Override
    public void initWidgets() {
        mSmartRefreshLayout = getViewById(R.id.smartRefreshLayout);
        mRecyclerView = getViewById(R.id.recyclerView);
        tv_send = getViewById(R.id.tv_send);
        et_search = getViewById(R.id.et_search);
        delete_view = getViewById(R.id.delete_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The footer holds the send-time label and is attached to the adapter, so it scrolls below
        // the last questionnaire.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_time, null);
        tv_time = footerView.findViewById(R.id.tv_time);
        questionnaireAdapter = new QuestionnaireAdapter();
        questionnaireAdapter.addFooterView(footerView);
        mRecyclerView.setAdapter(questionnaireAdapter);
        initTimePicker();
        // Requires the fragment to have been created with arguments; getArguments() returning null
        // would throw here.
        patientId = getArguments().getString(CommonPlanFragment.class.getName());
        noDataView = getViewById(R.id.no_data_view);
        isCreate = true;
        delete_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text also fires afterTextChanged below, which hides the button
                // again; the list itself is not re-queried.
                et_search.setText("");
                delete_view.setVisibility(View.GONE);
            }
        });

        // Only afterTextChanged acts: the clear button is visible exactly while the field holds at
        // least one character, including untrimmed spaces.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (et_search.getText().toString().length() > 0) {
                    delete_view.setVisibility(View.VISIBLE);
                } else {
                    delete_view.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void listeners() {

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the IME search action is consumed; returning false for other actions leaves
                // their default handling in place. The keyword is trimmed, so "  abc " is sent as
                // "abc".
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = et_search.getText().toString().trim();
                    requestList(keyword);
                    return true;
                }
                return false;
            }
        });


        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkUse();
            }
        });

        // pvTime must already exist here; it is built by initTimePicker, called from initWidgets.
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show();
            }
        });

        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(getContext()));
        // The old items are cleared before the request so they do not stay visible while it runs
        // or if it fails.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            questionnaireAdapter.getData().clear();
            questionnaireAdapter.notifyDataSetChanged();
            requestList("");
        });
        // Covers a fragment that is already visible when its views are built; setUserVisibleHint
        // may have run earlier, while isCreate was still false, and skipped its refresh.
        if (getUserVisibleHint() && !isRequest) {
            //可见且尚未请求过时自动获取列表
            mSmartRefreshLayout.autoRefresh();
        }

        questionnaireAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //通过view的tag拿到当前条目的数据
                selectedQuestionnaire = (QuestionnaireBean.DataBean) view.getTag();
                // The adapter selects by id as a string, so an id of 12 is passed as "12".
                questionnaireAdapter.select(selectedQuestionnaire.getId() + "");
            }
        });
    }

    /**
     * Builds the send-time picker once; its type flags show year, month, day, hour and minute and
     * hide seconds, and the earliest selectable time is the moment this method runs.
     */
    private void initTimePicker() {
        pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The label omits the year, while sendDate keeps the full Date that requestUse and
                // checkUse convert to milliseconds.
                tv_time.setText(UtilDate.format(date, "MM-dd HH:mm:ss"));
                sendDate = date;
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.0f)
                .setRangDate(Calendar.getInstance(), null)
                .isAlphaGradient(true)
                .setCancelColor(R.color.c_gray_7b7b7b)
                .build();

        // In dialog mode the picker sits in a dialog; its container is stretched to full width at
        // the bottom and the window gets a slide animation, bottom gravity and a light dim.
        Dialog dialog = pvTime.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);
                window.setGravity(Gravity.BOTTOM);
                window.setDimAmount(0.3f);
            }
        }
    }

    //查询问卷列表
    private void requestList(String keyword) {
        // The keyword is empty for pull-to-refresh and the trimmed search text for the search
        // action.
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        XCHttpAsyn.getAsyn(false, getContext(), AppConfig.getHostUrl("/survey/list"),
                params, new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // When checkCode rejects the response, the refresh is finished as failed
                        // and isRequest stays false, so the next visible transition refreshes
                        // again.
                        if (!GeneralReqExceptionProcess.checkCode(getContext(), getCode(), getMsg())) {
                            mSmartRefreshLayout.finishRefresh(false);
                            return;
                        }

                        try {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // Set before parsing, so a response that passed checkCode but fails to
                            // parse still counts as loaded and is not auto retried.
                            isRequest = true;
                            // The body is decoded as UTF-8, checked as JSON, then handed back as
                            // text to Gson for mapping into QuestionnaireBean.
                            JSONObject jsonObject = new JSONObject(new String(responseBody, XCConfig.ENCODING_UTF8));
                            QuestionnaireBean questionnaireBean = new Gson().fromJson(jsonObject.toString(), QuestionnaireBean.class);
                            List<QuestionnaireBean.DataBean> dataBeans = questionnaireBean.getData();
                            // A null or empty data list hides the list and shows the shared empty
                            // view with its own text, then ends the refresh as successful.
                            if (CollectionUtil.isBlank(dataBeans)) {
                                mRecyclerView.setVisibility(View.GONE);
                                ((TextView) noDataView.findViewById(R.id.follow_up_zero_data_tv)).setText("暂无问卷");
                                noDataView.setVisibility(View.VISIBLE);
                                mSmartRefreshLayout.finishRefresh();
                                return;
                            }
                            noDataView.setVisibility(View.GONE);
                            mRecyclerView.setBackground(getBaseActivity().getResources().getDrawable(R.drawable.dd_bg_white_ffffff_5));
                            // The send-time footer is made visible only once a non-empty list
                            // arrives; nothing here hides it again.
                            footerView.setVisibility(View.VISIBLE);

                            mSmartRefreshLayout.finishRefresh();
                            // setList replaces the adapter's data, so a search result swaps out
                            // whatever the previous request loaded.
                            questionnaireAdapter.setList(dataBeans);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mSmartRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // A transport failure leaves isRequest false, so loading is retried the
                        // next time the page becomes visible.
                        mSmartRefreshLayout.finishRefresh(false);
                    }
                });
    }

    //发送问卷
    private void requestUse() {
        // The body repeats checkUse's fields. Without a picked date, sendTime is taken again here,
        // so it can be a few milliseconds later than the value checkUse sent.
        JSONObject jsonObject = new JSONObject();
        try {
            if (null == sendDate) {
                jsonObject.put("sendTime", new Date().getTime());
            } else {
                jsonObject.put("sendTime", sendDate.getTime());
            }
            // selectedQuestionnaire is non-null here only because requestUse is reached solely
            // through checkUse, which returns early when nothing is selected.
            jsonObject.put("surveyId", selectedQuestionnaire.getId());
            jsonObject.put("patientId", patientId);
            jsonObject.put("doctorId", UtilSP.getUserId());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // doctorId and token travel as query parameters in the URL; doctorId is also repeated in
        // the JSON body.
        XCHttpAsyn.postAsync(false, getContext(), AppConfig.getHostUrl("/surveynew/send?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP.getUserToken()),
                jsonObject.toString(), new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        if (!GeneralReqExceptionProcess.checkCode(getContext(), getCode(), getMsg())) {
                            return;
                        }
                        try {
                            // The screen closes only after a send that passed checkCode; the catch
                            // absorbs an exception such as getActivity() being null after the
                            // fragment detached.
                            getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Nothing beyond the base handler runs on failure, so the screen stays
                        // open and the user can tap send again.
                        super.onFailure(statusCode, headers, responseBody, error);
                    }
                });
    }

    //检查发送的问卷是否重复
    private void checkUse() {
        // Sending requires a tapped item. selectedQuestionnaire keeps the last tapped item across
        // refreshes.
        if (null == selectedQuestionnaire) {
            shortToast("请选择要发送的问卷");
            return;
        }

        // sendTime is epoch milliseconds, for example a picked date converted with getTime(), or
        // the current time when none was picked.
        JSONObject jsonObject = new JSONObject();
        try {
            if (null == sendDate) {
                jsonObject.put("sendTime", new Date().getTime());
            } else {
                jsonObject.put("sendTime", sendDate.getTime());
            }
            jsonObject.put("surveyId", selectedQuestionnaire.getId());
            jsonObject.put("patientId", patientId);
            jsonObject.put("doctorId", UtilSP.getUserId());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        XCHttpAsyn.postAsync(false, getContext(),
                AppConfig.getHostUrl("/surveynew/sendCheck?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP.getUserToken()),
                jsonObject.toString(), new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Only code "0" sends straight away; checkCode is not consulted here, so
                        // every other code, error codes included, reaches the dialog below.
                        if ("0".equals(getCode())) {
                            try {
                                requestUse();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The dialog shows the server's message; the confirm button sends
                            // anyway through requestUse, the cancel button only dismisses and
                            // sends nothing.
                            new CommonDialog(getActivity(), getMsg(), "取消发送", "继续发送") {
                                @Override
                                public void confirmBtn() {
                                    requestUse();
                                }

                                @Override
                                public void cancelBtn() {
                                    dismiss();
                                }
                            }.show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A transport failure on the check stops the chain; requestUse is not
                        // called and no dialog is shown here.
                        super.onFailure(statusCode, headers, responseBody, error);
                    }
                });
    }
}
