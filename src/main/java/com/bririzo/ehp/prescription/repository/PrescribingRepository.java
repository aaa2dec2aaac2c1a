/*
 * Fetches diagnosis lists and prescription recommendations from remote services and hands each
 * parsed result to a MutableLiveData that the caller passes in. Every method builds a request and
 * sends it asynchronously with XCHttpAsyn. GET calls use form params, and POST calls use a JSON
 * body of doctor id, patient id and diagnosis list. Results are written only from the response
 * callback, so no method returns data directly. The class keeps no fields; the doctor id and token
 * are read from UtilSP on each call. The western detail call also writes into the shared
 * RecomMedicineHelper singleton and can open RecommendActivity, so its effects reach beyond its
 * LiveData.
 */
package com.bririzo.ehp.prescription.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.activity.RecommendActivity;
import com.bririzo.ehp.model.CommonPrescriptionBean;
import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.parse.Parse2CommonPrescriptionBean;
import com.bririzo.ehp.prescription.model.PrescriptionBean;
import com.bririzo.ehp.prescription.model.SumCnPrescriptionList;
import com.bririzo.ehp.prescription.model.SumPrescriptionList;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处方开具(recom/prescription)
 *
 */
public class PrescribingRepository {
    /**
     * 根据患者Id拉取最近诊断以及开具诊断列表
     *
     * @param activity
     * @param patientId
     * @param ifChinese  是否请求中成药
     * @param diagnoses
     */
    public void getDiagnoseList(Context activity, String patientId, int ifChinese, MutableLiveData<ArrayList<DiagnoseBean>> diagnoses) {

        // The doctor id is read from UtilSP at call time rather than passed in, so the request
        // carries whichever user is stored when the method runs.
        RequestParams params = new RequestParams();
        params.put("doctorId", UtilSP.getUserId());
        params.put("patientId", patientId);
        params.put("ifChinese", ifChinese);

        // The method returns at once; the answer arrives later on this handler, and the caller
        // observes diagnoses to get the result.
        XCHttpAsyn.getAsyn(activity, AppConfig.getRecordUrl("/record/recomDiagnosisList"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                // result_boolean is read after super.onSuccess has run; when it is false no value
                // is set and the LiveData keeps its previous content.
                if (result_boolean) {
                    ArrayList<DiagnoseBean> diagnoseBeans = new ArrayList<>();

                    // Each element of data becomes one DiagnoseBean holding only id and name, in
                    // server order; an empty data list yields an empty ArrayList, which is still
                    // published.
                    for (XCJsonBean xcJsonBean : result_bean.getList("data")) {
                        DiagnoseBean bean = new DiagnoseBean();

                        bean.id = xcJsonBean.getInt("id");
                        bean.name = xcJsonBean.getString("name");
                        diagnoseBeans.add(bean);
                    }
                    diagnoses.setValue(diagnoseBeans);
                }
            }

            @Override
            public void onFinish() {
                // The code check sits in onFinish rather than onFailure, so it runs after both the
                // success and failure paths whenever the base handler has a result_bean.
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
    }

    /**
     * 拉取分页的西药方推荐接口
     *
     * @param activity
     * @param diagnoses
     * @param pageNo      pageNo>=1
     * @param pageSize    pageSize>=1
     * @param type        1和0
     * @param patientId
     * @param prescriptions
     */
    public void getPrescriptionList(Context activity, List<DiagnoseBean> diagnoses, String patientId, int pageNo, int pageSize, int type, MutableLiveData<List<PrescriptionBean>> prescriptions) {

        // The body is assembled as JSON and posted as a string. For example, diagnoses {id 3, name
        // A} and {id 7, name B} with pageNo 1, pageSize 10 and type 0 give
        // {"doctorId":…,"patientId":…,"pageNo":1,"pageSize":10,"type":0,"diagnoses":[{"id":3,"name":"A"},{"id":7,"name":"B"}]}.
        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();
            // put(i, json) writes at index i, so the array keeps the order of the diagnoses list;
            // diagnoses must be non-null because size() is called on it directly.
            for (int i = 0; i < diagnoses.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("id", diagnoses.get(i).id);
                json.put("name", diagnoses.get(i).name);
                jsonArray.put(i, json);
            }

            jsonObject.put("doctorId", UtilSP.getUserId());
            jsonObject.put("patientId", patientId);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("type", type);
            jsonObject.put("diagnoses", jsonArray);

        } catch (JSONException e) {
            // A JSONException is only printed; the request below still goes out with whichever
            // fields were set before it was thrown.
            e.printStackTrace();
        }

        String url = AppConfig.getTuijianUrl("/recommend/prescription/recom/westernPageList");
        // doctorId and token travel in the query string, while everything else goes in the JSON
        // body.
        XCHttpAsyn.postAsync(activity, url + "?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP.getUserToken(), jsonObject.toString(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                if (result_boolean) {
                    try {
                        String jsonString = new String(responseBody, XCConfig.ENCODING_UTF8);
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONArray data = jsonObject.getJSONArray("data");
                        // The recommendation list sits one level down, at data[0].result; if data
                        // is empty or lacks result, the getters throw, the catch below prints it,
                        // and no value is set.
                        JSONArray result = data.getJSONObject(0).getJSONArray("result");
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the List<PrescriptionBean>
                        // element type that List.class would lose to erasure, so Gson builds
                        // PrescriptionBean elements instead of generic maps.
                        prescriptions.setValue(gson.fromJson(result.toString(), new TypeToken<List<PrescriptionBean>>() {}.getType()));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
    }

    /**
     * 全部西药方推荐
     *
     * @param activity
     * @param patientId
     * @param diagnoses
     * @param sumPrescriptionList
     */
    public void getAllPrescriptionList(Context activity, String patientId, List<DiagnoseBean> diagnoses, MutableLiveData<SumPrescriptionList> sumPrescriptionList) {

        // Same body as the paged western call but without pageNo, pageSize and type.
        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < diagnoses.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("id", diagnoses.get(i).id);
                json.put("name", diagnoses.get(i).name);
                jsonArray.put(i, json);
            }

            jsonObject.put("doctorId", UtilSP.getUserId());
            jsonObject.put("patientId", patientId);
            jsonObject.put("diagnoses", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The query string is built inside the argument to getTuijianUrl, whereas the paged calls
        // append it to the URL that getTuijianUrl returns.
        String url = AppConfig.getTuijianUrl("/recommend/prescription/recom/westernSumList?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP.getUserToken());
        XCHttpAsyn.postAsync(activity, url, jsonObject.toString(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                if (result_boolean) {
                    try {
                        String jsonString = new String(responseBody, XCConfig.ENCODING_UTF8);
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Unlike the paged calls, the whole first element of data is mapped, not a
                        // nested result array.
                        JSONObject result = data.getJSONObject(0);
                        Gson gson = new Gson();
                        // Gson maps data[0] onto SumPrescriptionList; JSON keys with no matching
                        // field are ignored by Gson's default settings.
                        sumPrescriptionList.setValue(gson.fromJson(result.toString(), new TypeToken<SumPrescriptionList>() {}.getType()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
    }

    /**
     * 全部中成药推荐
     *
     * @param activity
     * @param patientId
     * @param diagnoses
     * @param sumPrescriptionList
     */
    public void getAllCnPrescriptionList(Context activity, String patientId, List<DiagnoseBean> diagnoses, MutableLiveData<SumCnPrescriptionList> sumPrescriptionList) {
        // Builds the same diagnosis body as getAllPrescriptionList; only the endpoint and the
        // target type differ.
        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < diagnoses.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("id", diagnoses.get(i).id);
                json.put("name", diagnoses.get(i).name);
                jsonArray.put(i, json);
            }

            jsonObject.put("doctorId", UtilSP.getUserId());
            jsonObject.put("patientId", patientId);
            jsonObject.put("diagnoses", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = AppConfig.getTuijianUrl("/recommend/prescription/recom/chineseSumList?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP.getUserToken());
        XCHttpAsyn.postAsync(activity, url, jsonObject.toString(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                if (result_boolean) {
                    try {
                        String jsonString = new String(responseBody, XCConfig.ENCODING_UTF8);
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONArray data = jsonObject.getJSONArray("data");
                        // data[0] is mapped as a whole onto SumCnPrescriptionList; an empty data
                        // array throws inside the try and leaves the LiveData unchanged.
                        JSONObject result = data.getJSONObject(0);
                        Gson gson = new Gson();
                        sumPrescriptionList.setValue(gson.fromJson(result.toString(), new TypeToken<SumCnPrescriptionList>() {}.getType()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
    }


    /**
     * 拉取分页的中药方推荐接口
     *
     * @param activity
     * @param diagnoses
     * @param pageNo      pageNo>=1
     * @param pageSize    pageSize>=1
     * @param type        1和0
     * @param patientId
     * @param prescriptions
     */
    public void getCnPrescriptionList(Context activity, List<DiagnoseBean> diagnoses, String patientId, int pageNo, int pageSize, int type, MutableLiveData<List<PrescriptionEntity>> prescriptions) {

        // Chinese-medicine counterpart of getPrescriptionList: the body has the same fields, and
        // results are mapped to PrescriptionEntity rather than PrescriptionBean.
        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < diagnoses.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("id", diagnoses.get(i).id);
                json.put("name", diagnoses.get(i).name);
                jsonArray.put(i, json);
            }

            jsonObject.put("doctorId", UtilSP.getUserId());
            jsonObject.put("patientId", patientId);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("type", type);
            jsonObject.put("diagnoses", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        String url = AppConfig.getTuijianUrl("/recommend/prescription/recom/chinesePageList");
        XCHttpAsyn.postAsync(activity, url + "?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP.getUserToken(), jsonObject.toString(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                if (result_boolean) {
                    try {
                        String jsonString = new String(responseBody, XCConfig.ENCODING_UTF8);
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONArray data = jsonObject.getJSONArray("data");
                        // As in the western paged call, items are read from data[0].result, with
                        // the same catch-and-print behaviour when the shape differs.
                        JSONArray result = data.getJSONObject(0).getJSONArray("result");
                        Gson gson = new Gson();
                        prescriptions.setValue(gson.fromJson(result.toString(), new TypeToken<List<PrescriptionEntity>>() {}.getType()));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
    }

    /**
     * 根据
     * 1.id西药处方id
     * 2.patientId患者id
     * 3.type接口类型（1返回全部；0返回限制数量）
     *
     * @param activity
     * @param id
     * @param patientId
     * @param type
     * @param jumpRecommend         true 直接跳转到处方详情页，false 返回到界面操作
     * @param prescriptionBeanLiveData
     */
    public void getPrescriptionDetail(Context activity, String id, String patientId, int type, boolean jumpRecommend, MutableLiveData<CommonPrescriptionBean> prescriptionBeanLiveData) {
        // Parameters go out as a query on a GET; unlike the list calls, no doctor id or token is
        // added here.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("patientId", patientId);
        params.put("type", type);

        // This handler overrides only onSuccess, so failures are handled entirely by the base
        // XCHttpResponseHandler.
        XCHttpAsyn.getAsyn(activity, AppConfig.getTuijianUrl("/recommend/prescription/recom/westernDetail"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                // Unlike the other calls, this one is gated on the return value of checkCode, not
                // on result_boolean. So the code check and its messaging happen before any
                // parsing; an answer with an empty "data" sets nothing.
                if (GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg()) && !result_bean.getList("data").isEmpty()) {
                    CommonPrescriptionBean bean = new CommonPrescriptionBean();
                    // Only the first entry of data is parsed into the new bean; any further
                    // entries are ignored.
                    Parse2CommonPrescriptionBean.parse(result_bean.getList("data").get(0), bean, true);
                    // The parsed skus and diagnoses are copied into the patient drug info held by
                    // the RecomMedicineHelper singleton, which is state shared beyond this
                    // repository; the inventory-check flag is set to true on each successful load
                    // through this method.
                    RecomMedicineHelper.getInstance().getPatientDrugInfo().setList(bean.skus);
                    RecomMedicineHelper.getInstance().getPatientDrugInfo().setDiagnoseBeanList(bean.getDiagnoses());
                    RecomMedicineHelper.getInstance().getPatientDrugInfo().setCheckInventoryInfo(true);
                    // LiveData's setValue delivers to active observers synchronously and must be
                    // called on the main thread.
                    prescriptionBeanLiveData.setValue(bean);
                    RecomMedicineHelper.getInstance().getPatientDrugInfo().setRecomName(bean.name);
                    //跳转到处方详情
                    if (jumpRecommend) {
                        // The launch comes last, after every helper field including the
                        // recommendation name is set, and it uses the handler's context rather
                        // than the activity argument.
                        RecommendActivity.launch(context);
                    }
                }
            }
        });
    }

    /**
     * 根据
     * 1.id中药处方id
     * 2.patientId患者id
     * 3.type接口类型（1返回全部；0返回限制数量）
     *  @param activity
     * @param id
     * @param patientId
     * @param type
     * @param prescriptionBeanLiveData
     */
    public void getCnPrescriptionDetail(Context activity, String id, String patientId, int type, MutableLiveData<PrescriptionEntity> prescriptionBeanLiveData) {
        // Takes the same parameters as getPrescriptionDetail but touches no shared helper state
        // and opens no screen; the result reaches the caller only through the LiveData.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("patientId", patientId);
        params.put("type", type);

        XCHttpAsyn.getAsyn(activity, AppConfig.getTuijianUrl("/recommend/prescription/recom/chineseDetail"), params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                // Gated on result_boolean, unlike the western detail call, which uses checkCode's
                // return value.
                if (result_boolean) {
                    try {
                        String jsonString = new String(responseBody, XCConfig.ENCODING_UTF8);
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONArray data = jsonObject.getJSONArray("data");
                        JSONObject prescriptionObj = data.getJSONObject(0);
                        Gson gson = new Gson();

                        // data[0] is mapped directly into a PrescriptionEntity; an empty data
                        // array throws at getJSONObject(0) inside the try, so no value is set.
                        PrescriptionEntity bean = gson.fromJson(prescriptionObj.toString(), new TypeToken<PrescriptionEntity>() {}.getType());
                        prescriptionBeanLiveData.setValue(bean);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                super.onFailure(statusCode, headers, responseBody, e);
                // checkCode runs only when the base handler produced a result_bean, so a failure
                // without a parsed body shows no code message from this override.
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
    }
}
