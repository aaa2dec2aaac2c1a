/*
 * Turns server responses wrapped in XCJsonBean into the tcm entity objects used by the
 * prescription screens, reading each field by its JSON key. Every public method reads its payload
 * from the "data" key of the response and builds fresh entities. Each catches any exception,
 * prints the stack trace and falls back to an empty list, a blank entity or the string "false"
 * instead of letting the exception propagate. parse2ConflictList returns nothing; it writes its
 * results into the map held by the PrescriptionSendEntityManager singleton. The class keeps no
 * state of its own, so one instance can serve every call.
 */
package com.bririzo.ehp.tcm.repository;

import com.bririzo.ehp.model.DiagnoseBean;
import com.bririzo.ehp.tcm.entity.BottomDialogEntity;
import com.bririzo.ehp.tcm.entity.MedicineDetailEntity;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;
import com.bririzo.ehp.tcm.entity.PrescriptionSendEntityManager;
import com.bririzo.ehp.tcm.entity.PrescriptionShowEntity;
import com.bririzo.ehp.tcm.entity.Summation;
import com.bririzo.ehp.tcm.entity.Usage;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Parse2BeanHelper {


    /**
     * Flattens grouped prescriptions into one list for a sectioned display. Each group adds a
     * header entry carrying groupName and groupId, then one entry per prescription with its name,
     * id, diagnoses string and medicine details. For example, groups of 2 and 1 prescriptions
     * yield five entries: header, prescription, prescription+footer, header, prescription+footer.
     * A group with no prescriptions adds only its header and no footer entry.
     */
    public List<PrescriptionEntity> parse2PrescriptionEntityList(final XCJsonBean res) {
        List<PrescriptionEntity> tmpList = new ArrayList<>();
        PrescriptionEntity prescriptionEntity = null;
        XCJsonBean prescriptionItem = null;
        try {
            List<XCJsonBean> list = res.getList("data");
            for (XCJsonBean item : list) {
                prescriptionEntity = new PrescriptionEntity();
                prescriptionEntity.setGroupName(item.getString("groupName"));
                prescriptionEntity.setGroupId(item.getInt("groupId"));
                prescriptionEntity.setHeader(true);
                tmpList.add(prescriptionEntity);
                List<XCJsonBean> prescriptionList = item.getList("prescriptions");
                for (int i = 0; i < prescriptionList.size(); i++) {
                    prescriptionItem = prescriptionList.get(i);
                    prescriptionEntity = new PrescriptionEntity();
                    prescriptionEntity.setName(prescriptionItem.getString("name"));
                    prescriptionEntity.setId(prescriptionItem.getInt("id"));
                    // Comparing against the last index sets exactly one footer per non-empty
                    // group; with a single prescription, index 0 is both first and last.
                    if (i == prescriptionList.size() - 1) {
                        prescriptionEntity.setFooter(true);
                    }
                    prescriptionEntity.setDiagnoseString(prescriptionItem.getString("diagnoses"));
                    List<XCJsonBean> medicineDetails = prescriptionItem.getList("medicineDetails");
                    List<MedicineDetailEntity> medicineDetailEntityList = new ArrayList<>();
                    // Only id, name, gram and decoctionGram are read for these rows; the
                    // price-related fields stay unset.
                    for (XCJsonBean medicineDetailJsonBean : medicineDetails) {
                        MedicineDetailEntity medicineDetailEntity = new MedicineDetailEntity();
                        medicineDetailEntity.setId(medicineDetailJsonBean.getInt("id"));
                        medicineDetailEntity.setName(medicineDetailJsonBean.getString("name"));
                        medicineDetailEntity.setGram(medicineDetailJsonBean.getString("gram"));
                        medicineDetailEntity.setDecoctionGram(medicineDetailJsonBean.getString("decoctionGram"));
                        medicineDetailEntityList.add(medicineDetailEntity);
                    }
                    prescriptionEntity.setMedicineDetails(medicineDetailEntityList);
                    tmpList.add(prescriptionEntity);
                }

            }
            return tmpList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Builds one full prescription from the first element of the data array: advice, taboo, dosage
     * type, structured diagnoses, medicine details with prices, the summation and the usage.
     * Elements after the first are ignored, and an empty data array returns a blank entity with
     * nothing set.
     */
    public PrescriptionEntity parse2PrescriptionEntity(final XCJsonBean res) {
        PrescriptionEntity tmp = new PrescriptionEntity();
        try {
            List<XCJsonBean> list = res.getList("data");
            if (list.size() > 0) {
                XCJsonBean data = list.get(0);
                tmp.setAdvice(data.getString("advice"));
                tmp.setGroupId(data.getInt("groupId"));
                tmp.setGroupName(data.getString("groupName"));
                tmp.setName(data.getString("name"));
                tmp.setId(data.getInt("id"));
                tmp.setDosageType(data.getInt("dosageType"));
                tmp.setTaboo(data.getString("taboo"));

                // Diagnoses arrive here as an array of id/name objects, whereas
                // parse2PrescriptionEntityList keeps them as a single string.
                List<XCJsonBean> diagnosisList = data.getList("diagnoses");
                List<DiagnoseBean> diagnosisEntityList = new ArrayList<>();
                for (XCJsonBean item : diagnosisList) {
                    DiagnoseBean diagnosisEntity = new DiagnoseBean();
                    diagnosisEntity.id = item.getInt("id");
                    diagnosisEntity.name = item.getString("name");
                    diagnosisEntityList.add(diagnosisEntity);
                }
                tmp.setDiagnoses(diagnosisEntityList);

                List<XCJsonBean> medicineDetails = data.getList("medicineDetails");
                List<MedicineDetailEntity> medicineDetailEntityList = new ArrayList<>();
                for (XCJsonBean medicineDetailJsonBean : medicineDetails) {
                    MedicineDetailEntity medicineDetailEntity = new MedicineDetailEntity();
                    medicineDetailEntity.setId(medicineDetailJsonBean.getInt("id"));
                    medicineDetailEntity.setName(medicineDetailJsonBean.getString("name"));
                    medicineDetailEntity.setGram(medicineDetailJsonBean.getString("gram"));
                    medicineDetailEntity.setGramPrice(medicineDetailJsonBean.getString("gramPrice"));
                    medicineDetailEntity.setCoefficient(medicineDetailJsonBean.getString("coefficient"));
                    medicineDetailEntity.setPrice(medicineDetailJsonBean.getString("price"));
                    medicineDetailEntity.setDecoctionGram(medicineDetailJsonBean.getString("decoctionGram"));
                    // Rows loaded from the server start with name editing turned off.
                    medicineDetailEntity.setNameEdit(false);
                    medicineDetailEntityList.add(medicineDetailEntity);
                }
                tmp.setMedicineDetails(medicineDetailEntityList);

                XCJsonBean summationJsonBean = data.getModel("summation");
                Summation summation = new Summation();
                summation.setPrices(summationJsonBean.getString("prices"));
                // num is read as an int and stored as its decimal text, so 7 becomes "7"; postsNum
                // in usage is handled the same way.
                summation.setNum(Integer.toString(summationJsonBean.getInt("num")));
                summation.setGrams(summationJsonBean.getString("grams"));
                tmp.setSummation(summation);

                XCJsonBean usageJsonBean = data.getModel("usage");
                Usage usage = new Usage();
                usage.setTakeTime(usageJsonBean.getString("takeTime"));
                usage.setTakeMode(usageJsonBean.getString("takeMode"));
                usage.setPostsNum(Integer.toString(usageJsonBean.getInt("postsNum")));
                usage.setMode(usageJsonBean.getString("mode"));
                tmp.setUsage(usage);
            }
            return tmp;
        } catch (Exception e) {
            e.printStackTrace();
            return new PrescriptionEntity();
        }
    }

    /**
     * Builds the display form of one prescription from the first data element. It reads the
     * doctor, patient and pharmacist names, the signature flags, seal URL, serial number and
     * recomTime as a long. Medicine details, summation and usage are read as in
     * parse2PrescriptionEntity. An empty data array yields a blank entity, and any exception
     * yields a new blank one.
     */
    public PrescriptionShowEntity parse2PrescriptionShowEntity(final XCJsonBean res) {
        PrescriptionShowEntity tmp = new PrescriptionShowEntity();
        try {
            List<XCJsonBean> list = res.getList("data");
            if (list.size() > 0) {
                XCJsonBean data = list.get(0);
                tmp.setAdvice(data.getString("advice"));
                tmp.setCheckMedicationName(data.getString("checkMedicationName"));
                // Diagnosis is kept here as one string under the key "diagnosis", not as the
                // diagnoses array.
                tmp.setDiagnosis(data.getString("diagnosis"));
                tmp.setDoctorName(data.getString("doctorName"));
                tmp.setHospitalSealUrl(data.getString("hospitalSealUrl"));
                tmp.setPatientName(data.getString("patientName"));
                tmp.setPharmacistName(data.getString("pharmacistName"));
                tmp.setPostsNum(data.getInt("postsNum"));
                tmp.setPrescriptionAmount(data.getString("prescriptionAmount"));
                tmp.setRecomTime(data.getLong("recomTime"));
                tmp.setSerialNumber(data.getString("serialNumber"));
                // Both signature flags are stored as ints, not booleans.
                tmp.setShowDoctorSignature(data.getInt("showDoctorSignature"));
                tmp.setShowPharmacistSignature(data.getInt("showPharmacistSignature"));
                tmp.setSignatureContent(data.getString("signatureContent"));
                tmp.setTaboo(data.getString("taboo"));
                tmp.setTitle(data.getString("title"));

                List<XCJsonBean> medicineDetails = data.getList("medicineDetails");
                List<MedicineDetailEntity> medicineDetailEntityList = new ArrayList<>();
                for (XCJsonBean medicineDetailJsonBean : medicineDetails) {
                    MedicineDetailEntity medicineDetailEntity = new MedicineDetailEntity();
                    medicineDetailEntity.setId(medicineDetailJsonBean.getInt("id"));
                    medicineDetailEntity.setName(medicineDetailJsonBean.getString("name"));
                    medicineDetailEntity.setGram(medicineDetailJsonBean.getString("gram"));
                    medicineDetailEntity.setGramPrice(medicineDetailJsonBean.getString("gramPrice"));
                    medicineDetailEntity.setCoefficient(medicineDetailJsonBean.getString("coefficient"));
                    medicineDetailEntity.setPrice(medicineDetailJsonBean.getString("price"));
                    medicineDetailEntity.setDecoctionGram(medicineDetailJsonBean.getString("decoctionGram"));
                    medicineDetailEntityList.add(medicineDetailEntity);
                }
                tmp.setMedicineDetails(medicineDetailEntityList);

                XCJsonBean summationJsonBean = data.getModel("summation");
                Summation summation = new Summation();
                summation.setPrices(summationJsonBean.getString("prices"));
                summation.setNum(Integer.toString(summationJsonBean.getInt("num")));
                summation.setGrams(summationJsonBean.getString("grams"));
                tmp.setSummation(summation);

                XCJsonBean usageJsonBean = data.getModel("usage");
                Usage usage = new Usage();
                usage.setTakeTime(usageJsonBean.getString("takeTime"));
                usage.setTakeMode(usageJsonBean.getString("takeMode"));
                usage.setPostsNum(Integer.toString(usageJsonBean.getInt("postsNum")));
                usage.setMode(usageJsonBean.getString("mode"));
                tmp.setUsage(usage);

            }
            return tmp;
        } catch (Exception e) {
            e.printStackTrace();
            return new PrescriptionShowEntity();
        }
    }

    /**
     * Parses a flat array of medicines into entities carrying name, gramPrice, id, coefficient and
     * decoctionGram; gram and price are left unset. Server order is kept.
     */
    public List<MedicineDetailEntity> parse2MedicineDetailEntityList(final XCJsonBean res) {
        List<MedicineDetailEntity> tmpList = new ArrayList<>();
        MedicineDetailEntity medicineDetailEntity = null;
        try {
            List<XCJsonBean> list = res.getList("data");
            for (XCJsonBean item : list) {
                medicineDetailEntity = new MedicineDetailEntity();
                medicineDetailEntity.setName(item.getString("name"));
                medicineDetailEntity.setGramPrice(item.getString("gramPrice"));
                medicineDetailEntity.setId(item.getInt("id"));
                medicineDetailEntity.setCoefficient(item.getString("coefficient"));
                medicineDetailEntity.setDecoctionGram(item.getString("decoctionGram"));
                tmpList.add(medicineDetailEntity);
            }
            return tmpList;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Builds bottom-dialog options from the group array, mapping groupName and groupId onto name
     * and id. After the groups it always appends one extra entry, so a successful parse of an
     * empty array still returns one element.
     */
    public List<BottomDialogEntity> parse2GroupEntityList(final XCJsonBean res) {
        List<BottomDialogEntity> list = new ArrayList<>();
        BottomDialogEntity tmp = null;
        try {
            List<XCJsonBean> results = res.getList("data");
            for (XCJsonBean item : results) {
                tmp = new BottomDialogEntity();
                tmp.setName(item.getString("groupName"));
                tmp.setId(item.getInt("groupId"));
                list.add(tmp);
            }
            // Appended last so this entry sits below every group; it is unchecked, flagged with
            // setAdd(true), and has no id set.
            tmp = new BottomDialogEntity();
            tmp.setName("+添加分组");
            tmp.setChecked(false);
            tmp.setAdd(true);
            list.add(tmp);
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Wraps each string of the data array in a bottom-dialog entry with only its name set, keeping
     * server order.
     */
    public List<BottomDialogEntity> parse2EnumEntityList(final XCJsonBean res) {
        List<BottomDialogEntity> list = new ArrayList<>();
        BottomDialogEntity tmp = null;
        try {
            for (String item : res.getStringList("data")) {
                tmp = new BottomDialogEntity();
                tmp.setName(item);
                list.add(tmp);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * For each medicine in data, records the set of ids from its conflictIdList in the manager's
     * shared map, keyed by that medicine's id. The HashSet drops duplicate ids within one list. A
     * medicine id that appears twice replaces its earlier set.
     */
    public void parse2ConflictList(final XCJsonBean res) {
        int medicineId;
        HashSet<Integer> conflictSet;
        try {
            for (XCJsonBean item : res.getList("data")) {
                conflictSet = new HashSet<>(item.getIntegerList("conflictIdList"));
                medicineId = item.getInt("id");
                PrescriptionSendEntityManager.getInstance().getAllelopathyMed().put(medicineId, conflictSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first string of the data array. It returns the literal "false" when the array is
     * empty or parsing fails, so a returned "false" may come from the server, an empty array or an
     * error.
     */
    public String parse2String(final XCJsonBean res) {
        try {
            List<String> results = res.getStringList("data");
            if (results.size() > 0) {
                return results.get(0);
            } else {
                return "false";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "false";
        }
    }

}
