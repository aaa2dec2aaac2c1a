/*
 * Builds greeting messages that list a doctor's weekly availability from JSON schedules read
 * through UtilSP. getDBYTime reads the UtilSP.getDbyTime schedule. It adds a header only if some
 * entry has a non-blank "work", then appends day name, work text and "、" for each such entry.
 * getOutTime reads the UtilSP.getDoctorWorkTime schedule and adds a header when any entry has am,
 * pm or night equal to "1". choiceWorkTime expands each day's flags into slot names, and the
 * joined text goes through UtilString.getStringWithoutLast with "、".
 */
package com.bririzo.ehp.util;

import com.bririzo.ehp.util.SP.UtilSP;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.List;

public class DoctorTimeUtil {

    /**
     * Prefix of the getDBYTime header, and the text modifyTimeMessage searches for. It is public
     * and not final, so any reassignment changes both at once.
     */
    public static String notify_from = "你好，我在";

    public static String getDBYTime() {
        StringBuilder result = new StringBuilder();
        List<XCJsonBean> time = XCJsonParse.getJsonListParseData(UtilSP.getDbyTime());
        // No stored schedule returns "" with no header, as in getOutTime.
        if (time == null) {
            return "";
        }
        // The scan stops at the first entry with non-blank work. A list whose entries are all
        // blank gets no header, and the second loop then appends nothing, so the result is "".
        if (time.size() > 0) {
            boolean non_empty = false;
            for (XCJsonBean detailWorkDbyTime : time) {//判断时间是否全为空，为空的话就不提示此时间
                String work = detailWorkDbyTime.getString("work");
                if (!UtilString.isBlank(work)) {
                    non_empty = true;
                    break;
                }
            }
            if (non_empty) {
                result.append(notify_from + "示例医生版时间是：");
            }
        }
        // Only weekIndex values "1" to "7" append anything; other values fall through the switch
        // silently. Example: [{weekIndex:"1",work:"9:00-12:00"},{weekIndex:"3",work:""}] gives
        // notify_from + "示例医生版时间是：" + "周一9:00-12:00、", because the Wednesday entry is blank.
        for (XCJsonBean detailWorkDbyTime : time) {
            String workTime = detailWorkDbyTime.getString("work");
            // weekIndex 1 周一，7周日
            String weekIndex = detailWorkDbyTime.getString("weekIndex");
            if (!UtilString.isBlank(workTime)) {
                switch (weekIndex) {
                    case "1":
                        result.append("周一")
                                .append(workTime)
                                .append("、");
                        break;
                    case "2":
                        result.append("周二")
                                .append(workTime)
                                .append("、");

                        break;
                    case "3":
                        result.append("周三")
                                .append(workTime)
                                .append("、");

                        break;
                    case "4":
                        result.append("周四")
                                .append(workTime)
                                .append("、");

                        break;
                    case "5":
                        result.append("周五")
                                .append(workTime)
                                .append("、");

                        break;
                    case "6":
                        result.append("周六")
                                .append(workTime)
                                .append("、");

                        break;
                    case "7":
                        result.append("周日")
                                .append(workTime)
                                .append("、");
                        break;
                }
            }
        }
        return result.toString();
    }

    /**
     * 获取到医院门诊的时间  am - 上午， pm - 下午，night - 晚上
     */
    public static String getOutTime() {
        StringBuilder stringBuilder = new StringBuilder();
        List<XCJsonBean> outTime = XCJsonParse.getJsonListParseData(UtilSP.getDoctorWorkTime());
        // A missing or empty schedule returns "" before any header is built.
        if (outTime == null || outTime.size() == 0) {
            return "";
        }
        // The first pass only decides the header. It checks am, then pm, then night in each entry
        // and breaks on the first "1", so the header is appended at most once. If no slot anywhere
        // is "1", the header is left out.
        for (XCJsonBean detailWorkTimeBean : outTime) {
            //上午
            String am = detailWorkTimeBean.getString("am");
            if ("1".equals(am)) {
                stringBuilder.append("你好，我在医院门诊时间是：");
                break;
            }

            //下午
            String pm = detailWorkTimeBean.getString("pm");
            if ("1".equals(pm)) {
                stringBuilder.append("你好，我在医院门诊时间是：");
                break;
            }

            //晚上
            String night = detailWorkTimeBean.getString("night");
            if ("1".equals(night)) {
                stringBuilder.append("你好，我在医院门诊时间是：");
                break;
            }
        }
        // The second pass walks the same list again, in stored order, appending every enabled slot
        // for each weekday.
        for (XCJsonBean detailWorkTimeBean : outTime) {
            //下午
            String pm = detailWorkTimeBean.getString("pm");
            //晚上
            String night = detailWorkTimeBean.getString("night");
            //上午
            String am = detailWorkTimeBean.getString("am");
            // weekIndex 1 周一，7周日
            String weekIndex = detailWorkTimeBean.getString("weekIndex");
            switch (weekIndex) {
                case "1":
                    stringBuilder.append(choiceWorkTime(am, pm, night, "周一"));
                    break;
                case "2":
                    stringBuilder.append(choiceWorkTime(am, pm, night, "周二"));
                    break;
                case "3":
                    stringBuilder.append(choiceWorkTime(am, pm, night, "周三"));
                    break;
                case "4":
                    stringBuilder.append(choiceWorkTime(am, pm, night, "周四"));
                    break;
                case "5":
                    stringBuilder.append(choiceWorkTime(am, pm, night, "周五"));
                    break;
                case "6":
                    stringBuilder.append(choiceWorkTime(am, pm, night, "周六"));
                    break;
                case "7":
                    stringBuilder.append(choiceWorkTime(am, pm, night, "周日"));
                    break;
            }
        }
        return UtilString.getStringWithoutLast(stringBuilder.toString(), "、");
    }

    /**
     * 选择工作时间
     */
    public static String choiceWorkTime(String am, String pm, String night, String week) {
        // Only the exact string "1" enables a slot; null or any other value skips it. Slots come
        // out in am, pm, night order, each ending in "、". Example: am "1", pm "0", night "1", week
        // "周二" gives "周二上午、周二晚上、".
        StringBuilder builder = new StringBuilder();
        if ("1".equals(am)) {
            builder.append(week)
                    .append("上午")
                    .append("、");
        }
        if ("1".equals(pm)) {
            builder.append(week)
                    .append("下午")
                    .append("、");
        }
        if ("1".equals(night)) {
            builder.append(week)
                    .append("晚上")
                    .append("、");
        }
        return builder.toString();
    }

    /**
     * With the default notify_from the replacement produces identical text. A message changes only
     * after notify_from has been reassigned, when that prefix is turned back into "你好，我在".
     */
    public static String modifyTimeMessage(String s) {
        return s.replace(notify_from, "你好，我在");
    }
}
