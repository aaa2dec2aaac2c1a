/*
 * Converts server JSON wrapped in XCJsonBean into ChatModel patient entries for list and detail
 * screens, reading every key through a PatientAbcBean instance. parse, parseList, parseSort and
 * parseABCList find the patient arrays inside "data" and pass each one to setXC_ChatModelList,
 * which builds one ChatModel per element. They differ in how they lay out the result: one flat
 * list, or parallel lists of letter keys and patient groups. parseSort also puts the attention
 * group first under PatientFragment.myAttention and sorts it with the shared SortChineseName
 * comparator. parseGroupList and parsePatientBean map simpler shapes, and every method catches its
 * own exceptions instead of throwing them.
 */
package com.bririzo.ehp.parse;

import android.text.TextUtils;

import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.maintab.PatientFragment;
import com.bririzo.ehp.model.PatientInfo;
import com.bririzo.ehp.modelflag.PatientAbcBean;
import com.bririzo.ehp.util.CollectionUtil;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Parse2PatientBean {

	/**
	 * Treats every element of data as a patient record and tags each one with an empty
	 * isAttention. The results are appended to list without clearing it. A null bean or an empty
	 * data list adds nothing.
	 */
	public static void parseList(ArrayList<ChatModel> list, XCJsonBean jsonBean) {
		if (jsonBean == null) {
			return;
		}
		try {
			PatientAbcBean patientAbcBean = new PatientAbcBean();
			List<XCJsonBean> jsonBeans_patient = jsonBean.getList(patientAbcBean.data);

			if (jsonBeans_patient == null || jsonBeans_patient.size() == 0) {
				return;
			}

			list.addAll(setXC_ChatModelList(jsonBeans_patient, ""));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Only data[0] is read, and the output is one flat list with no letter keys. Attention
     * patients (specList, tagged "true") come first, then the voList of each abcList group (tagged
     * "false") in server order, all appended to list.
     */
    public static void parse(ArrayList<ChatModel> list, XCJsonBean jsonBean) {
        if (jsonBean == null) {
            return;
        }
        try {
            PatientAbcBean patientAbcBean = new PatientAbcBean();
            List<XCJsonBean> jsonBeans_all = jsonBean.getList(patientAbcBean.data);

            if (jsonBeans_all == null || jsonBeans_all.size() == 0 || jsonBeans_all.get(0) == null) {
                return;
            }
            // specList is optional: when it is missing, parsing still goes on to abcList.
            List<XCJsonBean> jsonBeans_spec = jsonBeans_all.get(0).getList(patientAbcBean.specList);
            if (jsonBeans_spec != null && jsonBeans_spec.size() > 0) {
                list.addAll(setXC_ChatModelList(jsonBeans_spec, "true"));
            }

            List<XCJsonBean> jsonBeans_abc = jsonBeans_all.get(0).getList(patientAbcBean.abcList);
            if (jsonBeans_abc == null || jsonBeans_abc.size() <= 0) {
                return;
            }
            for (XCJsonBean jsonBean_abc : jsonBeans_abc) {
                List<XCJsonBean> jsonBeans_patient = jsonBean_abc.getList(patientAbcBean.voList);

                if (jsonBeans_patient == null || jsonBeans_patient.size() <= 0) {
                    continue;
                }
                list.addAll(setXC_ChatModelList(jsonBeans_patient, "false"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds two parallel lists in which patientLetterList.get(i) is the heading for list.get(i).
     * The inner lists always hold ChatModel objects, whatever T is, because of the unchecked cast.
     */
    public static <T> void parseSort(ArrayList<String> patientLetterList, List<List<T>> list, XCJsonBean jsonBean) {
		if (jsonBean == null) {
			return;
		}
		try {
			PatientAbcBean patientAbcBean = new PatientAbcBean();
			List<XCJsonBean> jsonBeans_all = jsonBean.getList(patientAbcBean.data);

			if (jsonBeans_all == null || jsonBeans_all.size() == 0 || jsonBeans_all.get(0) == null) {
				return;
			}

			XCJsonBean jsonBean0 = jsonBeans_all.get(0);
            // Both outputs are cleared only after data[0] has been found. A null bean or empty
            // data therefore leaves the caller's previous contents in place.
            patientLetterList.clear();
            list.clear();

            List<XCJsonBean> jsonBeans_spec = jsonBean0.getList(patientAbcBean.specList);
            if (jsonBeans_spec != null && jsonBeans_spec.size() > 0) {

                List<ChatModel> personEntityList = setXC_ChatModelList(jsonBeans_spec, "true");
                if (personEntityList != null && personEntityList.size() > 0) {
                    patientLetterList.add(PatientFragment.myAttention);
                    // Only the attention group is sorted, by letter and then by newest createTime.
                    // The letter groups keep the server's order.
                    Collections.sort(personEntityList, getSortChineseName());
                    list.add((List<T>) personEntityList);
                }
            }

            List<XCJsonBean> jsonBeans_abc = jsonBean0.getList(patientAbcBean.abcList);
			if (jsonBeans_abc == null || jsonBeans_abc.size() <= 0) {
				return;
			}
			for (XCJsonBean jsonBean_abc : jsonBeans_abc) {
				List<XCJsonBean> jsonBeans_patient = jsonBean_abc.getList(patientAbcBean.voList);
				if (jsonBeans_patient == null || jsonBeans_patient.size() <= 0) {
					continue;
				}
				// A group with patients but no key is skipped, so no group is added without a
				// heading.
				String abckey = jsonBean_abc.getString(patientAbcBean.key);
				if (TextUtils.isEmpty(abckey)) {
					continue;
				}
				List<ChatModel> personEntityList = setXC_ChatModelList(jsonBeans_patient, "false");
				if (personEntityList == null || personEntityList.size() <= 0) {
					continue;
				}
				// The key and its group are added together so the two lists stay the same length.
				patientLetterList.add(abckey);
				list.add((List<T>) personEntityList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Here every element of data is itself a letter group, with no specList or abcList wrapper,
	 * and the outputs are appended to without clearing. The key is added before the conversion,
	 * but setXC_ChatModelList never returns null, so the two lists stay aligned.
	 */
	public static void parseABCList(ArrayList<String> patientLetterList, List<List<ChatModel>> list, XCJsonBean jsonBean) {
		if (jsonBean == null) {
			return;
		}
		try {
			PatientAbcBean patientAbcBean = new PatientAbcBean();
			List<XCJsonBean> jsonBeans_all = jsonBean.getList(patientAbcBean.data);

			if (jsonBeans_all == null || jsonBeans_all.size() == 0 || jsonBeans_all.get(0) == null) {
				return;
			}
			for (XCJsonBean jsonBeans_abc : jsonBeans_all) {
				String key = jsonBeans_abc.getString(patientAbcBean.key);
				List<XCJsonBean> jsonBeans_patient = jsonBeans_abc.getList(patientAbcBean.voList);
				if (TextUtils.isEmpty(key) || jsonBeans_patient == null || jsonBeans_patient.size() <= 0) {
					continue;
				}
				patientLetterList.add(key);
				List<ChatModel> personEntityList = setXC_ChatModelList(jsonBeans_patient, "false");

				list.add(personEntityList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 设置人员实体 属性 */
	public static ArrayList<ChatModel> setXC_ChatModelList(List<XCJsonBean> jsonBeans, String isAttention) {

		// Builds one ChatModel per JSON element, and every entry gets the same isAttention string.
		// An exception from an element goes to the outer catch, which ends the loop. The entries
		// built before that one are still returned, so the result may be short but is never null.
		ArrayList<ChatModel> personEntityList = new ArrayList<>();
		PatientAbcBean patientAbcBean = new PatientAbcBean();

		try {

			for (XCJsonBean jsonBeans_patient : jsonBeans) {
				ChatModel pEntity = new ChatModel();
				pEntity.getUserPatient().setPatientId(jsonBeans_patient.getString(patientAbcBean.id));// 设置id
				pEntity.getUserPatient().setPatientImgHead(jsonBeans_patient.getString(patientAbcBean.patientIcon));// 头像
				pEntity.getUserPatient().setPatientMemoName(jsonBeans_patient.getString(patientAbcBean.remarkName));// 备注
				pEntity.getUserPatient().setPatientName(jsonBeans_patient.getString(patientAbcBean.name));// 真实姓名
				pEntity.getUserPatient().setPatientNickName(jsonBeans_patient.getString(patientAbcBean.nickName));// 昵称
				pEntity.getUserPatient().setPatientLetter(jsonBeans_patient.getString(patientAbcBean.abckey));// 字母
				pEntity.getUserPatient().setPatientAge(jsonBeans_patient.getString(patientAbcBean.age));// 年龄
				pEntity.getUserPatient().setPatientGender(jsonBeans_patient.getString(patientAbcBean.gender));// 性别
				pEntity.getUserPatient().setCreateTime(jsonBeans_patient.getString(patientAbcBean.createTime));// 创建时间
				pEntity.getUserPatient().setCityName(jsonBeans_patient.getString(patientAbcBean.cityName));// 城市
				pEntity.getUserPatient().setIsAttention(isAttention);// 是否是关注的
				// shield "true" becomes "1" and "false" becomes "0". Any other value, including a
				// missing one, leaves IsShield unset.
				if ("true".equals(jsonBeans_patient.getString(patientAbcBean.shield))) {
					pEntity.getUserPatient().setIsShield("1");
				} else if ("false".equals(jsonBeans_patient.getString(patientAbcBean.shield))) {
					pEntity.getUserPatient().setIsShield("0");
				}
				String source = jsonBeans_patient.getString(patientAbcBean.source);
				// source is stored only when it is non-empty, so an empty value does not replace
				// what the ChatModel already holds.
				if(!TextUtils.isEmpty(source)){
					pEntity.getUserPatient().setSource(source);// 用户来源
				}
                pEntity.getUserPatient().setPayAmount(jsonBeans_patient.getString(patientAbcBean.consultCost));// 报价金额

				String group = "";
				// The group names are joined with a full-width comma, for example ["A","B","C"]
				// gives "A，B，C". If reading the list throws, or it is null and size() throws, the
				// error is swallowed and finally still stores what was built so far, "" at least.
				try {
					List<String> groups = jsonBeans_patient.getStringList(patientAbcBean.myGroup);
					if (groups.size() > 0) {
						for (int g = 0; g < groups.size(); g++) {
							if (g == 0) {
								group = groups.get(g);
							} else {
								group += "，" + groups.get(g);
							}
						}
					}
				} catch (Exception e) {
				} finally {
					pEntity.getUserPatient().setMyGroup(group);// 分组
				}

				String diagnosis = "";
				try {
					// Same pattern as groups, but joined with "、", for example ["x","y"] gives
					// "x、y".
					List<String> diagnosiss = jsonBeans_patient.getStringList(patientAbcBean.diagnosis);
					if (diagnosiss.size() > 0) {
						for (int g = 0; g < diagnosiss.size(); g++) {
							if (g == 0) {
								diagnosis = diagnosiss.get(g);
							} else {
								diagnosis += "、" + diagnosiss.get(g);
							}
						}
					}
				} catch (Exception e) {
				} finally {
					pEntity.getUserPatient().setDiagnosis(diagnosis);// 诊断
				}
				pEntity.getUserPatient().setRepurchase(jsonBeans_patient.getString(patientAbcBean.repurchase));// 是否再购
				pEntity.getUserPatient().setRepurchaseMsg(jsonBeans_patient.getString(patientAbcBean.repurchaseMsg));// 再购消息内容

				pEntity.getUserPatient().setLoyalCustomers(jsonBeans_patient.getString(patientAbcBean.loyalCustomers));// 是否忠实客户
				pEntity.getUserPatient().setLoyalCustomersMsg(jsonBeans_patient.getString(patientAbcBean.loyalCustomersMsg));// 忠实客户消息内容

				pEntity.getUserPatient().setXdayNoMedicine(jsonBeans_patient.getString(patientAbcBean.xdayNoMedicine));// 药不满x天
				pEntity.getUserPatient().setXdayNoMedicineMsg(jsonBeans_patient.getString(patientAbcBean.xdayNoMedicineMsg));// 药不满x天消息内容

				pEntity.getUserPatient().setXdayRevisit(jsonBeans_patient.getString(patientAbcBean.xdayRevisit));// 复诊逾期
				pEntity.getUserPatient().setXdayRevisitMsg(jsonBeans_patient.getString(patientAbcBean.xdayRevisitMsg));// 复诊逾期消息内容

				pEntity.getUserPatient().setSubscribe(jsonBeans_patient.getString(patientAbcBean.subscribe));// 关注
				pEntity.getUserPatient().setSubscribeMsg(jsonBeans_patient.getString(patientAbcBean.subscribeMsg));// 回复消息内容

                // Unlike groups and diagnosis, the tag list is stored as a list and not joined
                // into one string. These calls have no try of their own, so an exception here ends
                // the whole loop through the outer catch.
                pEntity.getUserPatient().setMyTag(jsonBeans_patient.getStringList(patientAbcBean.myTag));// 标签
                pEntity.getUserPatient().setTotalSession(jsonBeans_patient.getInt(patientAbcBean.totalSession));// 问诊记录数
                pEntity.getUserPatient().setLastSessionTime(jsonBeans_patient.getString(patientAbcBean.lastSessionTime));// 问诊记录最后时间

				personEntityList.add(pEntity);
			}

		} catch (Exception e) {
		}

		return personEntityList;
	}


	//组教列表
	public static void parseGroupList(ArrayList<ChatModel> list, XCJsonBean jsonBean) {
		// Each element of data becomes one ChatModel with only id, icon, remark name, real name
		// and group id set. The entries are appended to list without clearing it.
		if (jsonBean == null) {
			return;
		}
		try {
			PatientAbcBean abcBean = new PatientAbcBean();
			List<XCJsonBean> jsonBeans_all = jsonBean.getList(abcBean.data);

			if (jsonBeans_all == null || jsonBeans_all.size() == 0 ) {
				return;
			}
			for (XCJsonBean jsonBeans_abc : jsonBeans_all) {
				ChatModel pEntity = new ChatModel();
				// The id comes from the patientId key here, not from the id key that
				// setXC_ChatModelList uses.
				pEntity.getUserPatient().setPatientId(jsonBeans_abc.getString(abcBean.patientId));// 设置id
				pEntity.getUserPatient().setPatientImgHead(jsonBeans_abc.getString(abcBean.patientIcon));// 头像
				pEntity.getUserPatient().setPatientMemoName(jsonBeans_abc.getString(abcBean.remarkName));// 备注
				pEntity.getUserPatient().setPatientName(jsonBeans_abc.getString(abcBean.name));// 真实姓名
                pEntity.getUserPatient().setGroupId(jsonBeans_abc.getString(abcBean.groupId));
				list.add(pEntity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    //患者备注信息详情
    public static boolean parsePatientBean(ChatModel pEntity, XCJsonBean jsonBean) {
        // Fills the caller's ChatModel in place from data[0].patientRemarkInfo. It returns false
        // for a null bean, empty data, a missing remark object or any exception, and pEntity may
        // already be partly filled in the exception case.
        if (jsonBean == null) {
            return false;
        }
        try {
            PatientAbcBean pAbc = new PatientAbcBean();
            List<XCJsonBean> jsonBeans_all = jsonBean.getList(pAbc.data);

            if (jsonBeans_all == null || jsonBeans_all.size() == 0 ) {
                return false;
            }
            XCJsonBean remarkInfo = jsonBeans_all.get(0).getModel("patientRemarkInfo");
            if (remarkInfo ==null) {
                return false;
            }

            pEntity.getUserPatient().setPatientId(remarkInfo.getString(pAbc.patientId)); // 设置id
            pEntity.getUserPatient().setPatientImgHead(remarkInfo.getString(pAbc.patientIcon)); // 头像
            pEntity.getUserPatient().setPatientMemoName(remarkInfo.getString(pAbc.remarkName)); // 备注
            pEntity.getUserPatient().setPatientName(remarkInfo.getString(pAbc.name)); // 真实姓名
            pEntity.getUserPatient().setPatientNickName(remarkInfo.getString(pAbc.nickName)); // 昵称
            pEntity.getUserPatient().setPatientAge(remarkInfo.getString(pAbc.age)); // 年龄

            String gender = remarkInfo.getString(pAbc.gender);
            // Normalizes gender: "男" or "1" gives "1", "女" or "0" gives "0", and anything else,
            // including null, gives "".
            if ("男".equals(gender) || "1".equals(gender)) {
                gender = "1";
            } else if ("女".equals(gender) || "0".equals(gender)) {
                gender = "0";
            } else {
                gender = "";
            }

            pEntity.getUserPatient().setPatientGender(gender); // 性别
            pEntity.getUserPatient().setPayAmount(remarkInfo.getString(pAbc.consultCost)); // 获取报价金额
            pEntity.getUserPatient().setShowTips(remarkInfo.getString(pAbc.showTips)); // 是否显示提示
            // The city is read from the literal "address" key, not through a PatientAbcBean field.
            pEntity.getUserPatient().setCityName(remarkInfo.getString("address"));// 城市

            // A PatientInfo is always attached, left empty when tipsInfo is missing, so callers
            // receive a tips object even when the server sends none.
            PatientInfo patientInfo = new PatientInfo();
            XCJsonBean tipsInfo = remarkInfo.getModel("tipsInfo");
            if (tipsInfo != null) {
                patientInfo.setRemarkName(tipsInfo.getString("remarkName"));
                patientInfo.setGender(tipsInfo.getString("gender"));
                patientInfo.setAge(tipsInfo.getString("age"));
                patientInfo.setAddress(tipsInfo.getString("address"));
                patientInfo.setPhone(tipsInfo.getString("phone"));
            }
            pEntity.getUserPatient().setTipsInfo(patientInfo);

            // The group list is read from data[0] beside patientRemarkInfo, not from inside it.
            List<XCJsonBean> groupList = jsonBeans_all.get(0).getList("patientGroupList"); // 分组
            if (CollectionUtil.isBlank(groupList)) {
                pEntity.getUserPatient().setMyGroup("");
            } else {
                StringBuilder sb = new StringBuilder("");
                for (XCJsonBean group : groupList) {
                    // Each name is followed by "，", so the built string ends with the separator
                    // that is passed to getStringWithoutLast.
                    sb.append(group.getString("groupName") + "，");
                }
                pEntity.getUserPatient().setMyGroup(UtilString.getStringWithoutLast(sb.toString(), "，"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * A single comparator instance is shared by every parseSort call. It is created on the first
     * call to getSortChineseName.
     */
    private static SortChineseName sortChineseName;

    public static SortChineseName getSortChineseName() {
        if (sortChineseName == null) {
            sortChineseName = new SortChineseName();
        }
        return sortChineseName;
    }

    public static class SortChineseName implements Comparator<ChatModel> {

        /**
         * One Collator for the China locale, created with the comparator and reused for every
         * comparison. A null letter or createTime makes Collator.compare throw
         * NullPointerException, which parseSort's catch absorbs after it has already cleared its
         * outputs.
         */
        Collator cmp = Collator.getInstance(Locale.CHINA);

        SortChineseName() {
        }

        @Override
        public int compare(ChatModel o1, ChatModel o2) {
            // Patients are ordered by letter using the China-locale collator. When letters are
            // equal, the one whose createTime collates later comes first; equal ones compare 0.
            if (cmp.compare(o1.getUserPatient().getPatientLetter(), o2.getUserPatient().getPatientLetter()) > 0) {
                return 1;
            } else if (cmp.compare(o1.getUserPatient().getPatientLetter(), o2.getUserPatient().getPatientLetter()) < 0) {
                return -1;
            } else {
                return cmp.compare(o2.getUserPatient().getCreateTime(), o1.getUserPatient().getCreateTime());
            }
        }
    }
}
