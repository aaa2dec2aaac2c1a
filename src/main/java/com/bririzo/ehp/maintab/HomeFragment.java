/*
 * Home tab of the doctor app. It shows a banner carousel, a five-entry shortcut grid and a
 * swipeable list of chat sessions read from the per-user ChatListDB. onActivityCreated and
 * onResume start network requests for home info, the doctor profile, the medicine conflict list
 * and quick replies. Their callbacks write into shared preferences, local databases or the shared
 * homeBaseInfoBean, which setData2Views then pushes into the banner, an optional popup ad and the
 * grid badges. Swipe actions (pin, mute, delete) change the database and then call
 * updateInfoListData, which reloads the list, the empty-state views, the notice titles and the
 * unread dot.
 */
package com.bririzo.ehp.maintab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;
import com.loopj.android.http.RequestParams;
import com.bririzo.ehp.MainActivity;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.AdvertisementActivity;
import com.bririzo.ehp.activity.ApplyPrescriptionActivity;
import com.bririzo.ehp.activity.ChatDetailActivity;
import com.bririzo.ehp.activity.FollowPlanResultActivity;
import com.bririzo.ehp.activity.FollowUpServiceActivity;
import com.bririzo.ehp.activity.Html5UpdateActivity;
import com.bririzo.ehp.activity.InvitePatientActivity;
import com.bririzo.ehp.activity.PaActivity;
import com.bririzo.ehp.activity.SkyPharmacyActivity;
import com.bririzo.ehp.activity.SystemMessageActivity;
import com.bririzo.ehp.adapter.BannerAdapter;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.base.DBFragment;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.chatmodel.ChatListModel;
import com.bririzo.ehp.db.noticeRecord.NoticeRecordDB;
import com.bririzo.ehp.db.noticeRecord.NoticeRecordModel;
import com.bririzo.ehp.db.search.SearchRecordModel;
import com.bririzo.ehp.db.search.SearchRecordModelDb;
import com.bririzo.ehp.model.BannerInfoBean_V2;
import com.bririzo.ehp.model.HomeBaseInfoBean;
import com.bririzo.ehp.model.PatientDrugInfo;
import com.bririzo.ehp.model.SystemMessageBean;
import com.bririzo.ehp.model.UserCenterBean;
import com.bririzo.ehp.parse.Parse2HomeInfoBean;
import com.bririzo.ehp.receiver.PushReceiver;
import com.bririzo.ehp.tcm.repository.Parse2BeanHelper;
import com.bririzo.ehp.util.AppConfig;
import com.bririzo.ehp.util.ChatUtil;
import com.bririzo.ehp.util.CollectionUtil;
import com.bririzo.ehp.util.GeneralReqExceptionProcess;
import com.bririzo.ehp.util.NativeHtml5;
import com.bririzo.ehp.util.NativeHtml5Util;
import com.bririzo.ehp.util.RecomMedicineHelper;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ScreenUtil;
import com.bririzo.ehp.util.SystemMessageUtil;
import com.bririzo.ehp.view.SwipeLayout.SwipeRecyclerViewAdapter;
import com.bririzo.ehp.view.upgrade.UpgradeDialogActivity;
import com.bririzo.ehp.widget.MarkedGridViewPager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.http.XCHttpAsyn;
import com.xiaocoder.android.fw.general.http.XCHttpResponseHandler;
import com.xiaocoder.android.fw.general.imageloader.XCImageLoaderHelper;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @description 首页
 */
public class HomeFragment extends DBFragment implements View.OnClickListener {

    /**
     * Action string of the broadcast sent by showAuthShowIcon; any receiver registered for this
     * action is told to refresh the authentication status icon.
     */
    public static String UPDATE_AUTHSTATUS_ACTION = "com.drstrong.hospitalupdate.authstatus.action";

    /**
     * Static, so it is shared by every instance of this fragment. getHomeData sets it false while
     * a home-info request is in flight and onFinish sets it back to true, so a second call made in
     * between returns at once instead of sending a duplicate request.
     */
    private static boolean refreshBannerInfoFlag = true;

    private RollPagerView viewPagerLayout_banner;
    /**
     * Empty list given to the BannerAdapter at construction; later banner data reaches the adapter
     * through setBannerInfoBean, not through this list.
     */
    private ArrayList<BannerInfoBean_V2> bannerInfoBean;
    private RelativeLayout ll_sky_pharmacy;
    private LinearLayout ll_invite_patient;
    private LinearLayout ll_pharmacy;
    private RelativeLayout ll_notification_more;
    private RecyclerView mRecyclerView;
    private LinearLayout ll_message_title;
    private ImageView iv_more_dot;
    private LinearLayout ll_noChatContent;

