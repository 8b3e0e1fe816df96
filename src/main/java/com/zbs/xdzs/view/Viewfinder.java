/*
 * Overlay drawn over the camera preview: a centred square three quarters of the shorter side,
 * shaded outside by four rectangles, with a green border and a red line across its middle.
 * drawViewfinder only invalidates the view, so the drawing happens in the next onDraw.
 */
package com.zbs.xdzs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 盖在预览上的取景框：框外半透明遮罩，框线和中间的扫描线。
 */
public final class Viewfinder extends View {

	private final Paint paint = new Paint();

	public Viewfinder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// On a 480 × 800 view the side is 360, giving a frame from (60, 220) to (420, 580).
		int side = Math.min(width, height) * 3 / 4;
		Rect frame = new Rect((width - side) / 2, (height - side) / 2,
				(width + side) / 2, (height + side) / 2);
		// The paint is shared between draws and ends each one in STROKE style, so FILL is set
		// again here.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		// The top and bottom bands span the full width and the side bands only the frame's height,
		// so the four shaded areas do not overlap.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setColor(Color.RED);
		// Red bar 2 pixels high at the frame's vertical centre, inset 4 pixels from its left and
		// right edges.
		canvas.drawRect(frame.left + 4, frame.centerY() - 1, frame.right - 4, frame.centerY() + 1, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(Color.GREEN);
		canvas.drawRect(frame, paint);
	}

	public void drawViewfinder() {
		invalidate();
	}
}
