/*
 * Builds the chat screen's bottom input bar from one inflated layout. It holds a text field whose
 * send button appears only when there is text, toggles between voice recording, text input and an
 * emoji keyboard, and has an expandable grid of action items. setBottomBeans fills a list that the
 * grid's loader and click callbacks read by position, and a tapped position becomes the item's
 * integer tag for OnBottomClickListener. The record, emoji and add handlers each read isShown on a
 * panel and flip it, and the record and add icons' selected state mirrors the panel they open.
 * Host code wires the other buttons through the getters.
 */
package com.bririzo.ehp.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.mtjsoft.www.gridviewpager_recycleview.GridViewPager;

import com.emoji.view.EmojiKeyboard;
import com.bririzo.ehp.R;
import com.xiaocoder.android.fw.general.util.UtilInputMethod;
import com.xiaocoder.android.fw.general.util.UtilString;
import com.xiaocoder.android.fw.general.util.UtilViewShow;

import java.util.ArrayList;

public class ChatBottomLayout extends FrameLayout {

    private ConstraintLayout cl_bottom_layout;
    private EditText xc_id_chat_bottom_edittext_input;
    private TextView xc_id_chat_right_send_button;
    private ImageView xc_d_chat_bottom_recoder_imageview;
    private ImageView xc_d_chat_bottom_album_imageview;
    private ImageView xc_d_chat_bottom_camera_imageview;
    private ImageView xc_d_chat_bottom_recommand_imageview;
    private ImageView xc_d_chat_bottom_add_imageview;
    private RelativeLayout xc_id_chat_bottom_recoder_layout;
    private RecordVoiceButtonPlus xc_id_chat_bottom_recoder_button;
    private ImageView xc_id_chat_bottom_patient_info_image;
    /** emoji按钮 */
    private ImageView emoji_icon;
    /** emoji输入框 */
    private EmojiKeyboard emojiKeyboard;


    private ImageView xc_id_chat_bottom_reply_imageview;
    private TextView xc_id_chat_bottom_recoder_button_texthint;

    private ImageView xc_id_chat_bottom_follow_up_image;
    OnClickAddAction onClickAddAction;
    /**
     * Static, so every instance shares one Handler. It is created with the no-argument
     * constructor, so it binds to the Looper of the thread that first loads this class.
     * bottomRecoder posts its delayed toggle here.
     */
    public static Handler handler = new Handler();

    private GridViewPager gridViewPager;
    /**
     * The grid's image/text loader and click listener read this list by position when they display
     * or handle a click. Its order is therefore the grid order, and rebuilding it with
     * setBottomBeans changes what later taps report.
     */
    private ArrayList<BottomBean> bottomBeans = new ArrayList<BottomBean>();
    private ImageView xc_d_chat_bottom_interrogation;
    private ImageView xc_d_chat_bottom_illness;
    /**
     * Receives the tag of a tapped grid item; while null, taps are ignored.
     */
    private OnBottomClickListener onBottomClickListener;

    private RelativeLayout rl_text_input;

    public ChatBottomLayout(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and looks up the widgets. The other two leave
     * every widget field null, so the getters and setBottomBeans depend on this path.
     */
    public ChatBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and findViewById on this view finds them.
        mInflater.inflate(R.layout.view_bar_bottom_chat_new, this, true);
        initWidgets();

    }

