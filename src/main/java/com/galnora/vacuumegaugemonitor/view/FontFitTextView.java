package com.galnora.vacuumegaugemonitor.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that shrinks its own text size in 1px steps until the text fits inside the current
 * view bounds, never going below 10px.
 */
public class FontFitTextView extends AppCompatTextView {
    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        resize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Only re-fits when text is replaced, not on the first assignment from an empty string,
        // and only once laid out; growth is never undone, so a size can only shrink.
        if (lengthBefore > 0 && isLaidOut()) {
            resize();
        }
    }

    private void resize() {
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        // Starts from the current size, so fitting only shrinks; e.g. 40px text in a 30px-tall
        // view steps to 39, 38... until both height and width fit or 10px is reached.
        float textsize = getTextSize();
        Paint paint = new Paint();
        paint.setTextSize(textsize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = Math.abs(fm.top) + Math.abs(fm.descent);
        float textWidth = paint.measureText(getText().toString());
        // Before the first layout both dimensions are 0, so the loop would run straight down to
        // the 10px floor; onTextChanged therefore waits for the first layout.
        while (viewHeight < textHeight | viewWidth < textWidth) {
            if (10f >= textsize) {
                textsize = 10f;
                break;
            }
            textsize -= 1f;
            paint.setTextSize(textsize);
            fm = paint.getFontMetrics();
            textHeight = Math.abs(fm.top) + Math.abs(fm.descent);
            textWidth = paint.measureText(getText().toString());
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
    }

    private int getTextHeight(String text, Paint mPaint) {
        int ret;
        Rect mBounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), mBounds);
        ret = mBounds.height();
        ret -= (mPaint.ascent());
        ret += (mPaint.descent());
        return ( ret );
    }
}
