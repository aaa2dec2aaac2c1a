package com.bririzo.ehp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.bririzo.ehp.view.TitleCommonLayout;

/** The chat with a patient; it is handed the chat model under "chat_params_model". */
public class ChatDetailActivity extends DBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleLeft(true, "");
        ChatModel chatModel = (ChatModel) getIntent().getSerializableExtra("chat_params_model");
        String name = chatModel.getUserPatient().getPatientName();
        titleBar.setTitleCenter(true, name == null || name.isEmpty() ? "聊天" : name);
        ((TextView) getViewById(R.id.tv_chat_patient)).setText("患者：" + chatModel.getUserPatient().getPatientId());
    }

    @Override
    public void listeners() {
    }

    @Override
    public void onNetRefresh() {
    }
}