    public ChatBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Must run after the layout is inflated into this view, because every lookup searches this
     * view's children. It then calls init, which dereferences the input field, emoji keyboard and
     * add button found here.
     */
    public void initWidgets() {
        xc_id_chat_bottom_follow_up_image = findViewById(R.id.xc_id_chat_bottom_follow_up_image);
        xc_id_chat_bottom_edittext_input = findViewById(R.id.xc_id_chat_bottom_edittext_input);
        xc_id_chat_right_send_button = findViewById(R.id.xc_id_chat_right_send_button);
        xc_d_chat_bottom_recoder_imageview = findViewById(R.id.xc_d_chat_bottom_recoder_imageview);
        xc_d_chat_bottom_album_imageview = findViewById(R.id.xc_d_chat_bottom_album_imageview);
        xc_d_chat_bottom_camera_imageview = findViewById(R.id.xc_d_chat_bottom_camera_imageview);
        xc_d_chat_bottom_recommand_imageview = findViewById(R.id.xc_d_chat_bottom_recommand_imageview);
        xc_id_chat_bottom_recoder_layout = findViewById(R.id.xc_id_chat_bottom_recoder_layout);
        xc_id_chat_bottom_recoder_button = findViewById(R.id.xc_id_chat_bottom_recoder_button);
        xc_id_chat_bottom_recoder_button_texthint = findViewById(R.id.xc_id_chat_bottom_recoder_button_texthint);
        xc_id_chat_bottom_reply_imageview = findViewById(R.id.xc_id_chat_bottom_reply_imageview);
        xc_d_chat_bottom_interrogation = findViewById(R.id.xc_id_chat_bottom_wz);
        xc_d_chat_bottom_illness = findViewById(R.id.xc_id_chat_bottom_bq);

        rl_text_input = findViewById(R.id.rl_text_input);

        cl_bottom_layout = findViewById(R.id.cl_bottom_layout);
        xc_d_chat_bottom_add_imageview = findViewById(R.id.ic_show_bottom);
        xc_id_chat_bottom_patient_info_image = findViewById(R.id.xc_id_chat_bottom_patient_info_image);
        emoji_icon = findViewById(R.id.emoji_icon);
        emojiKeyboard = findViewById(R.id.chat_emoji);
        gridViewPager = findViewById(R.id.bottom_gridviewpager);

        init();
    }


    /**
     * Clears the action list and rebuilds it, so repeated calls do not pile up items, then
     * configures the grid with the matching count. The optional item shifts positions but not
     * tags. With isOpenAuthorize false there are 8 items and position 7 is the follow-up plan with
     * tag 9. With it true there are 9 items, position 7 has tag 8 and position 8 has tag 9. Needs
     * gridViewPager to be non-null.
     */
    public void setBottomBeans(boolean isOpenAuthorize) {
        bottomBeans.clear();
        BottomBean simpleReply = new BottomBean();
        simpleReply.setText("快速回复");
        simpleReply.setIcon(R.mipmap.dd_chat_reply);
        simpleReply.setTag(1);
        bottomBeans.add(simpleReply);

        BottomBean album = new BottomBean();
        album.setText("图片");
        album.setIcon(R.mipmap.dd_album_img);
        album.setTag(2);
        bottomBeans.add(album);

        BottomBean camera = new BottomBean();
        camera.setText("拍照");
        camera.setIcon(R.mipmap.dd_camera_img);
        camera.setTag(3);
        bottomBeans.add(camera);

        BottomBean continueConsult = new BottomBean();
        continueConsult.setText("病情咨询");
        continueConsult.setIcon(R.mipmap.dd_illness_img);
        continueConsult.setTag(4);
        bottomBeans.add(continueConsult);

        BottomBean medicalRecord = new BottomBean();
        medicalRecord.setText("添加病历");
        medicalRecord.setIcon(R.mipmap.dd_back_img);
        medicalRecord.setTag(5);
        bottomBeans.add(medicalRecord);

        BottomBean inquiry = new BottomBean();
        inquiry.setText("发起问诊");
        inquiry.setIcon(R.mipmap.ic_start_wz);
        inquiry.setTag(6);
        bottomBeans.add(inquiry);

        BottomBean recommend = new BottomBean();
        recommend.setText("添加处方");
        recommend.setIcon(R.mipmap.chat_bottom_recommand);
        recommend.setTag(7);
        bottomBeans.add(recommend);

        if (isOpenAuthorize) {
            BottomBean authorize = new BottomBean();
            authorize.setText("管家授权");
            authorize.setIcon(R.mipmap.chat_bottom_recommand);
            authorize.setTag(8);
            bottomBeans.add(authorize);
        }

        BottomBean follow_up_plan = new BottomBean();
        follow_up_plan.setText("随访计划");
        follow_up_plan.setIcon(R.mipmap.ic_follow_up_plan);
        follow_up_plan.setTag(9);
        bottomBeans.add(follow_up_plan);

        //设置相关的属性
        gridViewPager.setDataAllCount(bottomBeans.size())
            .setTextColor(0xff666666)
            .setBackgroundImageLoader(new GridViewPager.BackgroundImageLoaderInterface() {
                @Override
                public void setBackgroundImg(ImageView gridViewPagerBg) {
                }
            })
            .setImageTextLoaderInterface(new GridViewPager.ImageTextLoaderInterface() {
                @Override
                public void displayImageText(ImageView imageViewIcon, TextView itemTextView, int position) {
                    // The position indexes bottomBeans directly, so the count passed to
                    // setDataAllCount must equal the list size.
                    imageViewIcon.setImageResource(bottomBeans.get(position).getIcon());
                    itemTextView.setText(bottomBeans.get(position).getText());
                }
            })
            .setGridItemClickListener(new GridViewPager.GridItemClickListener() {
                @Override
                public void click(int position) {
                    if (onBottomClickListener != null) {
                        // Listeners get the item's tag, not its position, so the optional item
                        // shifting later entries does not change what they receive.
                        onBottomClickListener.onClick(bottomBeans.get(position).getTag());
                    }
                }
            });
    }

