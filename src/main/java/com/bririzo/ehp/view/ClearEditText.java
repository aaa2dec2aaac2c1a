/*
 * Extends the edit text with a clear icon in the right compound-drawable slot, and tapping that
 * icon empties the field. The icon shows only while the field has focus and holds text. The view
 * is its own focus listener and text watcher, so both visibility rules live here, and the touch
 * handler treats a non-null right drawable as the visible icon. Paste actions also pass a
 * space-stripped copy of the clipboard text to an optional callback, and a static helper builds a
 * horizontal shake animation.
 */
package com.bririzo.ehp.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.bririzo.ehp.R;

import java.util.Objects;

/**
 * 带删除的edittext
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    private ClearEditListener mClearEditListener;
    private Context mContext;
    // 剪切板管理类
    private ClipboardManager mClipboardManager;

    private OnPasteCallback mOnPasteCallback;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passes the platform editTextStyle as the default so inflated fields keep normal EditText
        // styling. Both shorter constructors end in the three-argument one, so init always runs.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }


    private void init() {
        // 初始化剪切版
        mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片,获取图片的顺序是左上右下(0,1,2,3,),所以这里取第2个位置
        mClearDrawable = getCompoundDrawables()[2];
        // A right drawable given in XML is reused as the clear icon; the bundled icon is loaded
        // only when there is none.
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.medicine_cencel);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size here to give it a drawn size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // A view holds a single OnFocusChangeListener, so outside code that sets its own replaces
        // this one and the icon stops reacting to focus.
        setOnFocusChangeListener(this);
        //这是TextWatcher监听的方法设置
        addTextChangedListener(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCompoundDrawables()[2] != null) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit strip is one icon width just left of the right padding. With width 600,
                // right padding 20 and a 40 px icon, a release at x between 540 and 580 exclusive
                // clears the text. Clearing also fires onTextChanged, which hides the icon.
                boolean isInnerWidth = (event.getX() > (getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth())) && (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    this.setText("");
                    if (mClearEditListener != null) {
                        mClearEditListener.onclickClear();
                    }
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * 获取焦点且有内容时显示删除图标
     */

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {

            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置删除图片
     */
    public void setClearIconVisible(boolean cleanShow) {
        Drawable right = cleanShow ? mClearDrawable : null;
        // Only the right slot changes; the left, top and bottom drawables are read back and kept.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // As in onFocusChange, the icon shows only on a focused field with text.
        setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // Reads the first item of the primary clip and gives the callback the text with ASCII
            // spaces removed, so "12 34" becomes "1234". The super call below still performs the
            // standard paste into the field.
            CharSequence text = Objects.requireNonNull(mClipboardManager.getPrimaryClip()).getItemAt(0).getText();
            Log.i("http", "复制、剪切的内容为：" + text);
            if (text != null) {
                String withoutSpaces = text.toString().replaceAll(" ", "");
                Log.i("http", "替换内容为：" + withoutSpaces);
                if (mOnPasteCallback != null) {
                    mOnPasteCallback.onPaste(withoutSpaces);
                }
            }
        }
        return super.onTextContextMenuItem(id);
    }

    public interface ClearEditListener {

        void onclickClear();
    }

    public interface OnPasteCallback {

        void onPaste(String text);
    }

    public void setOnPasteCallback(OnPasteCallback onPasteCallback) {
        mOnPasteCallback = onPasteCallback;
    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }


    /**
     * 晃动动画
     */
    public static Animation shakeAnimation(int counts) {
        // Moves 0 to 10 px along x over 1000 ms, and the CycleInterpolator turns that into a sine
        // wave repeating counts times. The offset swings between -10 and 10 px, so counts 5 gives
        // five swings of 200 ms each.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public void setClearEditListener(ClearEditListener clearEditListener) {
        this.mClearEditListener = clearEditListener;
    }
}