    /**
     * Sorted system messages built by updateNotice; only their titles are copied into notices.
     */
    private List<SystemMessageBean> mSystemMessageBeanList;

    private TextView tv_buy_medicine;
    private SwipeRecyclerViewAdapter mSwipeRecyclerViewAdapter;
    private TextView tv_untreatedRequireNum;
    private BannerAdapter bannerAdapter;
    private UserCenterBean.DataEntity doctorData;
    private MarkedGridViewPager mVp;
    /**
     * Rebuilt from scratch on each setTabBeans call; an entry's index here is the grid position
     * used by the image-text loader and the click listener.
     */
    private ArrayList<TabBean> tabBeans = new ArrayList<>();
    private ArrayList<TextView> tvList = new ArrayList<>();
    /**
     * Created up front so setTabBeans can read its counts before any response arrives; each
     * successful home-info response is parsed into this same object in place.
     */
    private HomeBaseInfoBean homeBaseInfoBean = new HomeBaseInfoBean();
    /**
     * Reset to true at the start of setData2Views and set to false only when a popup layer image
     * is about to be loaded.
     */
    private boolean isShowIdentyfyDialog = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return init(inflater, R.layout.fragment_home);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        processBiz();
    }

    /**
     * Runs once after the activity is created: it requests home data with the loading indicator
     * on, redraws the list the adapter was built with, sets the notice dot and reloads quick
     * replies. onResume calls getHomeData again soon after, and the static flag drops that call
     * while this request is still running.
     */
    private void processBiz() {
        boolean isShow = true;
        getHomeData(isShow);
        mSwipeRecyclerViewAdapter.notifyDataSetChanged();
        setNoticeUnReadNum();

        // 请求快捷回复列表
        requestQuickReplyList();
    }

    /**
     * Notice titles rebuilt by updateNotice, in the order of the sorted message list.
     */
    private List<String> notices = new ArrayList<String>();

    private void updateNotice() {
        // Cleared first, so an empty stored message string leaves no notices at all after the
        // early return.
        notices.clear();

        if ("".equals(UtilSP.getSystemMessage())) {
            return;
        }

        mSystemMessageBeanList = SystemMessageUtil.getSystemMessageList(UtilSP.getSystemMessage(
        ));
        // When the stored list parses to nothing, it falls back to a single message built from the
        // stored latest title, added only if that parse returns a bean.
        if (CollectionUtil.isBlank(mSystemMessageBeanList)) {
            SystemMessageBean tempBean = SystemMessageUtil.getSystemMessageBean(UtilSP
                    .getLateTitle());
            if (tempBean != null) {
                mSystemMessageBeanList.add(tempBean);
            }
        }

        // sort returns a list that replaces the field, so the titles below follow its order.
        mSystemMessageBeanList = SystemMessageUtil.sort(mSystemMessageBeanList);
        for (SystemMessageBean bean : mSystemMessageBeanList) {
            notices.add(bean.getTitle());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initBannerView leaves the carousel paused; it resumes every time the fragment resumes.
        viewPagerLayout_banner.resume();
        // Requests home info without a loading indicator; it does nothing if an earlier request
        // has not finished.
        refreshBannerInfo();

        // 跳过来的时候刷新一次本地数据
        updateInfoListData();
        // setDoctorHeadImg only sends the auth-status broadcast. The doctor and medicine requests
        // below have no guard, so every resume sends both again.
        setDoctorHeadImg();
        requestDoctorData();
        requestMedData();
    }

    public void refreshBannerInfo() {
        boolean showLoading = false;
        getHomeData(showLoading);
    }

    @Override
    public void initWidgets() {
        viewPagerLayout_banner = getViewById(R.id.viewPagerLayout_banner);
        ll_notification_more = getViewById(R.id.ll_notification_more);
        iv_more_dot = getViewById(R.id.iv_more_dot);
        mRecyclerView = getViewById(R.id.rv_content);
        mRecyclerView.setHasFixedSize(true);
        // 创建默认的线性LayoutManager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Inflated with the RecyclerView as parent for its layout params but not attached (false);
        // it becomes the adapter's head view below.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.home_rv_head,
                mRecyclerView, false);
        ll_pharmacy = getViewById(R.id.ll_pharmacy);
        ll_sky_pharmacy = getViewById(R.id.ll_sky_pharmacy);
        ll_invite_patient = getViewById(R.id.ll_invite_patient);
        // These two are found in headView, not through getViewById, because they belong to the
        // header layout rather than the fragment root.
        ll_message_title = headView.findViewById(R.id.ll_message_title);
        ll_noChatContent = headView.findViewById(R.id.ll_noChatContent);
        tv_buy_medicine = getViewById(R.id.tv_buy_medicine);
        tv_untreatedRequireNum = getViewById(R.id.tv_untreatedRequireNum);

        // dip2px of 0 dp is 0, so viewWidth is the full screen width in pixels; for a 1080 px wide
        // screen, 1080 - 0 = 1080, passed twice to the adapter.
        int viewWidth = ScreenUtil.getScreenWidthPx(getContext()) - ScreenUtil.dip2px(getContext(), 0f);

        // The adapter starts with the sessions currently stored for this user.
        mSwipeRecyclerViewAdapter =
                new SwipeRecyclerViewAdapter(getActivity(), viewWidth, viewWidth, getLocalContactsMessageList());
        mSwipeRecyclerViewAdapter.addHeadView(headView);
        mSwipeRecyclerViewAdapter.setHomeChatListActionProcess(new SwipeRecyclerViewAdapter.HomeChatListActionProcess() {

            // Clears the row's unread count in the database and refreshes the activity's unread
            // total before routing, so the badge drops even for rows that only open a page or show
            // a toast.
            @Override // 消息条目点击事件
            public void contentLayoutActionProcess(View view, ChatListModel bean) {
                if (bean != null) {
                    String sender = bean.getUserPatient().getPatientId();
                    // 消除未读标识
                    updatePatientChatListUnReadNum2Zero(bean);
                    // 接口：设置未读消息条数
                    ((MainActivity) getActivity()).setUnreadRecordCount();
                    // The reserved sender ids are compared before the patient branch. A patient id
                    // equal to "noticeId", "accountId", "serviceId" or "followupId" would take that route
                    // instead of opening a chat.
                    if ("noticeId".equals(sender)) {
                        // 系统消息
                        String url = bean.getLinkUrl();
                        // A null or empty link becomes "" before it is handed to webToAppPage.
                        url = TextUtils.isEmpty(url) ? "" : url;
                        NativeHtml5.newInstance(getActivity()).webToAppPage(url);
                        PushReceiver.clearAPSButChat(getActivity());
                    } else if ("accountId".equals(sender)) {
                        // 跳转到消息中心
                        myStartActivity(PaActivity.class);
                        PushReceiver.clearAPSButChat(getActivity());
                    } else if ("serviceId".equals(sender)) {
                        shortToast("亲，示例医生版暂未开放，敬请期待~");
                    } else if ("followupId".equals(sender)) {
                        // 随访结果通知
                        FollowPlanResultActivity.actionStart(getActivity(), null);
                        PushReceiver.clearAPSButChat(getActivity());
                    } else if (bean != null && !TextUtils.isEmpty(bean.getUserPatient().getPatientId())) {
                        if (!TextUtils.isEmpty(bean.getSessionId())) {
                            myStartActivity(ChatDetailActivity.class, new String[]{"chat_params_model"},
                                    new Object[]{bean});
                        } else {
                            ChatUtil.launchChatDetail((DBActivity) getActivity(), bean.getUserPatient().getPatientId(), null);
                        }
                    }
                }
            }

            // A topSortTime of "0" means not pinned. Pressing on a pinned row writes "0"; on an
            // unpinned row it writes the current time in milliseconds as a string, so a row pinned
            // later gets a larger value. Both branches save through setTopStatusOrSilentStatus,
            // and the list is then reloaded from the database.
            @Override // 置顶按钮点击事件
            public void topBtnActionProcess(View view, ChatListModel bean) {
                if (!"0".equals(bean.getTopSortTime())) {
                    // 移除置顶状态
                    bean.setTopSortTime("0");
                    ChatListDB.getInstance(getActivity(), UtilSP.getUserId()).setTopStatusOrSilentStatus(bean);
                } else {
                    bean.setTopSortTime(System.currentTimeMillis() + "");
                    ChatListDB.getInstance(getActivity(), UtilSP.getUserId()).setTopStatusOrSilentStatus(bean);
                }
                updateInfoListData();
            }

            // Toggles the patient's isShield: "0" sends operate "1" to turn muting on, and any
            // other value sends "0" to turn it off. Nothing is written locally here;
            // requestShieldSet updates the model and database only after the server reports
            // success.
            @Override // 免打扰按钮点击事件
            public void noDisturbingBtnActionProcess(View view, ChatListModel bean) {
                // 备注：免打扰字段保存在人那里，而置顶状态字段保存在聊天会话那里，修改时需要注意
                String operate;
                if ("0".equals(bean.getUserPatient().getIsShield())) {
                    // 免打扰
                    operate = "1";
                    requestShieldSet(bean, operate);
                } else {
                    // 取消免打扰
                    operate = "0";
                    requestShieldSet(bean, operate);
                }
            }

            // The row is removed from the database first, then the activity's unread total and the
            // list are refreshed so both stop counting it.
            @Override // 删除按钮点击事件
            public void deleteBtnActionProcess(View view, ChatListModel bean) {
                ChatListDB.getInstance(getActivity(), UtilSP.getUserId()).removeRecord(bean);
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                // 接口：设置未读消息条数
                ((MainActivity) getActivity()).setUnreadRecordCount();
                updateInfoListData();
                // For rows whose sender is "2", the row's topic is also saved for the current user
                // with state "1" through updateNoticeState.
                if ("2".equals(bean.getSender())) {
                    NoticeRecordModel noticeRecord = new NoticeRecordModel();
                    noticeRecord.setState("1");
                    noticeRecord.setTopic(bean.getTopic());
                    noticeRecord.setDoctorSelfId(UtilSP.getUserId());
                    NoticeRecordDB.getInstance(getActivity()).updateNoticeState(noticeRecord);
                }
            }

        });
        mRecyclerView.setAdapter(mSwipeRecyclerViewAdapter);
        initBannerView();

        // The no-network view opens system settings: above API 10 (GINGERBREAD_MR1) the general
        // settings screen, otherwise the wireless settings screen.
        getViewById(R.id.xc_id_model_no_net_main).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                } else {
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        });

        mVp = getViewById(R.id.tab_gridviewpager);

        // Builds the grid with the counts the new, unfilled homeBaseInfoBean holds, so the grid
        // shows before home data arrives; setData2Views rebuilds it with loaded counts.
        setTabBeans();
    }

    /**
     * Handles clicks on the views registered in listeners(); the base class's onClick runs first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // 邀请患者
            case R.id.ll_invite_patient:
                myStartActivity(InvitePatientActivity.class);
                break;
            // 通知更多
            case R.id.ll_notification_more:
                // Clears the stored notice-dot flag before opening the message list, which makes
                // setNoticeUnReadNum show the plain dot from then on.
                UtilSP.setNoticeDot(false);
                myStartActivity(SystemMessageActivity.class);
                break;

            case R.id.ll_pharmacy: // 用药记录
                NativeHtml5Util.toJumpNativeH5(getActivity(),
                        "drag-record.html#drag-record%2C%5B%7B%22key%22%3A%22%22%7D%5D");
                break;

            case R.id.ll_sky_pharmacy: // 空中药房
                // Resets the shared RecomMedicineHelper to a new empty PatientDrugInfo and the
                // common-drug page flag before opening the pharmacy. A TCM state of 0 opens mode
                // 1; any other value opens mode 2.
                RecomMedicineHelper.getInstance().setPatientDrugInfo(new PatientDrugInfo());
                RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.COMMON_DRUG);
                if (UtilSP.getDoctorTCMState() == 0) {
                    SkyPharmacyActivity.actionStart(getContext(), 1);
                } else {
                    SkyPharmacyActivity.actionStart(getContext(), 2);
                }
                break;

            case R.id.tv_buy_medicine:
                ApplyPrescriptionActivity.actionStart(getContext());
                break;

            default:
                break;
        }
    }

    @Override
    public void listeners() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        ll_sky_pharmacy.setOnClickListener(this);
        ll_notification_more.setOnClickListener(this);
        ll_invite_patient.setOnClickListener(this);
        ll_pharmacy.setOnClickListener(this);
        tv_buy_medicine.setOnClickListener(this);
    }

    /**
     * 修改聊天列表未读数为0条
     *
     * @param bean
     */
    private void updatePatientChatListUnReadNum2Zero(ChatListModel bean) {
        // Writes a zero unread count for this session into the current user's chat database.
        ChatListDB.getInstance(getActivity(), UtilSP.getUserId()).setUnReadMessageNum2Zero(bean);
    }

    /**
     * 获取本地联系人聊天记录信息
     */
    public ArrayList<ChatListModel> getLocalContactsMessageList() {
        // Reads the sessions of the user id stored in UtilSP; both the adapter's first data and
        // every list refresh come from here.
        return ChatListDB.getInstance(getActivity(), UtilSP.getUserId()).getImRecord();
    }

    /**
     * 刷新患者信息列表数据
     */
    public void updateInfoListData() {
        // Reloads sessions from the database and swaps them into the adapter. An empty list hides
        // the message title and shows the no-chat view; a non-empty list does the reverse. It also
        // rebuilds the notices and the notice dot, so every pin, mute or delete ends by refreshing
        // all three.
        ArrayList<ChatListModel> chatListModels = getLocalContactsMessageList();
        // 刷新数据
        mSwipeRecyclerViewAdapter.update(chatListModels);
        if (chatListModels.size() == 0) {
            ll_message_title.setVisibility(View.GONE);
            ll_noChatContent.setVisibility(View.VISIBLE);
        } else {
            ll_message_title.setVisibility(View.VISIBLE);
            ll_noChatContent.setVisibility(View.GONE);
        }

        mSwipeRecyclerViewAdapter.notifyDataSetChanged();
        updateNotice();
        setNoticeUnReadNum();
    }

    /**
     * 通知刷新认证状态图标
     */
    public void setDoctorHeadImg() {
        // Sends the authentication-status broadcast; it sets no image itself.
        showAuthShowIcon();
    }

    // ----------------------------------------------网络请求区域----------------------------------

    /**
     * 设置患者是否为免打扰
     *
     * @param bean
     * @param operate
     */
    public void requestShieldSet(final ChatListModel bean, final String operate) {
        // Posts the patient id as shieldId together with operate to the chat server's /shield/set
        // endpoint.
        RequestParams params = new RequestParams();
        params.put("shieldId", bean.getUserPatient().getPatientId());
        params.put("operate", operate);
        XCHttpAsyn
                .postAsyn(getActivity(), AppConfig.getChatUrl("/shield/set"), params, new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // Only a successful result stores the new isShield value on the model,
                        // saves it, shows a toast ("0" means muting was cancelled, anything else
                        // that it was turned on) and reloads the list. A failed request leaves
                        // local state unchanged.
                        if (result_boolean) {
                            bean.getUserPatient().setIsShield(operate);
                            ChatListDB.getInstance(context, UtilSP.getUserId()).setTopStatusOrSilentStatus(bean);
                            if ("0".equals(operate)) {
                                Toast.makeText(context, "已取消免打扰", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "已开启免打扰", Toast.LENGTH_SHORT).show();
                            }
                            updateInfoListData();
                        }
                    }
                });
    }

    /**
     * Each time the fragment becomes visible again after being hidden, "1" is stored through
     * UtilSP.setDelFrom.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            UtilSP.setDelFrom("1");
        }
    }

    /**
     * Converts dp to pixels and rounds by adding 0.5 before the int cast: with density 2.0, 30 dp
     * gives 30 * 2 + 0.5 = 60.5, cast to 60; with density 1.5, 15 dp gives 22.5 + 0.5 = 23.
     */
    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * isShow is passed to postAsyn as the loading-indicator flag: processBiz passes true,
     * refreshBannerInfo passes false.
     */
    public void getHomeData(boolean isShow) {
        if (!refreshBannerInfoFlag) {
            return;
        }
        // Cleared before the request is sent, so a call arriving while it is in flight returns at
        // the check above.
        refreshBannerInfoFlag = false;
        RequestParams params = new RequestParams();
        XCHttpAsyn.postAsyn(isShow, getActivity(), AppConfig.getHostUrl("/index/baseInfo"), params,
                new XCHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        if (result_boolean) {
                            // Fills the existing homeBaseInfoBean; on a failed result the previous
                            // values stay, and setData2Views below still runs with them.
                            Parse2HomeInfoBean.parse(result_bean, homeBaseInfoBean);
                        }
                        // 本地系统消息为空时更新通知
                        List<SystemMessageBean> tempList =
                                SystemMessageUtil.getSystemMessageList(UtilSP.getSystemMessage());
                        if (CollectionUtil.isBlank(tempList)) {
                            updateNotice();
                        }

                        setData2Views();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The response code is checked only when a response body was parsed.
                        if (result_bean != null) {
                            GeneralReqExceptionProcess.checkCode(getActivity(), getCode(), getMsg());
                        }
                        // Reset in onFinish so that later calls can request again after success or
                        // failure alike.
                        refreshBannerInfoFlag = true;
                    }
                });
    }

    public void setData2Views() {
        // Gives the banner list to the adapter but keeps the carousel GONE, then sends the
        // auth-status broadcast, checks the first popup layer, and finally rebuilds the grid so
        // its badges match the new counts.
        isShowIdentyfyDialog = true;
        bannerAdapter.setBannerInfoBean(homeBaseInfoBean.getBannerArrayList());
        viewPagerLayout_banner.setVisibility(View.GONE);
        setDoctorHeadImg();

        // 显示弹窗
        if (homeBaseInfoBean.getLayerArrayList() != null && homeBaseInfoBean.getLayerArrayList().size() > 0) {
            // Only the first layer is considered; any further layers in the list are ignored.
            final String imageUrl = homeBaseInfoBean.getLayerArrayList().get(0).getImageUrl();
            final String nowCode = homeBaseInfoBean.getLayerArrayList().get(0).getVersionCode();
            String localCode = GlobalConfigSP.getLookedLayerCode();
            final boolean isTheSame = localCode.equals(nowCode);

            // The popup shows only with a non-blank image URL and a non-blank version code
            // different from the stored viewed code; for example, stored "3" and received "4"
            // shows it, while "4" and "4" does not.
            if (!UtilString.isBlank(imageUrl) && !isTheSame && !UtilString.isBlank(nowCode)) {
                isShowIdentyfyDialog = false;
                /*
                 * 全屏显示banner图
                 */
                XCApplication.base_imageloader.loadImage(imageUrl, XCImageLoaderHelper.getDisplayImageOptions(),
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            // The ad opens only after its image has loaded, and only if the
                            // fragment still has an activity, Html5UpdateActivity is not on top
                            // and no UpgradeDialogActivity exists. A failed or cancelled load
                            // shows nothing.
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (getBaseActivity() != null) {
                                    if (!XCApplication.isActivityTop(Html5UpdateActivity.class)
                                            && !XCApplication.isActivityExist(UpgradeDialogActivity.class)) {
                                        AdvertisementActivity.launch(getActivity(), homeBaseInfoBean.getLayerArrayList().get(
                                                0));
                                    }
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
            }
        }
        setTabBeans();
    }

    private void initBannerView() {
        // Autoplay turns pages every 4000 ms with a 500 ms animation, and the hint icons are sized
        // from 30 dp.
        bannerInfoBean = new ArrayList<>();
        bannerAdapter = new BannerAdapter(getActivity(), viewPagerLayout_banner, bannerInfoBean);
        viewPagerLayout_banner.setPlayDelay(4000);
        viewPagerLayout_banner.setAnimationDurtion(500);
        viewPagerLayout_banner.setAdapter(bannerAdapter);
        viewPagerLayout_banner.setHintView(new IconHintView(getActivity(), R.mipmap.vp_focus,
                R.mipmap.vp_unfocus, ScreenUtil.dip2px(getActivity(), 30)));
        // The carousel starts paused and hidden; onResume resumes play, and setData2Views keeps it
        // GONE.
        viewPagerLayout_banner.pause();
        viewPagerLayout_banner.setVisibility(View.GONE);
    }

    // 广播通知刷新认证状态
    private void showAuthShowIcon() {
        // getActivity returns null once the fragment is detached, for example when a late network
        // callback reaches setData2Views; the broadcast is skipped then.
        if (getActivity() != null) {
            getActivity().sendBroadcast(new Intent(UPDATE_AUTHSTATUS_ACTION));
        }
    }


    /**
     * Full display height minus the height of the visible window frame: a 1920 px display with a
     * 1857 px visible frame gives 63. It needs an attached activity.
     */
    public int getStatusHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return metrics.heightPixels - rect.height();
    }

    private void setNoticeUnReadNum() {
        // 从数据库中获取通知未读消息条数
        int noticeCount = ChatListDB.getInstance(getActivity(), UtilSP.getUserId()).getSysMessageUnreadRecordCount();
        // The highlighted icon comment_icon_02 shows only when the stored notice-dot flag is on
        // and the database holds at least one unread system message; otherwise comment_icon_01
        // shows.
        if (UtilSP.isNoticeDot() && noticeCount > 0) {
            iv_more_dot.setImageResource(R.mipmap.comment_icon_02);
        } else {
            iv_more_dot.setImageResource(R.mipmap.comment_icon_01);
        }
    }

    /*
     * 获取医生信息
     */
    public void requestDoctorData() {
        // GET with no loading indicator; the response is parsed into UserCenterBean by the typed
        // handler.
        XCHttpAsyn.getAsyn(false, getActivity(), AppConfig.getHostUrl(AppConfig.user_center), new RequestParams(),
                new XCHttpResponseHandler<UserCenterBean>(null, UserCenterBean.class) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        if (result_boolean) {
                            List<UserCenterBean.DataEntity> dataList = mResultModel.getData();
                            // Only the first DataEntity is used, and it is also kept in
                            // doctorData. An empty or missing list leaves the stored preferences
                            // as they were.
                            if (dataList != null && dataList.size() > 0) {
                                doctorData = dataList.get(0);
                                String name = doctorData.getName();
                                String profileUrl = doctorData.getHeaderImageUrl();
                                UtilSP.setUserName(name);
                                // The header URL is stored only when non-empty, so an empty value
                                // does not overwrite a header already saved.
                                if (!TextUtils.isEmpty(profileUrl)) {
                                    UtilSP.putUserHeader(profileUrl);
                                }
                                UtilSP.setTitleRecord(doctorData.getTitleRecord());
                                UtilSP.setDoctorStatus(doctorData.getRecordStatus());
                                UtilSP.setAuthStatus(doctorData.getStatus());
                                UtilSP.setPayMentState(doctorData.getTaxStatus());
                                UtilSP.setShowContents(doctorData.getIsConsentShow());
                                UtilSP.setRateMessge(doctorData.getIdCardStatus());
                                // 医生阳光行医字段
                                UtilSP.putDoctorSunshine(doctorData.getIsPublic());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // getActivity is checked because the response can arrive after the
                        // fragment has been detached.
                        if (result_bean != null && getActivity() != null) {
                            GeneralReqExceptionProcess.checkCode(getActivity(), getCode(), getMsg());
                        }
                    }
                });
    }

    public void requestMedData() {
        // On success the response goes to a new Parse2BeanHelper through parse2ConflictList;
        // nothing in this fragment reads the result.
        XCHttpAsyn.getAsyn(getActivity(), AppConfig.getb2cUrl(AppConfig.chinese_medicine_conflict), new RequestParams(),
                new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        if (result_boolean) {
                            Parse2BeanHelper p2bHelper = new Parse2BeanHelper();
                            p2bHelper.parse2ConflictList(result_bean);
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
     * 请求快捷回复列表查询入口
     */
    public void requestQuickReplyList() {
        // Accepted only when checkCode passes. The quick-reply table is then emptied and one
        // record is inserted per "data" element, with its "content" as keyword, so the local table
        // matches the server list in server order.
        RequestParams params = new RequestParams();
        XCHttpAsyn.postAsyn(getContext(), AppConfig.getHostUrl(AppConfig.quickreply_list),
                params, new XCHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        if (GeneralReqExceptionProcess.checkCode(getContext(), getCode(), getMsg())) {
                            // 先删除老数据，再从新入库
                            List<XCJsonBean> list = result_bean.getList("data");
                            // Opens the quick-reply table with the database file name, version 13
                            // and table name given here.
                            SearchRecordModelDb recordModelDb = new SearchRecordModelDb(getContext(), "SQ_wyd_search_record.db",
                                    13, "search_record_info5");
                            // Cleared before inserting, so an empty "data" list leaves the table
                            // empty rather than keeping old replies.
                            recordModelDb.deleteAll();
                            for (XCJsonBean bean : list) {
                                SearchRecordModel model = new SearchRecordModel();
                                model.setKey_word(bean.getString("content"));
                                recordModelDb.insert(model);
                            }
                        }
                    }
                });
    }

    /**
     * Builds five entries with tags 1 to 5 in fixed order. Only "续方申请" and "随访服务" take counts from
     * homeBaseInfoBean; the others keep the default "0".
     */
    public void setTabBeans(){
        tabBeans.clear();
        TabBean bean = new TabBean();
        bean.setText("邀请患者");
        bean.setIcon(R.mipmap.qr_code_icon);
        bean.setTag(1);
        tabBeans.add(bean);

        TabBean bean2 = new TabBean();
        bean2.setText("续方申请");
        bean2.setIcon(R.mipmap.ic_buy_medicine);
        bean2.setTag(2);
        // Holds whatever count homeBaseInfoBean has when this runs; it refreshes only when
        // setData2Views calls setTabBeans again.
        bean2.setTodoNum(homeBaseInfoBean.getUntreatedRequireNum());
        tabBeans.add(bean2);

        TabBean bean3 = new TabBean();
        bean3.setText("空中药房");
        bean3.setIcon(R.mipmap.ic_sky_pharmacy);
        bean3.setTag(3);
        tabBeans.add(bean3);

        TabBean bean4 = new TabBean();
        bean4.setText("随访服务");
        bean4.setIcon(R.mipmap.sfjl);
        bean4.setTag(4);
        bean4.setTodoNum(homeBaseInfoBean.getSurveySendUnguidedNum());
        tabBeans.add(bean4);

        TabBean bean5 = new TabBean();
        bean5.setText("用药记录");
        bean5.setIcon(R.mipmap.wallet_icon);
        bean5.setTag(5);
        tabBeans.add(bean5);

        // Configures the grid with the entry count, grey text 0xff666666, a background loader that
        // does nothing, per-position image and text, and click handling, then shows it.
        mVp.setDataAllCount(tabBeans.size())
                .setTextColor(0xff666666)
                .setBackgroundImageLoader(new MarkedGridViewPager.BackgroundImageLoaderInterface() {
                    @Override
                    public void setBackgroundImg(ImageView ivbg) {
                    }
                }).setImageTextLoaderInterface(new MarkedGridViewPager.ImageTextLoaderInterface() {
            @Override
            public void displayImageText(ImageView v, TextView tv, TextView tv_icon, int position) {
                v.setImageResource(tabBeans.get(position).getIcon());
                tv.setText(tabBeans.get(position).getText());
                // A count of exactly "0" hides the badge; any other string, e.g. "3", is shown as
                // it is.
                if(tabBeans.get(position).getTodoNum().equals("0")){
                    tv_icon.setVisibility(View.GONE);
                }else {
                    tv_icon.setVisibility(View.VISIBLE);
                    tv_icon.setText(tabBeans.get(position).getTodoNum());
                }
            }
        }).setGridItemClickListener(new MarkedGridViewPager.GridItemClickListener() {
            @Override
            public void click(int position) {
                // Cases switch on grid position 0 to 4, matching the order entries were added, not
                // the tag field. Reordering tabBeans means changing these cases too. Positions 0,
                // 1, 2 and 4 repeat the matching onClick branches; position 3 opens
                // FollowUpServiceActivity.
                switch (position){
                    case 0:
                        myStartActivity(InvitePatientActivity.class);
                        break;
                    case 1:
                        ApplyPrescriptionActivity.actionStart(getContext());
                        break;
                    case 2: // 空中药房
                        RecomMedicineHelper.getInstance().setPatientDrugInfo(new PatientDrugInfo());
                        RecomMedicineHelper.getInstance().setPageFlag(RecomMedicineHelper.COMMON_DRUG);
                        if (UtilSP.getDoctorTCMState() == 0) {
                            SkyPharmacyActivity.actionStart(getContext(), 1);
                        } else {
                            SkyPharmacyActivity.actionStart(getContext(), 2);
                        }
                        break;
                    case 3:
                        myStartActivity(FollowUpServiceActivity.class);
                        break;
                    case 4:
                        NativeHtml5Util.toJumpNativeH5(getActivity(),
                                "drag-record.html#drag-record%2C%5B%7B%22key%22%3A%22%22%7D%5D");
                        break;
                }
            }
        }).show();
    }

    /**
     * Holder for one grid entry: icon resource, label, tag and badge count.
     */
    public class TabBean {
        private String text;
        private int icon;
        private int tag;
        /**
         * Defaults to "0", which the grid shows as no badge, so entries without a count never
         * display one.
         */
        private String todoNum = "0";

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

        public String getTodoNum() {
            return todoNum;
        }

        public void setTodoNum(String todoNum) {
            this.todoNum = todoNum;
        }
    }

    @Override
    public boolean isBodyFragment() {
        return true;
    }
}
