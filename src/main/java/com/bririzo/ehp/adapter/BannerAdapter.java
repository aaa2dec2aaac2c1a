/*
 * Supplies a ViewPager with one full-size, centre-cropped ImageView per banner, each loaded from
 * its URL through XCApplication.displayImage. Pages are built on demand and removed when the pager
 * destroys them. Replacing the list through setBannerInfoBean makes every page rebuild.
 */
package com.bririzo.ehp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bririzo.ehp.model.BannerInfoBean_V2;
import com.jude.rollviewpager.RollPagerView;
import com.xiaocoder.android.fw.general.application.XCApplication;

import java.util.ArrayList;

/** The home tab's banner pictures, one page each. */
public class BannerAdapter extends PagerAdapter {
    private final Activity activity;
    private ArrayList<BannerInfoBean_V2> banners;

    public BannerAdapter(Activity activity, RollPagerView pagerView, ArrayList<BannerInfoBean_V2> banners) {
        this.activity = activity;
        this.banners = banners;
    }

    public void setBannerInfoBean(ArrayList<BannerInfoBean_V2> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives zero pages.
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        XCApplication.displayImage(banners.get(position).getImageUrl(), image);
        // The view is added to the container before it is returned, as PagerAdapter requires of
        // instantiateItem.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page stale, so notifyDataSetChanged recreates them
        // all instead of keeping old images.
        return POSITION_NONE;
    }
}
