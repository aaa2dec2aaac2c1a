/*
 * Runs one patient conversation. Messages are read from a database named for the doctor and the
 * patient into a list, and every change (a send, a send result or a chat-detail broadcast) reloads
 * the whole list and scrolls to the end. A send stores the message first and then hands it to the
 * IM sender, whose callback records success or failure and reloads again. The bottom bar's actions
 * open quick replies, the album, the camera, prescribing, settings or a follow-up plan, and
 * tapping a message opens what it refers to.
 */
package com.bririzo.ehp.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.adapter.ChatAdapter;
import com.bririzo.ehp.adapter.ChatQuickReplyAdapter;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.ChatListDB;
import com.bririzo.ehp.db.im.ChatModelDb;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.db.im.chatmodel.UserPatient;
import com.bririzo.ehp.db.search.SearchRecordModel;
import com.bririzo.ehp.db.search.SearchRecordModelDb;
import com.bririzo.ehp.fragment.CameraPhotoFragment;
import com.bririzo.ehp.tcm.PrescriptionShowActivity;
import com.bririzo.ehp.util.ChatPhotoUtil;
import com.bririzo.ehp.util.ChatUtil;
import com.bririzo.ehp.util.InsertMsg2JsDbUtil;
import com.bririzo.ehp.util.PackMsgUtil;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.ToJumpHelp;
import com.bririzo.ehp.util.Utils;
import com.bririzo.ehp.view.ChatBottomLayout;
import com.bririzo.ehp.view.TitleCommonLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import im.ImSender;

/**
 * The chat with a patient; it is handed the chat model under "chat_params_model". Shows the stored
 * conversation (newest last) and sends through the input bar.
 */
