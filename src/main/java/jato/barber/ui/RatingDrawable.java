/*
 * Draws a rating as a row of five circles on a 12 dp cell each, orange for the rounded rating and
 * grey for the rest, usable anywhere a Drawable is accepted.
 */
package jato.barber.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import jato.barber.util.AdUtils;

/*
* 评分: five dots, as many filled as the rating
*/
public class RatingDrawable extends Drawable {
	private float rating;
	private int dotSize;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RatingDrawable(float rating, Context context) {
		this.rating = rating;
		this.dotSize = AdUtils.dpToPx(context, 12);
	}

	@Override
	public void draw(Canvas canvas) {
		// The radius is 0.4 of the cell, leaving a gap between dots; an 18 px cell gives a radius
		// of 7.2 px.
		float radius = dotSize * 0.4f;
		for (int i = 0; i < 5; i++) {
			// The rating is rounded first: 3.5 lights four dots and 3.4 lights three; a rating of
			// 0 or below leaves all grey, and 5 or more lights all five.
			paint.setColor(i < Math.round(rating) ? 0xFFFFB400 : 0xFFCCCCCC);
			// Dot i is centred in the i-th cell from the left edge of the bounds and vertically on
			// the bounds' centre, so the dots stay level however tall the bounds are.
			canvas.drawCircle(getBounds().left + dotSize * i + dotSize / 2f, getBounds().exactCenterY(), radius, paint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		// The natural size is five cells wide by one cell tall, so a view that wraps the drawable
		// fits the dots exactly.
		return dotSize * 5;
	}

	@Override
	public int getIntrinsicHeight() {
		return dotSize;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
		paint.setColorFilter(filter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
