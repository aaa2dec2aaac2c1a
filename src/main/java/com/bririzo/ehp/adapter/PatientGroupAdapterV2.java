/*
 * Feeds an ExpandableListView of patients grouped under letter headers. groupData holds one header
 * string per group, and childrenData holds the parallel list of patient ChatModels for each group,
 * so both lists must keep the same length and order. Each child row is a horizontal swipe view
 * that wraps a screen-wide patient card and an action panel a quarter of the item width wide.
 * Tapping the card opens patient info, and tapping the panel reports to the OnClickItemBtn
 * listener. letterPositionMap, rebuilt by updateABCPosition, maps each header to its flat row
 * index so getPositionFromLetter can jump to it.
 */
package com.bririzo.ehp.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.emoji.util.UtilScreen;
import com.google.android.flexbox.FlexboxLayout;
import com.bririzo.ehp.R;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.ScreenUtil;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.util.Utils;
import com.bririzo.ehp.view.CommonDialog;
import com.bririzo.ehp.view.SwipeLayout.SwipeOnTouchListener;
import com.bririzo.ehp.view.SwipeLayout.SwipeViewHolder;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.imageloader.XCImageLoaderHelper;

import java.util.LinkedHashMap;
import java.util.List;

public class PatientGroupAdapterV2 extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<String> groupData;
    private List<List<ChatModel>> childrenData;
    private Context context;
    /**
     * Width of a whole child row in pixels, taken from the constructor. A value of 0 means unknown
     * until the first layout measures the swipe view. The action panel gets a quarter of it, so
     * 1080 gives 270.
     */
    private int _itemWidth = 0;
    /**
     * Maps a header string to its flat position in the expanded list, where each header and each
     * child counts as one row. Insertion order follows groupData, and only initLettersPosition
     * fills it.
     */
    LinkedHashMap<String, Integer> letterPositionMap = new LinkedHashMap<>();
    private OnClickItemBtn onClickItemBtn;
    /**
     * Created on the first tap on a patient with no name and reused after that.
     */
    private CommonDialog commonInfoDialog;

    /**
     * The lists are held, not copied, so changes the caller makes show after notifyDataSetChanged.
     * activity is kept as the context and later cast back to Activity to open the patient info
     * screen.
     */
    public PatientGroupAdapterV2(List<List<ChatModel>> childrenData, List<String> groupData, int pix_width, Activity activity) {
        super();
        this.groupData = groupData;
        this.childrenData = childrenData;
        this.context = activity;
        this._itemWidth = pix_width;
        inflater = LayoutInflater.from(activity);
    }

    public List<String> getGroupData() {
        return groupData;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return childrenData.get(groupPosition).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        // A negative group position yields 0 instead of indexing the list.
        if (groupPosition < 0) {
            return 0;
        }
        return childrenData.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    public int getGroupCount() {
        return groupData.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_patient_letter_out, null);
            holder = new GroupViewHolder();
            holder.xc_id_fragment_search_letter_view = convertView.findViewById(R.id.xc_id_fragment_search_letter_view);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        if (holder.xc_id_fragment_search_letter_view != null) {
            holder.xc_id_fragment_search_letter_view.setText(groupData.get(groupPosition));
        }
        return convertView;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        final ChatModel chatModel = childrenData.get(groupPosition).get(childPosition);
        final ChildViewHolder holder;
        final View view;
        // A new row nests two inflated layouts inside the swipe layout's container: child 0 is the
        // patient card and child 1 is the remove action panel. Both the row and the scroll view
        // are tagged with the same ChildViewHolder, so either one leads back to it.
        if (convertView == null) {
            holder = new ChildViewHolder();
            //获取contactContainer
            view = LayoutInflater.from(context).inflate(R.layout.item_patient_swipe, parent, false);
            View contactContainer = inflater.inflate(R.layout.item_patient_list, null);
            holder.ll_right = contactContainer.findViewById(R.id.ll_right);
            holder.ll_patient_info = contactContainer.findViewById(R.id.ll_patient_info);
            holder.iv_patient_icon = contactContainer.findViewById(R.id.iv_patient_icon);
            holder.ig_gender = contactContainer.findViewById(R.id.ig_gender);
            holder.tv_patient_name = contactContainer.findViewById(R.id.tv_patient_name);
            holder.tv_age = contactContainer.findViewById(R.id.tv_age);
            holder.tv_tips_num = contactContainer.findViewById(R.id.tv_tips_num);
            holder.v_bottom_line = contactContainer.findViewById(R.id.v_bottom_line);
            holder.rl_patient_layout = contactContainer.findViewById(R.id.rl_patient_layout);
            holder.tv_consult_fee = contactContainer.findViewById(R.id.tv_consult_fee);
            holder.iv_gender = contactContainer.findViewById(R.id.iv_gender);
            holder.flexBoxLayout = contactContainer.findViewById(R.id.flexBoxLayout);
            holder.tv_tips = contactContainer.findViewById(R.id.tv_tips);

            //初始化
            View actionContainer = LayoutInflater.from(context).inflate(R.layout.item_attention, parent, false);
            holder.ll_remove = actionContainer.findViewById(R.id.ll_remove);
            holder.iv_remove = actionContainer.findViewById(R.id.iv_remove);

            //包裹view
            holder.hSView = view.findViewById(R.id.hsv);
            holder.viewContainer = view.findViewById(R.id.item_view_container);

            holder.viewContainer.addView(contactContainer);
            holder.viewContainer.addView(actionContainer);
            view.setTag(holder);
            holder.hSView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            view = convertView;
            // A recycled row may have been left swiped open, so it is scrolled back to show only
            // the card.
            holder.hSView.scrollTo(0, 0);
        }

        // Runs once, on the next layout: while the item width is still 0 it stores the measured
        // width and redraws so the action panel gets a real width.
        holder.hSView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.hSView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (_itemWidth == 0) {
                    _itemWidth = holder.hSView.getMeasuredWidth();
                    notifyDataSetChanged();
                }
            }
        });
        // The card fills the screen width, so the action panel starts off-screen and appears only
        // when swiped. The panel is a quarter of _itemWidth and has zero width until the layout
        // listener above has measured it.
        holder.viewContainer.getChildAt(0).getLayoutParams().width = ScreenUtil.getScreenWidthPx(context);
        holder.viewContainer.getChildAt(1).getLayoutParams().width = _itemWidth / 4;

        // A new touch listener is installed on every bind, replacing any listener from an earlier
        // binding of this row.
        SwipeOnTouchListener touchListener = new SwipeOnTouchListener();
        holder.hSView.setOnTouchListener(touchListener);
        // The last child of a group hides its divider, and INVISIBLE keeps the divider's space in
        // the layout.
        if (childrenData.get(groupPosition).size()-1 == childPosition) {
            holder.v_bottom_line.setVisibility(View.INVISIBLE);
        } else {
            holder.v_bottom_line.setVisibility(View.VISIBLE);
        }

        holder.ll_right.getMeasuredWidth();
        //patientGender性别：1、男；0、女
        if ("1".equals(chatModel.getUserPatient().getPatientGender())) {
            holder.iv_gender.setText("男");
            holder.ig_gender.setBackgroundResource(R.mipmap.ic_man);
        } else if ("0".equals(chatModel.getUserPatient().getPatientGender())) {
            holder.iv_gender.setText("女");
            holder.ig_gender.setBackgroundResource(R.mipmap.ic_woman);
        } else {
            holder.iv_gender.setText("");
            holder.ig_gender.setBackgroundResource(0);
        }
        String age = chatModel.getUserPatient().getPatientAge();
        if (!TextUtils.isEmpty(age)) {
            holder.tv_age.setText(age + "岁");
        } else {
            holder.tv_age.setText("");
        }
        // The tips line uses INVISIBLE rather than GONE, so the row keeps its height when there is
        // no last consult time.
        if (!chatModel.getUserPatient().getLastSessionTime().isEmpty()) {
            holder.tv_tips.setVisibility(View.VISIBLE);
            holder.tv_tips.setText("最近咨询：" + chatModel.getUserPatient().getLastSessionTime());
        }else {
            holder.tv_tips.setVisibility(View.INVISIBLE);
            holder.tv_tips.setText("");
        }

        holder.tv_tips_num.setText("共咨询" + chatModel.getUserPatient().getTotalSession() + "次");

        holder.tv_patient_name.setText(Utils.getPatientDisplayName(chatModel.getUserPatient().getPatientName(), chatModel.getUserPatient().getPatientMemoName()));


        //咨询费用流式布局
        holder.flexBoxLayout.removeAllViews();
        long payAmount = 0;
        // A missing or non-numeric amount makes parseLong throw, which falls back to 0 and shows
        // no fee chip.
        try {
           payAmount = Long.parseLong(chatModel.getUserPatient().getPayAmount());
        }catch (Exception e){
           payAmount = 0;
        }
        // The fee chip appears only from 100 upward, and integer division drops the remainder: 250
        // shows 2元, and 99 shows no chip.
        if (payAmount>=100){
            TextView feeView = new TextView(context);
            feeView.setHeight(UtilScreen.dip2px(context,18));
            holder.flexBoxLayout.addView(feeView);
            feeView.setText("咨询费"+ payAmount/100 + "元");
            feeView.setBackground(context.getResources().getDrawable(R.drawable.bg_blue_3e86fb_15));
            feeView.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));

            feeView.setTextSize(10);
            feeView.setGravity(Gravity.CENTER);
            feeView.setPadding(20,0,20,0);
            // The layout params exist only after the view has been added, and the flex box
            // supplies FlexboxLayout.LayoutParams, which is why this cast works. The margins are
            // then changed in place on that object.
            FlexboxLayout.LayoutParams feeParams = (FlexboxLayout.LayoutParams) feeView.getLayoutParams();
            feeParams.leftMargin = UtilScreen.dip2px(context,5);
            feeParams.topMargin = 5;
        }

        //我的分组
        String[] groups = (chatModel.getUserPatient().getMyGroup()).split("，");
        if (groups.length > 0 && !TextUtils.isEmpty(groups[0])) {
            for (int i = 0; i < groups.length; i++) {
                TextView textView = new TextView(context);
                holder.flexBoxLayout.addView(textView);
                textView.setHeight(UtilScreen.dip2px(context,18));
                textView.setBackground(context.getResources().getDrawable(R.drawable.bg_7deeca_15));
                textView.setText(groups[i]);
                textView.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                textView.setTextSize(10);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(20,0,20,0);
                FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.leftMargin = UtilScreen.dip2px(context,5);
                layoutParams.topMargin = 5;
            }
        }
        //我的标签
        List<String> myTag = chatModel.getUserPatient().getMyTag();
        // Adds one chip per tag on the red background, styled like the group chips.
        if (!CollectionUtil.isBlank(myTag)) {
            for (int i = 0; i < myTag.size(); i++) {
                TextView textView = new TextView(context);
                holder.flexBoxLayout.addView(textView);
                textView.setHeight(UtilScreen.dip2px(context,18));

                textView.setBackground(context.getResources().getDrawable(R.drawable.bg_ff7568_15));
                textView.setText(myTag.get(i));

                textView.setTextColor(context.getResources().getColor(R.color.c_white_ffffff));
                textView.setTextSize(10);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(20,0,20,0);
                FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) textView.getLayoutParams();
                layoutParams.leftMargin = UtilScreen.dip2px(context,5);
                layoutParams.topMargin = 5;
            }
        }

        ImageViewAware imageAware = new ImageViewAware(holder.iv_patient_icon, false);
        String imageUrl = chatModel.getUserPatient().getPatientImgHead();
        // Only a non-empty, valid URL is loaded. Otherwise the default avatar is shown through the
        // base loader. When that loader is null, nothing is loaded and the recycled view keeps
        // whatever image it had.
        if (!TextUtils.isEmpty(imageUrl) && URLUtil.isValidUrl(imageUrl)) {
            XCApplication.displayImage(imageUrl, holder.iv_patient_icon, XCImageLoaderHelper.getDisplayImageOptions2(R.mipmap.chat_patient_default));
        } else if (XCApplication.base_imageloader != null) {
            XCApplication.base_imageloader.displayImage("drawable://" + R.mipmap.chat_patient_default, imageAware,
                    XCImageLoaderHelper.getDisplayImageOptions(R.mipmap.chat_patient_default));
        }

        // Listeners are reassigned on every bind, so they capture this row's chatModel and
        // positions rather than those of the item the view was first built for.
        holder.ll_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemBtn != null) {
                    onClickItemBtn.onClickAttention(chatModel, groupPosition, childPosition);
                }
            }
        });

        holder.rl_patient_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startNextActivity(chatModel);
            }
        });
        return view;
    }


    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //患者姓名为空时提示资料不全，否则跳转到患者信息页面
    private void startNextActivity(final ChatModel chatModel) {
        if (TextUtils.isEmpty(chatModel.getUserPatient().getPatientName())) {
            if (commonInfoDialog == null) {
                commonInfoDialog = new CommonDialog(context, "患者资料不全!", "", "我知道了") {
                    @Override
                    public void confirmBtn() {
                        dismiss();
                    }
                };
            }
            commonInfoDialog.show();
            return;
        }
        ToJumpHelp.toJumpChatPatientInfoActivity((Activity) context, chatModel);
    }

    //获取首字母所在位置
    public Integer getPositionFromLetter(String firstLetter) {
        return letterPositionMap.get(firstLetter);
    }

    //获取首字母的位置
    public LinkedHashMap<String, Integer> initLettersPosition(List<String> groupData, List<List<ChatModel>> childrenData) {
        String lastLetter = null;
        for (int i = 0; i < groupData.size(); i++) {
            String firstLetter = groupData.get(i);
            if (!firstLetter.equals(lastLetter) && childrenData.size() > 0 && childrenData.get(i) != null) {
                if (i == 0) {
                    letterPositionMap.put(firstLetter, 0);
                } else {
                    int lastPosition = letterPositionMap.get(lastLetter);
                    int nowPosition = lastPosition + 1 + childrenData.get(i - 1).size();
                    letterPositionMap.put(firstLetter, nowPosition);
                }
            }
            lastLetter = firstLetter;
        }
        return letterPositionMap;
    }

    /**
     * Rebuilds the map from the adapter's own lists. The map stays empty when there are no groups
     * or the two lists differ in length, and every lookup then returns null.
     */
    public void updateABCPosition() {
        letterPositionMap.clear();
        if (groupData != null && groupData.size() > 0) {
            if (childrenData != null && childrenData.size() == groupData.size()) {
                initLettersPosition(groupData, childrenData);
            }
        }
    }

    /**
     * Receives taps on a row's action panel, along with that row's model and positions.
     */
    public interface OnClickItemBtn {
        void onClickAttention(ChatModel chatModel, int groupPosition, int childPosition);
    }

    class GroupViewHolder {
        TextView xc_id_fragment_search_letter_view;
    }

    /**
     * Extends SwipeViewHolder, which supplies the hSView and viewContainer fields used for the
     * swipe wrapper.
     */
    static class ChildViewHolder extends SwipeViewHolder {
        LinearLayout ll_patient_info;
        LinearLayout ll_right;
        TextView iv_remove;
        LinearLayout ll_remove;
        RelativeLayout rl_patient_layout;
        ImageView ig_gender;
        TextView tv_patient_name;
        TextView tv_age;
        TextView tv_tips_num;
        ImageView iv_patient_icon;
        View v_bottom_line;
        TextView tv_consult_fee;
        TextView iv_gender;
        FlexboxLayout flexBoxLayout;
        TextView tv_tips;
    }

    public void setOnClickItemBtn(OnClickItemBtn onClickItemBtn) {
        this.onClickItemBtn = onClickItemBtn;
    }

    /**
     * The ids are the group and child positions themselves.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

}
