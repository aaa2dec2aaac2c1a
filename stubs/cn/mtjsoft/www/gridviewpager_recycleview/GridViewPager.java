// Stand-in for GridViewPager (cn.mtjsoft gridviewpager_recycleview, not served): a grid of
// icon-and-text items filled through loader callbacks, reporting clicks by position. Here it is one
// page: a GridLayout of four columns. Called members only.
package cn.mtjsoft.www.gridviewpager_recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridViewPager extends GridLayout {

    public interface BackgroundImageLoaderInterface {
        void setBackgroundImg(ImageView gridViewPagerBg);
    }

    public interface ImageTextLoaderInterface {
        void displayImageText(ImageView imageViewIcon, TextView itemTextView, int position);
    }

    public interface GridItemClickListener {
        void click(int position);
    }

    private int count;
    private int textColor;
    private ImageTextLoaderInterface imageTextLoader;
    private GridItemClickListener clickListener;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stub is fixed at four columns on a single page, while the library sets its row and
        // column counts through its own options and spreads the remaining items over more pages.
        setColumnCount(4);
    }

    public GridViewPager setDataAllCount(int count) {
        this.count = count;
        return this;
    }

    public GridViewPager setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public GridViewPager setBackgroundImageLoader(BackgroundImageLoaderInterface loader) {
        // The loader is never called in this stub, so no background picture is set; the library
        // hands it the ImageView that lies behind its pages.
        return this;
    }

    public GridViewPager setImageTextLoaderInterface(ImageTextLoaderInterface loader) {
        this.imageTextLoader = loader;
        return this;
    }

    public GridViewPager setGridItemClickListener(GridItemClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /** Builds the items from the loaders. */
    public void show() {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            final int position = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.setPadding(8, 16, 8, 16);
            ImageView icon = new ImageView(getContext());
            TextView text = new TextView(getContext());
            text.setTextColor(textColor);
            item.addView(icon, new LinearLayout.LayoutParams(96, 96));
            item.addView(text);
            if (imageTextLoader != null) imageTextLoader.displayImageText(icon, text, position);
            item.setOnClickListener(v -> {
                if (clickListener != null) clickListener.click(position);
            });
            LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            params.width = 0;
            addView(item, params);
        }
    }
}
