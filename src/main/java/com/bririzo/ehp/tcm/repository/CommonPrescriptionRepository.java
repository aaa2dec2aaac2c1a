/*
 * Wraps the herbal prescription endpoints in methods that start an asynchronous request and report
 * back through MutableLiveData. Each method builds its URL through AppConfig, sends either a JSON
 * body or RequestParams, and in onSuccess publishes a result only when the handler's
 * result_boolean is true, parsing result_bean with a fresh Parse2BeanHelper where a list or entity
 * is expected. onFinish then passes the handler's code and message to
 * GeneralReqExceptionProcess.checkCode whenever result_bean is not null, whether or not the call
 * succeeded. On failure no value is ever set, so observers of the LiveData receive nothing.
 */
package com.bririzo.ehp.tcm.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.tcm.entity.BottomDialogEntity;
import com.bririzo.ehp.tcm.entity.MedicineDetailEntity;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;
import com.bririzo.ehp.tcm.entity.PrescriptionShowEntity;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 常用处方
 */
public class CommonPrescriptionRepository {

    /**
     * 获取常用处方列表
     */
    public MutableLiveData<List<PrescriptionEntity>> getCommonPrescriptionList(Context context, String keyword) {
        // The body repeats doctorId, which also goes in the query string below; if a put throws,
        // the exception is only printed and the request is still sent with whatever was already
        // added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("doctorId", UtilSP.getUserId());
            jsonObject.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returned at once while still empty; it gets a value only later, when the request
        // succeeds.
        MutableLiveData<List<PrescriptionEntity>> mutableLiveData = new MutableLiveData<>();
        // The POST endpoints here carry doctorId and token in the query string, while the JSON
        // body carries the request data.
        String url = AppConfig.getTuijianUrl(AppConfig.chinese_prescription_list + "?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP
                .getUserToken());
        // The callbacks below run after this method has already returned the LiveData.
        XCHttpAsyn.postAsync(context, url, jsonObject.toString(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The base onSuccess runs first, before result_boolean and result_bean are read.
                super.onSuccess(statusCode, headers, responseBody);
                // This method and the medicine list use setValue, which LiveData allows only on
                // the main thread, so they depend on the handler calling back there; the other
                // methods use postValue, which may be called from any thread.
                if (result_boolean) {
                    Parse2BeanHelper parse2BeanHelper = new Parse2BeanHelper();
                    List<PrescriptionEntity> list = parse2BeanHelper.parse2PrescriptionEntityList(result_bean);
                    mutableLiveData.setValue(list);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // checkCode runs here whether or not result_boolean was true, and is skipped only
                // when result_bean is null.
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * 获取中药药品列表
     */
    public MutableLiveData<List<MedicineDetailEntity>> getChineseMedicineList(Context context, String keyword) {
        RequestParams params = new RequestParams();
        // This GET sends keyword as a query parameter instead of a JSON body and adds no doctorId
        // or token to the URL.
        params.put("keyword", keyword);
        MutableLiveData<List<MedicineDetailEntity>> mutableLiveData = new MutableLiveData<>();
        // Built through getb2cUrl, the only call in this class that does not use getTuijianUrl.
        String url = AppConfig.getb2cUrl(AppConfig.chinese_medicine);
        XCHttpAsyn.getAsyn(context, url, params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    Parse2BeanHelper parse2BeanHelper = new Parse2BeanHelper();
                    List<MedicineDetailEntity> list = parse2BeanHelper.parse2MedicineDetailEntityList(result_bean);
                    mutableLiveData.setValue(list);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * 获取处方组
     */
    public MutableLiveData<List<BottomDialogEntity>> getGroupList(Context context) {
        MutableLiveData<List<BottomDialogEntity>> mutableLiveData = new MutableLiveData<>();
        String url = AppConfig.getTuijianUrl(AppConfig.chinese_prescription_group);
        // Sends no parameters of its own, only the fixed endpoint.
        XCHttpAsyn.getAsyn(context, url, new RequestParams(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    Parse2BeanHelper parse2BeanHelper = new Parse2BeanHelper();
                    List<BottomDialogEntity> list = parse2BeanHelper.parse2GroupEntityList(result_bean);
                    // postValue delivers on the main thread later; if two posts land before
                    // delivery, observers see only the last one.
                    mutableLiveData.postValue(list);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * 获取枚举
     */
    public MutableLiveData<List<BottomDialogEntity>> getChineseEnumList(Context context, int code) {
        RequestParams requestParams = new RequestParams();
        // code is the only query parameter; this call and getGroupList both produce
        // BottomDialogEntity lists, but each uses its own parse method.
        requestParams.put("code", code);
        MutableLiveData<List<BottomDialogEntity>> mutableLiveData = new MutableLiveData<>();
        String url = AppConfig.getTuijianUrl(AppConfig.chinese_prescription_enum);
        XCHttpAsyn.getAsyn(context, url, requestParams, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    Parse2BeanHelper parse2BeanHelper = new Parse2BeanHelper();
                    List<BottomDialogEntity> list = parse2BeanHelper.parse2EnumEntityList(result_bean);
                    mutableLiveData.postValue(list);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * 添加处方组
     */
    public void addPrescriptionGroup(Context context, String name, MutableLiveData<Boolean> mutableLiveData) {
        // Takes the caller's LiveData instead of returning one, so several calls can report into
        // the same observer; it receives true only on success and is never set to false.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("doctorId", UtilSP.getUserId());
            jsonObject.put("groupName", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same URL shape as the other JSON POSTs: an endpoint path plus doctorId and token as
        // query parameters.
        String url = AppConfig.getTuijianUrl(AppConfig.chinese_prescription_group_add + "?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP
                .getUserToken());
        XCHttpAsyn.postAsync(context, url, jsonObject.toString(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    mutableLiveData.postValue(true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
    }

    /**
     * 删除处方
     */
    public void delPrescription(Context context, int id, MutableLiveData<Boolean> mutableLiveData) {
        // On success the caller's LiveData gets true; on failure it is left unchanged, so a true
        // from an earlier delete stays as its value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("doctorId", UtilSP.getUserId());
            jsonObject.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = AppConfig.getTuijianUrl(AppConfig.chinese_prescription_del + "?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP
                .getUserToken());
        XCHttpAsyn.postAsync(context, url, jsonObject.toString(), new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    mutableLiveData.postValue(true);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
    }

    /**
     * 添加中药常用处方
     */
    public MutableLiveData<String> addCommonPrescription(Context context, PrescriptionEntity prescriptionEntity) {
        // Gson writes every non-transient field of the entity, including the header and footer row
        // flags, and by default drops null fields from the JSON body.
        Gson gson = new Gson();
        String json = gson.toJson(prescriptionEntity);
        MutableLiveData<String> mutableLiveData = new MutableLiveData<>();
        String url = AppConfig.getTuijianUrl(AppConfig.chinese_prescription_add + "?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP
                .getUserToken());
        XCHttpAsyn.postAsync(context, url, json, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    // The result is the text "true" rather than a Boolean, and nothing is posted
                    // on failure.
                    mutableLiveData.postValue("true");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * 更新中药常用处方
     */
    public MutableLiveData<String> editCommonPrescription(Context context, PrescriptionEntity prescriptionEntity) {
        // Same request shape and result as addCommonPrescription; only the endpoint constant
        // differs.
        Gson gson = new Gson();
        String json = gson.toJson(prescriptionEntity);
        MutableLiveData<String> mutableLiveData = new MutableLiveData<>();
        String url = AppConfig.getTuijianUrl(AppConfig.chinese_prescription_edit + "?doctorId=" + UtilSP.getUserId() + "&token=" + UtilSP
                .getUserToken());
        XCHttpAsyn.postAsync(context, url, json, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    mutableLiveData.postValue("true");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * 获取中药常用处方详情
     */
    public MutableLiveData<PrescriptionEntity> getPrescriptionDetail(Context context, int id) {
        RequestParams params = new RequestParams();
        // Sends only id; the entity is parsed with the same method that getCnPrescriptionDetail
        // uses.
        params.put("id", id);
        MutableLiveData<PrescriptionEntity> mutableLiveData = new MutableLiveData<>();
        String url = AppConfig.getTuijianUrl(AppConfig.chinese_prescription_detail);
        XCHttpAsyn.getAsyn(context, url, params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    Parse2BeanHelper parse2BeanHelper = new Parse2BeanHelper();
                    PrescriptionEntity prescriptionEntity = parse2BeanHelper.parse2PrescriptionEntity(result_bean);
                    mutableLiveData.postValue(prescriptionEntity);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * 获取中药推荐处方详情
     */
    public MutableLiveData<PrescriptionEntity> getCnPrescriptionDetail(Context context, int id, int patientId, int type) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("patientId", patientId);
        params.put("type", type);
        MutableLiveData<PrescriptionEntity> mutableLiveData = new MutableLiveData<>();
        // Uses a literal path instead of an AppConfig constant, and adds patientId and type as
        // query parameters next to id, passed through unchecked.
        String url = AppConfig.getTuijianUrl("/recommend/prescription/recom/chineseDetail");
        XCHttpAsyn.getAsyn(context, url, params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    Parse2BeanHelper parse2BeanHelper = new Parse2BeanHelper();
                    PrescriptionEntity prescriptionEntity = parse2BeanHelper.parse2PrescriptionEntity(result_bean);
                    mutableLiveData.postValue(prescriptionEntity);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
        return mutableLiveData;
    }

    /**
     * 获取中药推荐处方的展示详情
     */
    public MutableLiveData<PrescriptionShowEntity> getPrescriptionShow(Context context, String recomId) {
        RequestParams params = new RequestParams();
        // Uses postAsyn with RequestParams rather than postAsync with a JSON string as the other
        // POST calls do, and puts no doctorId or token in the URL.
        params.put("recomId", recomId);
        MutableLiveData<PrescriptionShowEntity> mutableLiveData = new MutableLiveData<>();
        String url = AppConfig.getTuijianUrl(AppConfig.chinese_medicine_prescription_detail);
        XCHttpAsyn.postAsyn(context, url, params, new XCHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (result_boolean) {
                    Parse2BeanHelper parse2BeanHelper = new Parse2BeanHelper();
                    // The parsed entity is posted without a null check, so observers get whatever
                    // the parser returns.
                    PrescriptionShowEntity prescriptionShowEntity = parse2BeanHelper.parse2PrescriptionShowEntity(result_bean);
                    mutableLiveData.postValue(prescriptionShowEntity);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (result_bean != null) {
                    GeneralReqExceptionProcess.checkCode(context, getCode(), getMsg());
                }
            }
        });
        return mutableLiveData;
    }
}
