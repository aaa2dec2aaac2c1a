/*
 * Builds patient selection lists for group sending from server JSON. The two constructors set up
 * different fields. The first takes a flat patient list for parseJsonToGroup; the second takes
 * letter groups plus a parallel letter list for parseJsonToAll. Caller lists are kept by reference
 * and filled in place, null arguments are replaced by new lists, and nothing is ever cleared, so
 * repeated parses append. parseJsonToAllNew does the grouped parse into lists passed at call time
 * instead of the fields.
 */
package com.bririzo.ehp.parse;

import android.text.TextUtils;

import com.bririzo.ehp.model.CheckPatientBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发列表字段的解析类
 */
public class Parse2GroupsPatientBean extends Parse2Bean {

    /**
     * One inner list per letter, at the same index as mLetterList; only the two-list constructor
     * sets it.
     */
    private List<List<CheckPatientBean>> mCheckPatientBeanList;
    /**
     * Flat patient list; only the single-list constructor sets it.
     */
    private List<CheckPatientBean>       mPatientBeanList;
    /**
     * Group keys parallel to mCheckPatientBeanList; only the two-list constructor sets it.
     */
    private List<String>                 mLetterList;

    /**
     * Keeps the caller's list itself, so parsed patients appear in it directly; the grouped fields
     * stay null.
     */
    public Parse2GroupsPatientBean(List<CheckPatientBean> checkPatientBeanList) {
        if (checkPatientBeanList != null) {
            mPatientBeanList = checkPatientBeanList;
        } else {
            mPatientBeanList = new ArrayList<>();
        }
    }

    /**
     * Keeps both caller lists by reference; mPatientBeanList stays null with this constructor.
     */
    public Parse2GroupsPatientBean(List<List<CheckPatientBean>> checkPatientBeanList, List<String> lstLetter) {
        if (checkPatientBeanList != null) {
            mCheckPatientBeanList = checkPatientBeanList;
        } else {
            mCheckPatientBeanList = new ArrayList<List<CheckPatientBean>>();
        }
        if (lstLetter != null) {
            mLetterList = lstLetter;
        } else {
            mLetterList = new ArrayList<String>();
        }
    }

    /**
     * Appends one unchecked patient per element of data into mPatientBeanList, so it depends on
     * the single-list constructor. Null data or an empty list adds nothing, and an exception stops
     * the loop but keeps the patients already added.
     */
    public void parseJsonToGroup(XCJsonBean data) {
        if (data != null) {
            try {
                List<XCJsonBean> list = data.getList("data");
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        CheckPatientBean patientBean = new CheckPatientBean();
                        patientBean.setPatientId(list.get(i).getString("patientId"));
                        patientBean.setPatientName(list.get(i).getString("name"));
                        patientBean.setPayAmount(list.get(i).getString("consultCost"));
                        patientBean.setCheck(false);
                        patientBean.setPatientAge(list.get(i).getString("age"));
                        patientBean.setPatientGender(list.get(i).getString("gender"));
                        patientBean.setPatientImgHead(list.get(i).getString("headUrl"));
                        mPatientBeanList.add(patientBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按首字母分组解析全部患者
     *
     * @return 解析出的患者总数
     */
    public int parseJsonToAll(XCJsonBean data) {
        // This counts the patients added. For example, groups of 3 and 2 patients
        // return 5.
        int patientCount = 0;
        if (data != null) {
            try {
                List<XCJsonBean> list = data.getList("data");
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String key = list.get(i).getString("key");
                        List<XCJsonBean> voList = list.get(i).getList("voList");
                        // A group is kept only with a non-empty key and at least one patient;
                        // skipping it in both lists keeps letters and groups aligned by index.
                        if (!TextUtils.isEmpty(key) && voList != null && voList.size() > 0) {
                            mLetterList.add(key);
                            ArrayList<CheckPatientBean> patientBeanList = new ArrayList<>();
                            for (int j = 0; j < voList.size(); j++) {
                                CheckPatientBean patientBean = new CheckPatientBean();
                                patientBean.setPatientId(voList.get(j).getString("id"));
                                // remarkName is preferred, and the plain name is used only when
                                // the remark is empty.
                                if (TextUtils.isEmpty(voList.get(j).getString("remarkName"))) {
                                    patientBean.setPatientName(voList.get(j).getString("name"));
                                } else {
                                    patientBean.setPatientName(voList.get(j).getString("remarkName"));
                                }
                                patientBean.setPayAmount(voList.get(j).getString("consultCost"));
                                patientBean.setCheck(false);
                                patientBean.setPatientAge(voList.get(j).getString("age"));
                                patientBean.setPatientLetter(voList.get(j).getString("abcKey"));
                                patientBean.setPatientGender(voList.get(j).getString("gender"));
                                patientBean.setPatientImgHead(voList.get(j).getString("patientIcon"));
                                // Unlike the other patient fields, defaultConsultCost is read as
                                // an int.
                                patientBean.setDefaultConsultCost(voList.get(j).getInt("defaultConsultCost"));
                                patientBeanList.add(patientBean);
                                patientCount++;
                            }
                            // The group list is added only after all its patients are read.
                            mCheckPatientBeanList.add(patientBeanList);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return patientCount;
    }

    /**
     * Same grouped parse as parseJsonToAll, but it writes into the letters and
     * checkPatientBeanList arguments. It uses none of the fields and works with either
     * constructor; both arguments must be non-null once any group qualifies.
     */
    public int parseJsonToAllNew(XCJsonBean data, List<List<CheckPatientBean>> checkPatientBeanList, List<String> letters) {
        int patientCount = 0;
        if (data != null) {
            try {
                List<XCJsonBean> list = data.getList("data");
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String key = list.get(i).getString("key");
                        List<XCJsonBean> voList = list.get(i).getList("voList");
                        if (!TextUtils.isEmpty(key) && voList != null && voList.size() > 0) {
                            letters.add(key);
                            ArrayList<CheckPatientBean> patientBeanList = new ArrayList<>();
                            for (int j = 0; j < voList.size(); j++) {
                                CheckPatientBean patientBean = new CheckPatientBean();
                                patientBean.setPatientId(voList.get(j).getString("id"));
                                if (TextUtils.isEmpty(voList.get(j).getString("remarkName"))) {
                                    patientBean.setPatientName(voList.get(j).getString("name"));
                                } else {
                                    patientBean.setPatientName(voList.get(j).getString("remarkName"));
                                }
                                patientBean.setPayAmount(voList.get(j).getString("consultCost"));
                                patientBean.setCheck(false);
                                patientBean.setPatientAge(voList.get(j).getString("age"));
                                patientBean.setPatientLetter(voList.get(j).getString("abcKey"));
                                patientBean.setPatientGender(voList.get(j).getString("gender"));
                                patientBean.setPatientImgHead(voList.get(j).getString("patientIcon"));
                                patientBean.setDefaultConsultCost(voList.get(j).getInt("defaultConsultCost"));
                                patientBeanList.add(patientBean);
                                patientCount++;
                            }
                            checkPatientBeanList.add(patientBeanList);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return patientCount;
    }

    /**
     * Empty; parsing goes through the named methods above.
     */
    @Override
    public void parseJson(XCJsonBean data) {

    }
}
