/*
 * Renders a chat's ChatModel list in a ListView, with one row layout per UI type that
 * ChatUtil.getChatViewType reports. For a new row, getView inflates the layout picked by layoutOf
 * and tags it with the holder picked by holderOf. It then fills the shared time stamp and, on
 * right-side rows, the send state, before bind fills the type-specific fields. Because the
 * ListView recycles views only within a type, a reused row always has a holder of the matching
 * class.
 */
package com.bririzo.ehp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.ViewHolder.ChatAssittaniFollowUpResultHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatDMFollowUpResultHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatIllnessRecordHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatLeftBaseHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatLeftPhotoHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatLeftSelfTestHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatRightBaseHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatRightFollowUpPlanHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatRightMedicineCNRecommendHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatRightPhotoHolder;
import com.bririzo.ehp.adapter.ViewHolder.ChatRightTextHolder;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.ChatModelMedicalRecord;
import com.bririzo.ehp.model.DrugBean;
import com.bririzo.ehp.tcm.entity.PrescriptionEntity;
import com.bririzo.ehp.util.ChatPhotoUtil;
import com.bririzo.ehp.util.ChatUtil;
import com.bririzo.ehp.util.IMCreateJsonUtil;
import com.google.gson.Gson;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;

import java.util.List;

/** The messages of one chat, oldest first, each view type (ChatUtil.getChatViewType) through its holder. */
public class ChatAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list, held by reference, so changes the caller makes show after
     * notifyDataSetChanged.
     */
    private final List<ChatModel> list;

    public ChatAdapter(Context context, List<ChatModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() { return list.size(); }

    @Override
    public ChatModel getItem(int position) { return list.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    /**
     * ListView requires every value getItemViewType returns to lie from 0 to UI_TYPE_COUNT minus
     * 1.
     */
    @Override
    public int getViewTypeCount() { return ChatUtil.UI_TYPE_COUNT; }

    @Override
    public int getItemViewType(int position) { return ChatUtil.getChatViewType(list.get(position)); }

    /** A left row of plain text: patient and assistant messages without a holder of their own. */
    static class LeftTextHolder extends ChatLeftBaseHolder {
        /**
         * Looked up once when the row is created and reused on every bind.
         */
        final TextView text;

        LeftTextHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.xc_id_adapter_left_content_text);
        }
    }

    /**
     * Maps a UI type to its row layout. Several types share one layout, for example doctor text
     * and doctor western recommendation both use the right text row, and any type not listed gets
     * the system row.
     */
    private int layoutOf(int type) {
        switch (type) {
            case ChatUtil.UI_DOCTOR_TEXT:
            case ChatUtil.UI_DOCTOR_MEDICINE_RECOMMAND:
                return R.layout.item_chat_right_text;
            case ChatUtil.UI_DOCTOR_PHOTO:
                return R.layout.item_chat_right_photo;
            case ChatUtil.UI_PATIENT_PHOTO:
            case ChatUtil.UI_ASSISTANT_PHOTO:
                return R.layout.item_chat_left_photo;
            case ChatUtil.UI_DOCTOR_MEDICINE_RECOMMEND_CN:
                return R.layout.item_chat_right_medicine_cn;
            case ChatUtil.UI_DOCTOR_FOLLOW_UP_PLAN:
                return R.layout.item_chat_right_follow_up_plan;
            case ChatUtil.UI_DOCTOR_MANAGER_FOLLOW_UP_PLAN:
            case ChatUtil.UI_ASSISTANT_FOLLOW_UP_PLAN:
                return R.layout.item_chat_follow_up_result;
            case ChatUtil.UI_DOCTOR_MEDICAL_RECORD:
                return R.layout.item_chat_illness_record;
            case ChatUtil.UI_PAIENT_SCALE_SELF_TEST:
            case ChatUtil.UI_PAIENT_SCALE_QUESITIONARY:
                return R.layout.item_chat_left_self_test;
            case ChatUtil.UI_PATIENT_TEXT:
            case ChatUtil.UI_ASSISTANT_TEXT:
            case ChatUtil.UI_DEFAULT:
                return R.layout.item_chat_left_text;
            default:
                return R.layout.item_chat_system;
        }
    }

    /**
     * Chooses the holder by layout rather than type, so types sharing a layout share a holder
     * class; the follow-up result layout is split by type instead. The system layout falls to
     * default and gets a LeftTextHolder, as the left text types do.
     */
    private Object holderOf(int type, View view) {
        switch (layoutOf(type)) {
            case R.layout.item_chat_right_text: return new ChatRightTextHolder(view);
            case R.layout.item_chat_right_photo: return new ChatRightPhotoHolder(view);
            case R.layout.item_chat_left_photo: return new ChatLeftPhotoHolder(view);
            case R.layout.item_chat_right_medicine_cn: return new ChatRightMedicineCNRecommendHolder(view);
            case R.layout.item_chat_right_follow_up_plan: return new ChatRightFollowUpPlanHolder(view);
            case R.layout.item_chat_illness_record: return new ChatIllnessRecordHolder(view);
            case R.layout.item_chat_left_self_test: return new ChatLeftSelfTestHolder(view);
            case R.layout.item_chat_follow_up_result:
                // Assistant follow-up plans get the assistant holder and doctor-manager ones the
                // DM holder, though both inflate the same layout.
                return type == ChatUtil.UI_ASSISTANT_FOLLOW_UP_PLAN ? new ChatAssittaniFollowUpResultHolder(view) : new ChatDMFollowUpResultHolder(view);
            default: return new LeftTextHolder(view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView always has this position's type, so only a null view needs
        // inflating.
        int type = getItemViewType(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutOf(type), parent, false);
            // The holder lives in the row's tag and is read back on every later bind.
            convertView.setTag(holderOf(type, convertView));
        }
        ChatModel model = list.get(position);
        Object holder = convertView.getTag();
        // Holders that are not ChatRightBaseHolder are cast to ChatLeftBaseHolder here, so every
        // holder class holderOf returns must extend one of the two.
        TextView time = holder instanceof ChatRightBaseHolder ? ((ChatRightBaseHolder) holder).xc_id_adapter_time
                : ((ChatLeftBaseHolder) holder).xc_id_adapter_time;
        // Shown only when the stored time is non-empty and all digits; it is read as epoch
        // milliseconds and formatted as month-day hour:minute in the device's time zone.
        if (time != null && !TextUtils.isEmpty(model.getMsgTime()) && TextUtils.isDigitsOnly(model.getMsgTime())) {
            time.setText(DateFormat.format("MM-dd HH:mm", Long.parseLong(model.getMsgTime())));
        }
        // Send state: "3" shows the sending text, "1" shows nothing, and any other value, null
        // included, shows the failure text.
        if (holder instanceof ChatRightBaseHolder && ((ChatRightBaseHolder) holder).xc_id_adapter_right_state != null) {
            ((ChatRightBaseHolder) holder).xc_id_adapter_right_state.setText("3".equals(model.getIsSendSuccess()) ? "发送中"
                    : "1".equals(model.getIsSendSuccess()) ? "" : "发送失败");
        }
        // bind runs after the common fields and picks its branch by holder class.
        bind(type, holder, model);
        return convertView;
    }

    /**
     * Fills the type-specific views, choosing the branch by holder class; for the right text
     * holder, the type then decides between plain text and a prescription summary.
     */
    private void bind(int type, Object holder, ChatModel model) {
        if (holder instanceof ChatRightTextHolder) {
            ((ChatRightTextHolder) holder).xc_id_adapter_right_content_text.setText(
                    type == ChatUtil.UI_DOCTOR_TEXT ? model.getMessageText() : recommendText(model));
        } else if (holder instanceof ChatRightPhotoHolder) {
            // Both photo rows get their URL the same way, through ChatPhotoUtil.getPhotoUrl.
            XCApplication.displayImage(ChatPhotoUtil.getPhotoUrl(model), ((ChatRightPhotoHolder) holder).xc_id_adapter_right_photo_imageview);
        } else if (holder instanceof ChatLeftPhotoHolder) {
            XCApplication.displayImage(ChatPhotoUtil.getPhotoUrl(model), ((ChatLeftPhotoHolder) holder).xc_id_adapter_left_photo_imageview);
        } else if (holder instanceof ChatRightMedicineCNRecommendHolder) {
            ChatRightMedicineCNRecommendHolder h = (ChatRightMedicineCNRecommendHolder) holder;
            // The Chinese-medicine prescription travels as JSON in the message text; it is parsed
            // with Gson on every bind, and a new detail adapter is set each time.
            PrescriptionEntity entity = new Gson().fromJson(model.getMessageText(), PrescriptionEntity.class);
            h.sk_id_medichine_listview.setAdapter(new ChatMedicineCNAdapter(context, entity.getMedicineDetails()));
            // The usage fields are filled only when the JSON has a usage object; taboo and advice
            // are always set, and a missing value shows as "null" after the label.
            if (entity.getUsage() != null) {
                h.tv_item_chinese_medicine_mode.setText(entity.getUsage().getMode());
                // For example, a PostsNum of 7 reads 共7剂.
                h.tv_item_chinese_medicine_num.setText("共" + entity.getUsage().getPostsNum() + "剂");
                h.tv_item_chinese_medicine_way.setText(entity.getUsage().getTakeMode() + " " + entity.getUsage().getTakeTime());
            }
            h.tv_item_chinese_medicine_taboo.setText("禁忌：" + entity.getTaboo());
            h.tv_item_chinese_medicine_advice.setText("医嘱：" + entity.getAdvice());
            // Only "1" marks the prescription void; the void label is hidden for any other value.
            h.medicine_invalid_tv.setVisibility("1".equals(model.getInvalid()) ? View.VISIBLE : View.GONE);
        } else if (holder instanceof ChatRightFollowUpPlanHolder) {
            ChatRightFollowUpPlanHolder h = (ChatRightFollowUpPlanHolder) holder;
            h.tv_planTitle.setText(model.getChatFollowUpPlanModel().getPlanTitle());
            h.tv_surveyTitle.setText(model.getChatFollowUpPlanModel().getSurveyTitle());
            List<String> detail = model.getChatFollowUpPlanModel().getPlanDetail();
            // A null detail list shows empty text; otherwise each entry is on its own line.
            h.tv_planDetail.setText(detail == null ? "" : TextUtils.join("\n", detail));
        } else if (holder instanceof ChatIllnessRecordHolder) {
            ChatIllnessRecordHolder h = (ChatIllnessRecordHolder) holder;
            ChatModelMedicalRecord record = model.getChatModelMedicalRecord();
            // Name, the gender text from ChatUtil.parserGender and age are joined with single
            // spaces.
            h.patientInfo.setText(record.getPatientName() + " " + ChatUtil.parserGender(record.getGender()) + " " + record.getAge());
            h.desInfo.setText("主诉：" + record.getMainComplaint());
            h.diaInfo.setText("诊断：" + record.getDiagnosis());
            h.doctorInfo.setText("医嘱：" + record.getDoctorsSummary());
        } else if (holder instanceof ChatLeftSelfTestHolder) {
            ((ChatLeftSelfTestHolder) holder).id_left_self_test_title.setText(model.getChatModelScale().getScaleTitle());
            ((ChatLeftSelfTestHolder) holder).id_left_self_test_content.setText(model.getChatModelScale().getScalePoint());
        } else if (holder instanceof ChatDMFollowUpResultHolder || holder instanceof ChatAssittaniFollowUpResultHolder) {
            // The content JSON is parsed with XCJsonParse; a null result blanks all five fields.
            XCJsonBean content = XCJsonParse.getJsonParseData(model.getContent());
            TextView[] views = holder instanceof ChatDMFollowUpResultHolder
                    ? new TextView[]{((ChatDMFollowUpResultHolder) holder).title, ((ChatDMFollowUpResultHolder) holder).name,
                    ((ChatDMFollowUpResultHolder) holder).result, ((ChatDMFollowUpResultHolder) holder).sendTime, ((ChatDMFollowUpResultHolder) holder).commitTime}
                    : new TextView[]{((ChatAssittaniFollowUpResultHolder) holder).title, ((ChatAssittaniFollowUpResultHolder) holder).name,
                    ((ChatAssittaniFollowUpResultHolder) holder).result, ((ChatAssittaniFollowUpResultHolder) holder).sendTime, ((ChatAssittaniFollowUpResultHolder) holder).commitTime};
            // Keys pair with the views array by index (title, name, result, send time, commit
            // time), so both arrays must keep the same order and length.
            String[] keys = {"title", "name", "result", "sendTime", "commitTime"};
            for (int i = 0; i < keys.length; i++) views[i].setText(content == null ? "" : content.getString(keys[i]));
        } else if (holder instanceof LeftTextHolder) {
            ((LeftTextHolder) holder).text.setText(TextUtils.isEmpty(model.getMessageText()) ? "[消息]" : model.getMessageText());
        }
    }

    /** A western prescription message: its number, diagnosis and drugs. */
    private static String recommendText(ChatModel model) {
        // Example: serial "A1" and diagnosis "cold" give 处方笺 A1, then 诊断：cold on the next line,
        // followed by one line per drug name.
        StringBuilder text = new StringBuilder("处方笺 ").append(model.getSerialNumber()).append("\n诊断：").append(model.getDiagnosis());
        List<DrugBean> drugs = IMCreateJsonUtil.recommandMedicineMsg2Drugs(model);
        // Drugs are rebuilt from the message by IMCreateJsonUtil; a null list just leaves the drug
        // lines out.
        if (drugs != null) for (DrugBean drug : drugs) text.append('\n').append(drug.getName());
        // A voided prescription ends with one more line marking it void.
        if ("1".equals(model.getInvalid())) text.append("\n已作废");
        return text.toString();
    }
}
