package com.bririzo.ehp.activity;

import com.bririzo.ehp.base.TitleOnlyActivity;
import com.bririzo.ehp.model.SystemMessageBean;
import com.bririzo.ehp.util.DateUtils;
import com.bririzo.ehp.util.NativeHtml5;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.util.SystemMessageUtil;

import java.util.ArrayList;
import java.util.List;

/** The system notices (home tab's notice entry): the stored notices newest first, title and time, each opening its link. */
public class SystemMessageActivity extends TitleOnlyActivity {

    /** The notices' sender listed ("3" account notices), or null for all. */
    private final String sender;

    public SystemMessageActivity() {
        this("系统消息", null);
    }

    protected SystemMessageActivity(String title, String sender) {
        super(title);
        this.sender = sender;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        final List<SystemMessageBean> notices = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (SystemMessageBean notice : SystemMessageUtil.sort(SystemMessageUtil.getSystemMessageList(UtilSP.getSystemMessage()))) {
            if (sender != null && !sender.equals(notice.getSender())) continue;
            notices.add(notice);
            rows.add(notice.getTitle() + "\n" + DateUtils.DateFormat(notice.getSendTime(), "yyyy/MM/dd HH:mm"));
        }
        // as the home tab's notice row opens its link
        showRows(rows, (parent, view, position, id) -> NativeHtml5.newInstance(this).webToAppPage(notices.get(position).getLinkUrl()));
    }
}