    /** getter */

    public ConstraintLayout getCl_bottom_layout() {
        return cl_bottom_layout;
    }

    public EditText getXc_id_chat_bottom_edittext_input() {
        return xc_id_chat_bottom_edittext_input;
    }

    public TextView getXc_id_chat_right_send_button() {
        return xc_id_chat_right_send_button;
    }

    public ImageView getXc_d_chat_bottom_recoder_imageview() {
        return xc_d_chat_bottom_recoder_imageview;
    }

    public ImageView getXc_d_chat_bottom_album_imageview() {
        return xc_d_chat_bottom_album_imageview;
    }

    public ImageView getXc_d_chat_bottom_camera_imageview() {
        return xc_d_chat_bottom_camera_imageview;
    }

    public ImageView getXc_d_chat_bottom_recommand_imageview() {
        return xc_d_chat_bottom_recommand_imageview;
    }

    public ImageView getXc_d_chat_bottom_add_imageview() {
        return xc_d_chat_bottom_add_imageview;
    }

    public ImageView getXc_id_chat_bottom_reply_imageview() {
        return xc_id_chat_bottom_reply_imageview;
    }

    public RelativeLayout getXc_id_chat_bottom_recoder_layout() {
        return xc_id_chat_bottom_recoder_layout;
    }

    public RecordVoiceButtonPlus getXc_id_chat_bottom_recoder_button() {
        return xc_id_chat_bottom_recoder_button;
    }

    public TextView getXc_id_chat_bottom_recoder_button_texthint() {
        return xc_id_chat_bottom_recoder_button_texthint;
    }

    /**
     * @return 患者信息image
     */
    public ImageView getXc_id_chat_bottom_patient_info_image() {
        return xc_id_chat_bottom_patient_info_image;
    }

    /**
     * @return 随访dd_follow_up_plan
     */
    public ImageView getXc_id_chat_bottom_follow_up_image() {
        return xc_id_chat_bottom_follow_up_image;
    }

    public  EmojiKeyboard getEmojiKeyboard() {
        return emojiKeyboard;
    }

    public ImageView getEmoji_icon() {
        return emoji_icon;
    }

    public GridViewPager getGridViewPager() {
        return gridViewPager;
    }

    public RelativeLayout getRl_text_input() {
        return rl_text_input;
    }

    public ImageView getXc_d_chat_bottom_interrogation() {
        return xc_d_chat_bottom_interrogation;
    }

    public ImageView getXc_d_chat_bottom_illness() {
        return xc_d_chat_bottom_illness;
    }

    /**
     * 在语音录制与文字输入之间切换
     */
    public void onSmallRecordButtonClick() {
        // Any open emoji keyboard is closed first, so the recorder and emoji keyboard are not open
        // together.
        UtilViewShow.setGone(false, getEmojiKeyboard());
        // isShown is true only when the view and all its ancestors are visible. If the whole bar
        // is hidden, this takes the else branch and opens the recorder.
        if (getXc_id_chat_bottom_recoder_layout().isShown()) {
            UtilViewShow.setGone(false, getXc_id_chat_bottom_recoder_layout());
            UtilViewShow.setGone(true, rl_text_input);
        } else {
            UtilViewShow.setGone(true, getXc_id_chat_bottom_recoder_layout());
            UtilViewShow.setGone(false, rl_text_input);
        }
        // Visibility is read again after the toggle, so the record icon is selected exactly when
        // the recorder ended up shown.
        if (getXc_id_chat_bottom_recoder_layout().isShown()) {
            getXc_d_chat_bottom_recoder_imageview().setSelected(true);
        } else {
            getXc_d_chat_bottom_recoder_imageview().setSelected(false);
        }
    }

