// Stand-in for RollViewPager's (com.jude:rollviewpager) HintView: the page dots under the pager.
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length, int gravity);

    void setCurrent(int current);
}
