/*
 * Manages first-run guide overlays on an Activity. createGuideBgs checks a per-tag flag read by
 * hadReadGuide and, if it is unset, createGuideLayout adds a GuideLayout as the last child of the
 * content FrameLayout, refusing to stack a second one. removeGuide takes that topmost overlay off
 * again. The sizing helpers read an image's pixel bounds and scale sizes from a design screen to
 * the current screen. showGuide_homeTabNew combines these to place an image above the home tab.
 */
package com.bririzo.ehp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;

import com.bririzo.ehp.R;
import com.bririzo.ehp.maintab.HomeFragment;
import com.bririzo.ehp.util.SP.GlobalConfigSP;
import com.bririzo.ehp.util.SP.UtilSP;
import com.bririzo.ehp.view.guideView.GuideLayout;
import com.bririzo.ehp.view.guideView.GuideSubView;
import com.xiaocoder.android.fw.general.base.XCBaseActivity;
import com.xiaocoder.android.fw.general.util.UtilImage;

import java.io.IOException;
import java.io.InputStream;

public class GuideUtil {



    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();

        // RGB_565 uses 2 bytes per pixel and has no alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        // Try-with-resources closes the stream on both paths. An IOException yields null, and
        // decodeStream may also return null for undecodable data.
        try (InputStream is = context.getResources().openRawResource(resId)) {
            return BitmapFactory.decodeStream(is, null, opt);
        } catch (IOException e) {
            return null;
        }
    }

    public static int[] getPicWH(Context context, int drawableId) {
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;

            // 只读取资源图片的尺寸
            opt.inJustDecodeBounds = true;
            try (InputStream is = context.getResources().openRawResource(drawableId)) {
                BitmapFactory.decodeStream(is, null, opt);
            }
            int picWidth = opt.outWidth;
            int picHeight = opt.outHeight;
            return new int[]{picWidth, picHeight};
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }

    /**
     * 是否已弹出新手引导
     */
    public static boolean hadReadGuide(Context context) {
        return hadReadGuide(context, null);
    }

    /**
     * The preference key comes from GlobalConfigSP.getGuideKey(context, tag) and defaults to
     * false. This method only reads the flag and never writes it.
     */
    public static boolean hadReadGuide(Context context, String tag) {
        boolean flag = false;
        try {
            flag = UtilSP.get(GlobalConfigSP.getGuideKey(context, tag), false);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read counts as already read, so an error hides the guide rather than
            // showing it.
            flag = true;
        }
        return flag;
    }

    /**
     * 创建引导页面
     * <br/>
     *
     * @param drawableId 需要显示的图片
     * @return 返回一个布局对象，已读过引导时返回null
     */
    public static GuideLayout createGuideBgs(Context context, String tag,
        GuideLayout.ShowGuidedCallBack showGuidedCallBack, int... drawableId) {
        // Returns null both when the guide was already read and when anything throws, so callers
        // must check for null before using the layout.
        try {
            boolean hadReadGuide = GuideUtil.hadReadGuide(context, tag);
            if (hadReadGuide) {
                return null;
            }

            return createGuideLayout(context, tag, showGuidedCallBack,
                drawableId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static GuideLayout createGuideBgs(Context context, int... drawableId) {
        return createGuideBgs(context, null, (GuideLayout.ShowGuidedCallBack)null, drawableId);
    }

    public static GuideLayout createGuideBgs(Context context, String tag, int... drawableId) {
        return createGuideBgs(context, tag, (GuideLayout.ShowGuidedCallBack)null, drawableId);
    }

    /**
     * These overloads skip the read check and always try to attach a layout.
     */
    public static GuideLayout createGuideLayout(Context context, int... drawableId) {
        return createGuideLayout(context, null, null, drawableId);
    }

    public static GuideLayout createGuideLayout(Context context, String tag, int... drawableId) {
        return createGuideLayout(context, tag, null, drawableId);
    }

    public static GuideLayout createGuideLayout(Context context, String tag
        , GuideLayout.ShowGuidedCallBack showGuidedCallBack, int... drawableId) {

        // The context must be an Activity, or the cast throws. With no children getChildAt(-1)
        // returns null, which the check below allows.
        Activity activity = (Activity)context;
        FrameLayout decorView = activity.findViewById(android.R.id.content);
        int childCount = decorView.getChildCount();
        View child = decorView.getChildAt(childCount - 1);

        if (child != null && child instanceof GuideLayout) {
            return null;//如果已经添加了guideLayout，那么不再添加
        }

        GuideLayout guideLayout = new GuideLayout(context, tag, drawableId);
        guideLayout.setShowGuidedCallBack(showGuidedCallBack);
        // Added last so it draws above the existing content. It is also the child that this method
        // and removeGuide inspect.
        decorView.addView(guideLayout);
        return guideLayout;
    }

    /**
     * 获取对应view在当前手机的width,height
     *
     * @param screenWidth_design 该张图片设计时，设置的屏幕宽度
     * @param screenHeight_design 该张屏幕设计时，设置的屏幕高度
     * @param drawableId view对应的图片
     */
    public static int[] getViewSizePx_CurPhone(Context context, int screenWidth_design
            , int screenHeight_design, int drawableId) {

        // Drawable bounds stand in for the design-size view. Example: an image 279 by 60 pixels on
        // a 640 by 1136 design is scaled as in the overload below.
        int[] viewSizeWH_drawable = GuideUtil.getPicWH(context, drawableId);

        if (viewSizeWH_drawable[0] != 0 && viewSizeWH_drawable[1] != 0) {
            int[] viewWH = GuideUtil.getViewSizePx_CurPhone(context, screenWidth_design,
                    screenHeight_design,
                    viewSizeWH_drawable[0],
                    viewSizeWH_drawable[1]);

            return new int[]{viewWH[0], viewWH[1]};
        } else {
            return new int[]{0, 0};
        }
    }

    /**
     * 获取对应view在当前手机的width,height
     *
     * @param screenWidth_design 该张图片设计时，设置的屏幕宽度
     * @param screenHeight_design 该张屏幕设计时，设置的屏幕高度
     * @param viewWidth_design view在该张图上的实际宽度
     * @param viewHeight_design view在该张图上的实际高度
     */
    public static int[] getViewSizePx_CurPhone(Context context,
            int screenWidth_design, int screenHeight_design,
            int viewWidth_design, int viewHeight_design) {

        // Index 0 is width and index 1 is height.
        int curPhoneScreenHeight = UtilImage.getScreenSize(context)[1];
        int curPhoneScreenWidth = UtilImage.getScreenSize(context)[0];

        // Multiplying before dividing keeps integer precision, and the result truncates. Example:
        // 279*1080/640 = 470 on a 1080-pixel-wide screen. A zero design size throws
        // ArithmeticException, which is caught and leaves 0.
        int measuredWidth = 0;
        try {
            measuredWidth = viewWidth_design * curPhoneScreenWidth / screenWidth_design;
        } catch (Exception e) {
        }
        int measuredHeight = 0;
        try {
            measuredHeight = viewHeight_design * curPhoneScreenHeight / screenHeight_design;
        } catch (Exception e) {
        }

        return new int[]{measuredWidth, measuredHeight};
    }

    /**
     * Non-Activity contexts are ignored. Only a GuideLayout that is the topmost content child is
     * removed; if removal throws, it is hidden with GONE instead.
     */
    public static void removeGuide(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity)context;
        FrameLayout decorView = activity.findViewById(android.R.id.content);
        int childCount = decorView.getChildCount();
        View child = decorView.getChildAt(childCount - 1);

        if (child == null || !(child instanceof GuideLayout)) {
            return;
        }
        try {
            decorView.removeView(child);
        } catch (Exception e) {
            child.setVisibility(View.GONE);
        }
    }

    public static void showGuide_homeTabNew(XCBaseActivity activity) {
        // The simple class name serves both as the fragment tag and as the guide tag, so this
        // guide's read flag is stored under HomeFragment's name. Nothing is shown unless the
        // fragment exists and is visible.
        String tag = HomeFragment.class.getSimpleName();
        HomeFragment fragment = (HomeFragment)activity.getFragmentByTag(tag);
        if(fragment == null || fragment.isHidden()) {
            return;
        }
        // Passes a single drawable id of 0 as the background list.
        GuideLayout guideLayout = GuideUtil.createGuideBgs(activity, tag , new int[]{0});
        if(guideLayout == null) {
            return;
        }
        View home_tab_rl = activity.getViewById(R.id.js_id_tab_item3_rl);//获取到首页tab

        final int[] location = new int[2];
        //首页tab view处于top位置原点坐标
        home_tab_rl.getLocationInWindow(location);

        // Sizes below are measured against a 640 by 1136 design screen.
        final int screenWidth_design = 640 , screenHeight_design = 1136;
        final int[] topLine_wh = GuideUtil.getViewSizePx_CurPhone(activity,
                screenWidth_design, screenHeight_design,
                R.mipmap.yy_d_guide_home_item1);
        // 状态栏的高度
        int statusBarHeight = UtilImage.getStatusBarHeight(activity);
        // 第一张引导页前图片的宽
        int pic_yy_d_guide_home_item1_width = GuideUtil.getViewSizePx_CurPhone(activity,
                640, 1136, 279, 0)[0];

        // 引导图的整体位置
        int item1_layout_x = location[0] + home_tab_rl.getWidth() / 2 - pic_yy_d_guide_home_item1_width;
        // Places the image one tab height above the tab's top, less the status bar height and 5
        // dp. Example: 1800-150-72-15 = 1563.
        int item1_layout_y = location[1] - home_tab_rl.getHeight() - statusBarHeight - ScreenUtil.dip2px(activity,5);

        GuideSubView viewItem1 = new GuideSubView(activity,
                topLine_wh[0],topLine_wh[1],
                item1_layout_x, item1_layout_y,
                0, false);//在首页tab的top位置

        viewItem1.setImageResource(R.mipmap.yy_d_guide_home_item1);

        guideLayout.bindSubViews2GuideBg(0, viewItem1);
    }

}
