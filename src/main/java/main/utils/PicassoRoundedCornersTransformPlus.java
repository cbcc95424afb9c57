/*
 * Paints the source through a bitmap shader onto a new same-size ARGB_8888 bitmap, shaped as a
 * round rectangle with corner radius 16, then recycles the source.
 */
package main.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Rounds the image's corners, keeping its size.
 */
public class PicassoRoundedCornersTransformPlus implements Transformation
{
	private static final float RADIUS = 16f;

	@Override
	public Bitmap transform(Bitmap source) {
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The shader places the source's pixels at their own positions, so the round rectangle
		// only trims the corners.
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), RADIUS, RADIUS, paint);

		// Picasso expects the source to be recycled when a transformation returns a different
		// bitmap.
		source.recycle();
		return output;
	}

	@Override
	public String key() {
		return "rounded_corners";
	}
}
