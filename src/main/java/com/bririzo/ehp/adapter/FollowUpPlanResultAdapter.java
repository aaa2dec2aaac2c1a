/*
 * Shows the results of a follow-up plan as a list of time-stamped messages. Each row gets a
 * formatted time and the message content with its HTML removed. Tapping the row looks for anchor
 * tags in the raw HTML content, reads a JSON payload from each href, and opens the survey preview
 * at the URL stored under the "V" key.
 */
package com.bririzo.ehp.adapter;

import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.activity.FollowUpPreviewActivity;
import com.bririzo.ehp.model.PaBean;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonBean;
import com.xiaocoder.android.fw.general.jsonxml.XCJsonParse;
import com.xiaocoder.android.fw.general.util.UtilDate;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FollowUpPlanResultAdapter extends BaseQuickAdapter<PaBean.DataEntity.ResultEntity, BaseViewHolder> {

    public FollowUpPlanResultAdapter() {
        super(R.layout.item_follow_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PaBean.DataEntity.ResultEntity item) {

        // The sysTime string is converted to a long and used as epoch milliseconds for the Date.
        helper.setText(R.id.tv_time, UtilDate.format(new Date(UtilString.toLong(item.getSysTime()))));

        // The link text is removed before the HTML is converted to plain text, so the anchor adds
        // no words to what the row shows.
        String text = Html.fromHtml(item.getContent().replace("点击进行查看", "")).toString();
        // drop a trailing comma left after removing the link text
        if (!text.isEmpty()) {
            String lastChar = text.substring(text.length() - 1, text.length());
            // Both the ASCII comma and the full-width comma are checked. For example, a message
            // ending with "，<a …>点击进行查看</a>" ends with "，" after cleanup, and that comma is then
            // dropped.
            if (lastChar.equals(",") || lastChar.equals("，")) {
                text = text.substring(0, text.length() - 1);

            }
        }
        helper.setText(R.id.tv_content, text);
        helper.getView(R.id.content_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Matches opening <a …> tags that contain an href attribute. The search runs on
                // the raw content, not on the cleaned text.
                String anchorRegex = "<a(?: [^>]*)+href=([^ >]*)(?: [^>]*)*>";
                Pattern p = Pattern.compile(anchorRegex);
                Matcher m = p.matcher(item.getContent());
                String key = "href='";
                while (m.find()) {
                    String str_url = m.group();
                    // Expects the href to be single-quoted and to end the tag with "'>". The text
                    // between "href='" and "'>" is taken as the payload.
                    str_url = str_url.substring(str_url.indexOf(key) + key.length(), str_url.indexOf("'>"));
                    if (getContext() instanceof XCBaseActivity) {
                        XCJsonBean bean = XCJsonParse.getJsonParseData(str_url);
                        if (bean == null) {
                            // A payload that fails to parse ends the whole click handler, so later
                            // anchors are not tried.
                            return;
                        }
                        String url = UtilString.f(bean.getString("V"));
                        // Runs once for each matching anchor, so content with several links starts
                        // several previews.
                        FollowUpPreviewActivity.startFollowPrivewAc(getContext(), item.getSurveyName(), url);
                    }
                }
            }
        });
    }
}
