/*
 * Names the JSON keys used to read the patient list, one public String field per key, with the key
 * text as the field's value. The fields are neither static nor final, so each reader works with
 * its own instance, and writing a field changes the key that field looks up. Every field except
 * abckey holds exactly its own name as its key.
 */
package com.bririzo.ehp.modelflag;

/** The JSON keys of the patients list (letter sections, attention section, patient items). */
public class PatientAbcBean {
    public String data = "data";
    public String specList = "specList";
    public String abcList = "abcList";
    public String voList = "voList";
    public String key = "key";
    public String id = "id";
    public String patientId = "patientId";
    public String patientIcon = "patientIcon";
    public String remarkName = "remarkName";
    public String name = "name";
    public String nickName = "nickName";
    /**
     * This is the one field whose key text differs from its name: the key has a capital K. Looking
     * up by the field name would miss it.
     */
    public String abckey = "abcKey";
    public String age = "age";
    public String gender = "gender";
    public String createTime = "createTime";
    public String cityName = "cityName";
    public String shield = "shield";
    public String source = "source";
    public String consultCost = "consultCost";
    public String myGroup = "myGroup";
    public String diagnosis = "diagnosis";
    /**
     * Each of the flags from here to subscribe has a companion key with the same name plus the Msg
     * suffix.
     */
    public String repurchase = "repurchase";
    public String repurchaseMsg = "repurchaseMsg";
    public String loyalCustomers = "loyalCustomers";
    public String loyalCustomersMsg = "loyalCustomersMsg";
    public String xdayNoMedicine = "xdayNoMedicine";
    public String xdayNoMedicineMsg = "xdayNoMedicineMsg";
    public String xdayRevisit = "xdayRevisit";
    public String xdayRevisitMsg = "xdayRevisitMsg";
    public String subscribe = "subscribe";
    public String subscribeMsg = "subscribeMsg";
    public String myTag = "myTag";
    public String totalSession = "totalSession";
    public String lastSessionTime = "lastSessionTime";
    public String groupId = "groupId";
    public String showTips = "showTips";
}
