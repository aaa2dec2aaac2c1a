package com.bririzo.ehp.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.FileUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bririzo.ehp.application.EHPApplication;
import com.bririzo.ehp.db.im.chatmodel.ChatModel;
import com.xiaocoder.android.fw.general.application.XCApplication;
import com.xiaocoder.android.fw.general.util.UtilImage;
import com.xiaocoder.android.fw.general.util.UtilString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ChatPhotoUtil {

    public static String FILE_HEAD = "file://";
    /**
     * Bound to the main looper so work posted from background threads runs on the thread where the
     * ImageView may be touched.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static String getPhotoUrl(ChatModel model) {
        if (!UtilString.isBlank(model.getChatModelPhoto().getPhotoLocalUri())) {
            return FILE_HEAD + model.getChatModelPhoto().getPhotoLocalUri();
        }

        return model.getChatModelPhoto().getPhotoHttpUri();
    }

    public static String getSmallUrl(ChatModel model) {
        String photoUrl = getPhotoUrl(model);

        if (!UtilString.isBlank(photoUrl)) {
            // 本地的图片不用压缩， 告诉后台取小图
            if (photoUrl.startsWith(FILE_HEAD)) {
                return photoUrl;
            }

            return photoUrl + "?s=t";
        }

        return "";

    }

    public static void setMovieFirstFrame(final ImageView imageView, final ChatModel bean) {

        new Thread(new Runnable() {
            File cacheFile;
            Bitmap bitmap;

            @Override
            public void run() {

                // Without a local video path there is no file to read a frame from, so no image is
                // set.
                if (UtilString.isBlank(bean.getMoveLocalUri())) {
                    XCApplication.base_log.i("tag_chat", "视频本地缓存不存在， " + "路径为空 ，不读图片了，待点击下载");
                    return;
                }

                String dir = UtilString.getStringWithoutLast(bean.getMoveLocalUri(), "/");
                String name = UtilString.getHttplastnameWithoutDotAndLine(bean.getMoveLocalUri());

                // 读图等操作，和用户没什么关系， 放子线程
                File fileDir = new File(dir);

                // Creates the directory so the cache JPEG can be written even if the directory is
                // absent.
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }

                cacheFile = new File(fileDir, name + ".jpg");

                // A zero-length file is treated as missing, so an empty cache file gets
                // regenerated instead of displayed.
                if (cacheFile.exists() && cacheFile.length() > 0) {
                    XCApplication.base_log.i("tag_chat",
                            "聊天视频第一帧读缓存了");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            XCApplication.displayImage(FILE_HEAD + cacheFile.getAbsolutePath(), imageView);

                        }
                    });
                } else {
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(cacheFile);
                        // The first frame is reduced to a thumbnail of 160 by 100 dp converted to
                        // pixels, then written at JPEG quality 100.
                        bitmap = ThumbnailUtils.extractThumbnail(UtilImage.getVideoFirstFrameFull(new File(bean.getMoveLocalUri())),
                                UtilImage.dip2px(EHPApplication.getInstance(), 160), UtilImage.dip2px(EHPApplication.getInstance(), 100));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                        fos.close();

                        bitmap.recycle();
                        bitmap = null;

                        XCApplication.base_log.i("tag_chat",
                                "聊天视频第一帧去生成缓存了");


                    } catch (Exception e) {

                        e.printStackTrace();

                    } finally {
                        // On the exception path the stream and bitmap may still be held, so they
                        // are released here; after success bitmap is already null and is skipped.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        if (bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                        }

                    }

                    // After the attempt, display is posted to the main thread with the cache file
                    // path.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            XCApplication.displayImage(FILE_HEAD + cacheFile.getAbsolutePath(), imageView);

                        }
                    });

                }
            }

        }).start();


    }

    /**
     * 保存接收的图片到系统相册
     */
    public static void saveFileToSystem(Context context, String imgUrl) {
        // The file is looked up in the image loader's disc cache by imgUrl rather than downloaded
        // here.
        File imgFile = XCApplication.base_imageloader.getDiscCache().get(imgUrl);

        //获取文件名
        String displayName = imgFile.getName();

        //创建ContentValues
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        mContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG"); //设置文件类型
        // From Android 10 the image is inserted as a MediaStore row and its bytes copied in;
        // FileUtils.copy itself is only available from that API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mContentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Pictures");
            mContentValues.put(MediaStore.Video.Media.RELATIVE_PATH, "Pictures/");

            ContentResolver mContentResolver = context.getContentResolver();
            //获取外部存储的uri
            Uri insertUri = mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mContentValues);
            if (insertUri != null) {
                try (OutputStream outputStream = mContentResolver.openOutputStream(insertUri);
                     FileInputStream fileInputStream = new FileInputStream(imgFile)) {
                    FileUtils.copy(fileInputStream, outputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy leaves no broken entry in the gallery.
                    mContentResolver.delete(insertUri, null, null);
                }
            }
        } else {
            try {
                // Before Android 10 the platform inserts the file into the gallery, then a media
                // scan broadcast is sent for the original file path.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), imgFile.getAbsolutePath(), imgFile.getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgFile.getAbsolutePath()));
            context.sendBroadcast(intent);
        }
    }
}
