/*
 * Lists names in a dialog, one row each, through an adapter created with the dialog; callers fill
 * it with updata and attach their click handling through getAdapter.
 */
package com.bririzo.ehp.view;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririzo.ehp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/** Lists questionnaire names to pick one from; the caller handles the adapter's item click. */
public class QuestionnaireListDialog extends Dialog {

    /**
     * Field initialisers run before the constructor body, so the adapter already exists when the
     * constructor hands it to the RecyclerView.
     */
    private final BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_follow_up) {
        @Override
        protected void convert(BaseViewHolder helper, String name) {
            helper.setText(R.id.tv_content, name);
        }
    };

    public QuestionnaireListDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_questionnaire_list);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public BaseQuickAdapter<String, BaseViewHolder> getAdapter() {
        return adapter;
    }

    public void updata(List<String> names) {
        // Copies the names, so later changes to the caller's list don't reach the rows; names must
        // not be null.
        adapter.setList(new ArrayList<>(names));
    }
}
