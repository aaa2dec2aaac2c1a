/*
 * Lists the records of the search model and colours every occurrence of the current keyword in
 * each record's text. The keyword is escaped so regex characters in it match literally, then used
 * as a pattern over the record text.
 */
package com.bririzo.ehp.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bririzo.ehp.R;
import com.bririzo.ehp.db.search.SearchRecordModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatQuickReplyAdapter extends BaseQuickAdapter<SearchRecordModel, BaseViewHolder> {

    /**
     * Read on every bind; changing it affects rows only when they are bound again.
     */
    private String keyword;

    public ChatQuickReplyAdapter() {
        super(R.layout.item_chat_quick_reply);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchRecordModel item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        // Highlights occurrences of the keyword in this record's text using the resource colour.
        SpannableString stringSpan = matcherSearchTitle(getContext().getResources().getColor(R.color.c_3a5eed), item.getKey_word(), keyword);
        tv_content.setText(stringSpan);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Escapes both strings and checks containment on the escaped forms, then matches the escaped
     * key against the unescaped text; e.g. key "a.b" in title "x a.b y" becomes the pattern a\.b
     * and colours characters 2 to 5. An empty key or any matching exception returns the text
     * uncoloured.
     */
    public static SpannableString matcherSearchTitle(int color, String title, String key) {
        SpannableString spannableString = new SpannableString(title);
        key = escapeExprSpecialWord(key);
        String newTitle = escapeExprSpecialWord(title);
        if (newTitle.contains(key) && !TextUtils.isEmpty(key)) {
            try {
                Pattern p = Pattern.compile(key);
                Matcher m = p.matcher(spannableString);
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
            }
        }
        return spannableString;
    }

    public static String escapeExprSpecialWord(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            // The backslash comes first, so backslashes added for later characters are not escaped
            // again; "(1+1)" becomes \(1\+1\).
            String[] fbsArr = { "\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|" };
            for (String key : fbsArr) {
                if (keyword.contains(key)) {
                    keyword = keyword.replace(key, "\\" + key);
                }
            }
        }
        // A null or empty keyword is returned as it came.
        return keyword;
    }
}
