/*
 * Loads the handed-in image file as a bitmap and shows it. On the save tap it cuts out the largest
 * centred square, writes it as a JPEG and closes. A failed decode or write shows a toast and keeps
 * the screen open.
 */
package com.bririzo.ehp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.view.TitleCommonLayout;
import com.xiaocoder.android.fw.general.application.XCConfig;
import com.xiaocoder.android.fw.general.util.UtilFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Clips the picture handed under "file" to its middle square (shown as it will be cut). "使用"
 * saves it as CLIPHEAD_NAME in CHAT_PHOTO_DIR and answers result code 1.
 */
public class ClipImageActivity extends DBActivity {

    public static final String CLIPHEAD_NAME = "clip_head.jpg";
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clip_image);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets() {
        TitleCommonLayout titleBar = getViewById(R.id.title_bar);
        titleBar.setTitleLeft(true, "");
        titleBar.setTitleCenter(true, "裁剪头像");
        titleBar.setTitleRight2(true, 0, "使用");
        File file = (File) getIntent().getSerializableExtra("file");
        // A missing file or one that cannot be decoded leaves bitmap null, and the save tap checks
        // for that.
        bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
        ((ImageView) getViewById(R.id.iv_clip)).setImageBitmap(bitmap);
    }

    @Override
    public void listeners() {
        ((TitleCommonLayout) getViewById(R.id.title_bar)).getXc_id_titlebar_right2_layout().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (bitmap == null) {
            shortToast("图片读取失败");
            return;
        }
        // The side is the shorter edge and the offsets centre it: a 400x300 image gives side 300,
        // starting at x 50 and y 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap clip = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // The file name is fixed, so each save overwrites the previous clip.
        File out = new File(UtilFiles.createDirInAndroid(XCConfig.CHAT_PHOTO_DIR, this), CLIPHEAD_NAME);
        // try-with-resources closes the stream whether compress succeeds or throws; the result is
        // set and the screen finished only after compress returns.
        try (OutputStream stream = new FileOutputStream(out)) {
            clip.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            setResult(1);
            finish();
        } catch (Exception e) {
            shortToast("图片保存失败");
        }
    }

    @Override
    public void onNetRefresh() {
    }
}
