/*
 * Bottom-anchored dialog that shows option entries in a RecyclerView grid and lets the user select
 * one of them. The adapter shares the mDatas list, so updata refills it in place and the item
 * click handler flips checked flags on it directly. currentPosition tracks the single selected
 * index. Tapping an add entry forwards it to the listener instead of selecting it, and the confirm
 * button reports the selected entry, if there is one, before the dialog closes.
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

public class UsageDialog extends Dialog {
    private List<BottomDialogEntity> mDatas = new ArrayList<>();
    private View                     view;
    private TextView                 usage_dialog_save;

    private RecyclerView              rv_usage_dialog;
    private UsageDialogAdapter        mAdapter;
    private OnUsageDialogClickListener onUsageDialogClickListener;
    /**
     * Index of the selected entry in mDatas, or -1 when nothing is selected. setCurrentPosition
     * changes it without touching any entry's checked flag.
     */
    private int     currentPosition = -1;
    /**
     * Number of grid columns. The inner item decoration also reads it to find the last column.
     */
    private int     spanCount       = 3;
    private String  text;

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public UsageDialog(Context context, int spanCount) {
        super(context, R.style.xc_s_dialog);
        // Must be assigned before intiView, which builds the GridLayoutManager and the spacing
        // from spanCount.
        this.spanCount = spanCount;
        intiView();
        initWindow();
    }


    private void intiView() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_usage_new, null);
        usage_dialog_save = view.findViewById(R.id.rv_usage_dialog_confirm);
        rv_usage_dialog = view.findViewById(R.id.rv_usage_dialog);
        rv_usage_dialog.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        rv_usage_dialog.addItemDecoration(new SpaceItemDecoration(20));
        // The adapter receives the mDatas object itself, so later changes to mDatas appear after a
        // notify call.
        mAdapter = new UsageDialogAdapter(R.layout.item_usage_name, mDatas);

        rv_usage_dialog.setAdapter(mAdapter);
        setContentView(view);
        usage_dialog_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUsageDialogClickListener != null) {
                    // With no selection nothing is reported, but the dialog still closes.
                    if (currentPosition > -1)
                        onUsageDialogClickListener.onSaveClick(mDatas.get(currentPosition));

                }
                dismiss();
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A normal tap checks the tapped entry and then unchecks the one selected before,
                // so taps keep at most one entry checked. Tapping the entry that is already
                // selected leaves it checked.
                if (!mDatas.get(position).isAdd()) {
                    mDatas.get(position).setChecked(true);
                    adapter.notifyItemChanged(position);
                    if (currentPosition > -1 && currentPosition != position) {
                        mDatas.get(currentPosition).setChecked(false);
                        adapter.notifyItemChanged(currentPosition);
                    }
                    currentPosition = position;
                } else {
                    // Add entries are never selected. They go to the listener's onItemClick, and
                    // nothing happens when no listener is set.
                    if (onUsageDialogClickListener != null)
                        onUsageDialogClickListener.onItemClick(mDatas.get(position));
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
        // Clears and refills the list in place rather than replacing the reference, because the
        // adapter holds this same list object. currentPosition is left unchanged.
        mDatas.clear();
        mDatas.addAll(list);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Non-static inner class so that it can read the dialog's spanCount.
     */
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
            // With spanCount 3, positions 2, 5 and 8 end a row and receive the right gap.
            int position = parent.getChildAdapterPosition(view);
            // Every item gets top and left gaps of space pixels. Only the last column also gets a
            // right gap.
            if (position % spanCount == spanCount - 1) {
                outRect.right = space;
            }
        }
    }

    public void setOnUsageDialogClickListener(OnUsageDialogClickListener onUsageDialogClickListener) {
        this.onUsageDialogClickListener = onUsageDialogClickListener;
    }

    /**
     * onItemClick is called for taps on add entries. onSaveClick receives the selected entry when
     * the confirm button is pressed.
     */
    public interface OnUsageDialogClickListener {
        void onItemClick(BottomDialogEntity bottomDialogEntity);

        void onSaveClick(BottomDialogEntity bottomDialogEntity);
    }
}
