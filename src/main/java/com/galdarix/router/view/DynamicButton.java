/*
 * Makes a Button a square whose side is one third of the screen width after margins, and draws an
 * optional image at its centre. The image is drawn before super.onDraw, so it sits above the
 * background and below the button text.
 */
package com.galdarix.router.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.Button;

import com.galdarix.router.R;
import com.galdarix.router.util.DensityUtil;
import com.galdarix.router.util.DisplayUtil;

public class DynamicButton extends Button {
    private int centerSrc;

    public DynamicButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DynamicButton, defStyle, 0);
        // Index 0 is the first attribute in the DynamicButton styleable, and 0 means no image was
        // set.
        centerSrc = a.getResourceId(0, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (centerSrc > 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // The resource must be a BitmapDrawable or this cast throws.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources().getDrawable(centerSrc);
            canvas.drawBitmap(bitmapDrawable.getBitmap(), (width - bitmapDrawable.getIntrinsicWidth()) / 2, (height - bitmapDrawable.getIntrinsicHeight()) / 2, getPaint());
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(getContext());
        // The incoming measure specs are ignored. On a 1080 px screen where 10 dp is 30 px, the
        // side is (1080 − 120) / 3 = 320 px.
        int width = (displayMetrics.widthPixels - DensityUtil.dpToPx(10.0F, getResources()) * 4) / 3;
        setMeasuredDimension(width, width);
    }
}
