/*
 * Custom View that paints a download button. Setters store progress, text, colour or text size and
 * invalidate, and onDraw repaints from those fields. Progress is clamped to 0..100, and
 * setProgressText joins a label with the whole clamped percent. Height follows the text size,
 * while the width comes from the parent.
 */
package com.zalrolin.gamestore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Download button that draws a rounded background, the progress (0..100) in the second colour
 * and its text centred on top. With no progress the whole button shows the second colour.
 */
public class AnimDownloadProgressButton extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final float radius;
	private int secondColor = 0xFF4CAF50;
	private float progress;
	private CharSequence currentText = "";
	private int state;

	public AnimDownloadProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
		setClickable(true);
	}

	public void setState(int state) {
		this.state = state;
		invalidate();
	}

	public void setProgress(float percent) {
		// Clamped to 0..100, so 120 becomes 100 and -5 becomes 0.
		progress = Math.max(0, Math.min(100, percent));
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	/** Sets the progress and shows e.g. "下载中 45%". */
	public void setProgressText(String text, float percent) {
		setProgress(percent);
		// The clamped value is cut to an int, so 45.9 shows as "45%".
		setCurrentText(text + " " + (int) progress + "%");
	}

	public void setCurrentText(CharSequence text) {
		currentText = text == null ? "" : text;
		invalidate();
	}

	public CharSequence getCurrentText() {
		return currentText;
	}

	public void setBackgroundSecondColor(int color) {
		secondColor = color;
		invalidate();
	}

	/** The size is in pixels. */
	public void setTextSize(float size) {
		textPaint.setTextSize(size);
		// requestLayout is needed because the measured height depends on the text size.
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is 2.5 times the text size: 16sp at density 2 gives 32px text and an 80px button,
		// unless the parent's spec is smaller.
		int height = (int) (textPaint.getTextSize() * 2.5f);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		rect.set(0, 0, w, h);
		paint.setColor(secondColor);
		// The full-width track is drawn at alpha 0x66, then the filled part at full alpha, clipped
		// to the progress width: 30% of 200px clips to 60px.
		paint.setAlpha(0x66);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setAlpha(0xFF);
		canvas.save();
		// With zero progress the clip covers the whole width, so an idle button shows fully
		// filled.
		canvas.clipRect(0, 0, progress > 0 ? w * progress / 100 : w, h);
		canvas.drawRoundRect(rect, radius, radius, paint);
		canvas.restore();
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Shifting by half of ascent plus descent centres the glyphs vertically on h/2.
		canvas.drawText(currentText.toString(), w / 2f, h / 2f - (fm.ascent + fm.descent) / 2, textPaint);
	}
}