    /**
     * 点击Emoji
     */
    private void onSmallEmojiButtonClick() {
        // Emoji and voice recording are exclusive: the recorder is hidden, the text input shown in
        // its place and the record icon deselected, whatever state the emoji keyboard ends in.
        UtilViewShow.setGone(false, getXc_id_chat_bottom_recoder_layout());
        UtilViewShow.setGone(true, rl_text_input);
        // Flips the emoji keyboard based on whether it was visible before this call.
        if (getEmojiKeyboard().isShown()) {
            UtilViewShow.setGone(false, getEmojiKeyboard());
        } else {
            UtilViewShow.setGone(true, getEmojiKeyboard());
        }
        getXc_d_chat_bottom_recoder_imageview().setSelected(false);
    }

    private void init() {
        // Binding lets emoji picked on the keyboard go into the message field.
        emojiKeyboard.bindEditText(getXc_id_chat_bottom_edittext_input());
        getXc_id_chat_bottom_edittext_input().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including programmatic setText. Blank text hides the send
                // button and resets it to grey styling; any other text shows it with an orange
                // background and white text.
                if (UtilString.isBlank(s.toString())) {
                    getXc_id_chat_right_send_button().setBackgroundResource(R.drawable.xc_dd_send_bg_notext);
                    getXc_id_chat_right_send_button().setTextColor(getResources().getColor(R.color.c_gray_999999));
                    getXc_id_chat_right_send_button().setVisibility(View.GONE);
                } else {
                    getXc_id_chat_right_send_button().setVisibility(View.VISIBLE);
                    getXc_id_chat_right_send_button().setBackgroundResource(R.drawable.xc_dd_bg_orange_5);
                    getXc_id_chat_right_send_button().setTextColor(getResources().getColor(R.color.c_white_ffffff));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        getXc_d_chat_bottom_add_imageview().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard, then toggles the action grid. The add icon is selected
                // first and cleared only when the grid was already open, so it ends selected
                // exactly when the grid is being opened.
                UtilInputMethod.hiddenInputMethod(getContext());
                getXc_d_chat_bottom_add_imageview().setSelected(true);
                if (gridViewPager.isShown()){
                    UtilViewShow.setGone(false,gridViewPager);
                    getXc_d_chat_bottom_add_imageview().setSelected(false);
                }else{
                    UtilViewShow.setGone(true, gridViewPager);
                    gridViewPager.show();
                }

                // The add-action callback fires on both opening and closing of the grid.
                if (onClickAddAction != null) {
                    onClickAddAction.onClickAddAction();
                }
            }
        });

        getEmoji_icon().setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view) {
                // The soft keyboard is hidden before the emoji toggle runs.
                UtilInputMethod.hiddenInputMethod(getContext());
                onSmallEmojiButtonClick();
            }
        });
    }


    public void setOnClickAddAction(OnClickAddAction onClickAddAction) {
        this.onClickAddAction = onClickAddAction;
    }

    public interface OnClickAddAction {
        void onClickAddAction();
    }

    /**
     * Selects the record icon at once, then runs the record/text toggle 200 ms later on the shared
     * handler. That toggle recomputes the icon's selected state from the recorder's visibility, so
     * if the recorder was already open it closes and the icon ends deselected.
     */
    public void bottomRecoder() {
        UtilInputMethod.hiddenInputMethod(getContext());
        getXc_d_chat_bottom_recoder_imageview().setSelected(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSmallRecordButtonClick();
            }
        }, 200);
    }

    /**
     * A non-static inner class, so each instance holds a reference to its ChatBottomLayout and can
     * only be created through one. icon is a drawable resource id, and tag is the value handed to
     * OnBottomClickListener.
     */
    public class BottomBean{

        private String text;
        private int icon;
        private int tag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }
    }

    public OnBottomClickListener getOnBottomClickListener() {
        return onBottomClickListener;
    }

    public void setOnBottomClickListener(OnBottomClickListener onBottomClickListener) {
        this.onBottomClickListener = onBottomClickListener;
    }

    /**
     * tag is the value set in setBottomBeans, 1 to 9, where 8 exists only with authorization
     * enabled.
     */
    public interface OnBottomClickListener{
        void onClick(int tag);
    }
}
