package com.bririzo.ehp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * An upload copy of a picked picture beside it: scaled down to at most about 1280 pixels a side
     * and saved as JPEG. The picture itself when it can't be read.
     */
    public static File ChangeImgsToUploadFile(File image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getAbsolutePath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), options);
        if (bitmap == null) return image;
        File upload = new File(image.getParentFile(), "upload_" + image.getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(upload)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return upload;
        } catch (Exception e) {
            e.printStackTrace();
            return image;
        }
    }
}
