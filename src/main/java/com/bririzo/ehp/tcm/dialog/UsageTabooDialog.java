/*
 * Bottom-anchored dialog for choosing several option entries from a three-column grid, where the
 * entry at index 0 excludes all the others. The adapter shares the mDatas list, so taps flip
 * checked flags on it directly and updata refills it in place. On confirm, every checked entry is
 * gathered in list order and passed to the listener before the dialog closes. Add entries cannot
 * be selected in this dialog.
 */
package com.bririzo.ehp.tcm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bririzo.ehp.R;
import com.bririzo.ehp.tcm.adapter.UsageDialogAdapter;
import com.bririzo.ehp.tcm.entity.BottomDialogEntity;

import java.util.ArrayList;
import java.util.List;

public class UsageTabooDialog extends Dialog {
    private List<BottomDialogEntity> mDatas = new ArrayList<>();
    private View                     view;
    private TextView                 usage_dialog_save;

    private RecyclerView              rv_usage_dialog;
    private UsageDialogAdapter        mAdapter;
    private OnUsageDialogClickListener onUsageDialogClickListener;

    public UsageTabooDialog(Context context) {
        super(context, R.style.xc_s_dialog);
        intiView();
        initWindow();
    }


    private void intiView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_usage_new, null);
        usage_dialog_save = view.findViewById(R.id.rv_usage_dialog_confirm);
        rv_usage_dialog = view.findViewById(R.id.rv_usage_dialog);
        // Fixed at three columns, and SpaceItemDecoration assumes the same count.
        rv_usage_dialog.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv_usage_dialog.addItemDecoration(new SpaceItemDecoration(20));
        mAdapter = new UsageDialogAdapter(R.layout.item_usage_name, mDatas);

        rv_usage_dialog.setAdapter(mAdapter);
        setContentView(view);
        usage_dialog_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUsageDialogClickListener != null) {
                    // Gathers the checked entries in the order they appear in mDatas. When none is
                    // checked, the list is empty and is still passed on.
                    List<BottomDialogEntity> list = new ArrayList<>();
                    for (BottomDialogEntity entry : mDatas) {
                        if(entry.isChecked())
                            list.add(entry);
                    }
                        onUsageDialogClickListener.onSaveClick(list);

                }
                dismiss();
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Taps on add entries do nothing here and send no callback.
                if (!mDatas.get(position).isAdd()) {
                    if (mDatas.get(position).isChecked()) {
                        mDatas.get(position).setChecked(false);
                    } else {
                        mDatas.get(position).setChecked(true);
                    }
                    adapter.notifyItemChanged(position);
                    // Index 0 excludes every other entry. Tapping it unchecks all entries and then
                    // checks it, so it ends up checked even if the toggle above had just cleared
                    // it. Tapping any other index unchecks index 0; for example, with index 0
                    // checked, tapping index 2 leaves only index 2 checked.
                    if (position == 0) {
                        for (BottomDialogEntity entry : mDatas) {
                            entry.setChecked(false);
                        }
                        mDatas.get(position).setChecked(true);
                        // Refreshes every row because any of them may have lost its check.
                        adapter.notifyDataSetChanged();
                    } else {
                        // An entry at index 0 always exists here, since the tapped position is
                        // greater than 0.
                        mDatas.get(0).setChecked(false);
                        adapter.notifyItemChanged(0);
                    }
                }
            }
        });


    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void initWindow() {
        // Full width and content height, anchored to the bottom with the given window animation,
        // and closable by touching outside.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.dialog_from_bottom_up_exit_bottom);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
    }

    public void updata(List<BottomDialogEntity> list) {
        // Refilled in place because the adapter holds this same list object.
        mDatas.clear();
        mDatas.addAll(list);
        mAdapter.notifyDataSetChanged();

    }

    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = space;
            outRect.left = space;
            int position = parent.getChildAdapterPosition(view);
            // Only the last of the three columns gets a right gap, at positions 2, 5, 8 and so on.
            if (position % 3 == 2) {
                outRect.right = space;
            }
        }
    }

    public void setOnUsageDialogClickListener(OnUsageDialogClickListener onUsageDialogClickListener) {
        this.onUsageDialogClickListener = onUsageDialogClickListener;
    }

    /**
     * The only callback, which receives the checked entries when the confirm button is pressed.
     */
    public interface OnUsageDialogClickListener {
        void onSaveClick(List<BottomDialogEntity> list);
    }
}