public class ChatDetailActivity extends DBActivity {
    /** The patient whose chat is open (the push receiver then clears that patient's unread count). */
    public static String recoder_which_patient_id = "";
    /**
     * Only results with this request code are turned into photo messages in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 66;

    private ChatModel chatModel;
    private ChatModelDb chatModelDb;
    /**
     * The adapter was built on this list; reload refills it in place and then notifies the
     * adapter.
     */
    private final List<ChatModel> messages = new ArrayList<>();
    private ChatAdapter adapter;
    private ListView listView;
    private ChatBottomLayout bottomLayout;
    private CameraPhotoFragment cameraPhotoFragment;
    /**
     * Any chat-detail broadcast reloads this conversation from its database, whichever patient the
     * broadcast concerns.
     */
    private final BroadcastReceiver detailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_detail);
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so broadcasts still arrive while
        // the screen is paused.
        registerReceiver(detailReceiver, new IntentFilter("com.drstrong.hospitalchat_detail_action"));
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleLeft(true, "");
        chatModel = (ChatModel) getIntent().getSerializableExtra("chat_params_model");
        // Fills in the current user's id when the passed model lacks the doctor's id, so the model
        // used to pack messages names the current user.
        if (chatModel.getUserDoctor().getDoctorSelfId() == null) chatModel.getUserDoctor().setDoctorSelfId(UtilSP.getUserId());
        String name = chatModel.getUserPatient().getPatientName();
        // Uses a generic title while the name is empty; requestPatient can replace it once the
        // patient's data arrives.
        titleBar.setTitleCenter(true, name == null || name.isEmpty() ? "聊天" : name);
        requestPatient(titleBar);
        // The database name is built from the current user and this patient, so each conversation
        // has its own store.
        chatModelDb = ChatModelDb.getInstance(this, UtilSP.getIMDetailDbName(UtilSP.getUserId(), chatModel.getUserPatient().getPatientId()));
        listView = getViewById(R.id.lv_chat);
        adapter = new ChatAdapter(this, messages);
        listView.setAdapter(adapter);
        bottomLayout = getViewById(R.id.chat_bottom_layout);
        bottomLayout.setBottomBeans(true);
        cameraPhotoFragment = new CameraPhotoFragment();
        // A camera shot is packed as a photo message and sent at once, the same way an album pick
        // is.
        cameraPhotoFragment.setOnCaremaSelectedFileListener(file -> send(PackMsgUtil.packPhotoMsg(file, chatModel)));
        // Added without a container, as a fragment with no view of its own.
        getSupportFragmentManager().beginTransaction().add(cameraPhotoFragment, "camera").commitAllowingStateLoss();
        reload();
    }

    @Override
    public void listeners() {
        bottomLayout.getXc_id_chat_right_send_button().setOnClickListener(v -> sendText());
        bottomLayout.setOnBottomClickListener(this::onBottomAction);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMessage(messages.get(position));
            }
        });
    }

    /** Opened again (singleTask, as after a prescription is sent): the screens above are closed, the new chat model taken. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Only the model and its database are replaced here; the title bar and the doctor id step
        // in initWidgets are not run again.
        chatModel = (ChatModel) intent.getSerializableExtra("chat_params_model");
        chatModelDb = ChatModelDb.getInstance(this, UtilSP.getIMDetailDbName(UtilSP.getUserId(), chatModel.getUserPatient().getPatientId()));
        reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume so the value follows the chat in front, including after onNewIntent
        // has changed the model.
        recoder_which_patient_id = chatModel.getUserPatient().getPatientId();
        ChatListDB.getInstance(this, UtilSP.getUserId()).setUnReadMessageNum2Zero(recoder_which_patient_id);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause so that no patient counts as open while this screen is hidden.
        recoder_which_patient_id = "";
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(detailReceiver);
        super.onDestroy();
    }

    @Override
    public void onNetRefresh() {
    }

    private void reload() {
        // Everything is reread from the database rather than appended, so the list order always
        // matches the store.
        messages.clear();
        messages.addAll(chatModelDb.queryAll());
        adapter.notifyDataSetChanged();
        // Scrolls to the last row, which holds the newest message.
        listView.setSelection(messages.size() - 1);
    }

    private void sendText() {
        EditText input = bottomLayout.getXc_id_chat_bottom_edittext_input();
        send(PackMsgUtil.packTextMsg(input.getText().toString(), chatModel));
        input.setText("");
    }

    /** Shows and stores the message at once, then hands it to the IM connection. */
    private void send(final ChatModel msg) {
        // Stored and shown before sending, so the message appears while the network call is
        // pending; its success flag is written only when the callback runs.
        chatModelDb.insert(msg);
        InsertMsg2JsDbUtil.insert(this, msg);
        reload();
        // The callback updates the same object that was inserted, so the stored row gets "1" on
        // success and "0" on failure.
        ImSender.send(this, msg, sent -> {
            msg.setIsSendSuccess(sent ? "1" : "0");
            chatModelDb.update(msg);
            reload();
        });
    }

    private void onBottomAction(int tag) {
        String patientId = chatModel.getUserPatient().getPatientId();
        switch (tag) {
            case 1:
                showQuickReplies();
                break;
            case 2:
                ToJumpHelp.toJumpSelctImgsActivity(this, 1, 0, false, false, false, false);
                break;
            case 3:
                cameraPhotoFragment.getTakePhoto();
                break;
            case 7:
                ToJumpHelp.toJumpPrescribingActivity(this, chatModel, 0);
                break;
            case 8:
                startActivity(new Intent(this, AsChatSettingActivity.class));
                break;
            case 9:
                FollowUpPlanActivity.actionStart(this, patientId);
                break;
            default:
                // 4-6 have no screen.
                break;
        }
    }

    /** The doctor's quick replies, searchable; a tap puts the reply into the input. */
    private void showQuickReplies() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_chat_quick_reply);
        final ChatQuickReplyAdapter replyAdapter = new ChatQuickReplyAdapter();
        final List<SearchRecordModel> replies = new ArrayList<>();
        RecyclerView recyclerView = dialog.findViewById(R.id.rv_quick_reply);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(replyAdapter);
        // A tap only fills the input; the reply goes out only when the send button is pressed.
        replyAdapter.setOnItemClickListener((a, view, position) -> {
            bottomLayout.getXc_id_chat_bottom_edittext_input().setText(replyAdapter.getItem(position).getKey_word());
            dialog.dismiss();
        });
        final EditText search = dialog.findViewById(R.id.et_quick_reply_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters from the full list, so deleting characters widens the
                // results again.
                showReplies(replyAdapter, replies, s.toString());
            }
        });
        // the ones HomeFragment stored at start, back in the server's order
        replies.addAll(new SearchRecordModelDb(this, "SQ_wyd_search_record.db", 13, "search_record_info5").queryAllByDESC());
        Collections.reverse(replies);
        // An empty keyword keeps every reply, since every string contains "".
        showReplies(replyAdapter, replies, "");
        dialog.show();
    }

    private static void showReplies(ChatQuickReplyAdapter adapter, List<SearchRecordModel> replies, String keyword) {
        List<SearchRecordModel> shown = new ArrayList<>();
        // Matching is a case-sensitive substring test: the keyword "ab" keeps "xaby" but not "AB".
        for (SearchRecordModel reply : replies) if (reply.getKey_word().contains(keyword)) shown.add(reply);
        adapter.setKeyword(keyword);
        adapter.setList(shown);
    }

    private void openMessage(ChatModel msg) {
        // The view type picks the target. Recommendations are fetched and then shown, the _CN kind
        // opens PrescriptionShowActivity by id, medical records are fetched for reading, and
        // photos open full-screen; any other type does nothing.
        int type = ChatUtil.getChatViewType(msg);
        if (type == ChatUtil.UI_DOCTOR_MEDICINE_RECOMMAND) {
            ChatUtil.requestRecommendInfo(this, msg.getRecommandId(), chatModel.getUserPatient(), msg.isShowExpire(), null, "NewRecommendShow");
        } else if (type == ChatUtil.UI_DOCTOR_MEDICINE_RECOMMEND_CN) {
            startActivity(new Intent(this, PrescriptionShowActivity.class).putExtra(PrescriptionShowActivity._ID, msg.getRecommandId()));
        } else if (type == ChatUtil.UI_DOCTOR_MEDICAL_RECORD) { // read-only: the record's detail
            ChatUtil.requestMedicalRecordByRecordId(this, chatModel, msg.getChatModelMedicalRecord().getMedicalRecordId(), msg.getRecommandId(), false, "NewRecommendPersciption", false);
        } else if (type == ChatUtil.UI_DOCTOR_PHOTO || type == ChatUtil.UI_PATIENT_PHOTO) {
            ArrayList<String> urls = new ArrayList<>();
            // The viewer gets a one-item list, so index 0 is the tapped photo.
            urls.add(ChatPhotoUtil.getPhotoUrl(msg));
            ToJumpHelp.toJumpChatImageShowActivity(this, urls, 0);
        }
    }

    /** The patient's data, asked as the patient's page does: the name (memo name first) titles the chat and is kept on its row. */
    private void requestPatient(final TitleCommonLayout titleBar) {
        PatientInfoAActivity.requestPatient(this, chatModel, () -> {
            UserPatient patient = chatModel.getUserPatient();
            titleBar.setTitleCenter(true, Utils.getPatientDisplayName(patient.getPatientName(), patient.getPatientMemoName()));
            ChatListDB.getInstance(this, UtilSP.getUserId()).setPatientNames(patient);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful album answer that carries data becomes a message; a cancel or a
        // missing intent is ignored.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null) {
            // The picked file arrives as a Serializable File under "outputList", and a null packed
            // message is not sent.
            ChatModel msg = PackMsgUtil.packPhotoMsg((File) data.getSerializableExtra("outputList"), chatModel);
            if (msg != null) send(msg);
        }
    }
}
