/*
 * A Picasso transformation that crops the centre square of an image and scales it to 100 by 100.
 * It draws the result as a circle on a coloured disc inside a 103 by 103 bitmap. key returns the
 * fixed name "circle" for Picasso's cache.
 */
package main.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation
{
	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());

		// Example: a 300x200 source gives size 200, x 50 and y 0, so the middle 200x200 is kept.
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;

		Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
		if (squaredBitmap != source) {
			source.recycle();
		}

		// scale to 100x100
		Bitmap bitmap = Bitmap.createScaledBitmap(squaredBitmap, 100, 100, false);
		if (bitmap != squaredBitmap) {
			squaredBitmap.recycle();
		}
		squaredBitmap = bitmap;

		Bitmap output = Bitmap.createBitmap(103, 103, squaredBitmap.getConfig());
		Canvas canvas = new Canvas(output);

		// first draw the color
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(255, 120, 93));
		float r1 = 100 / 2f;
		canvas.drawCircle(r1, r1, r1, paint);

		// the draw the bitmap
		paint = new Paint();
		paint.setShader(new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);

		// Radius 47 centred at 50 spans 3 to 97 inside the coloured disc spanning 0 to 100,
		// leaving a 3-pixel ring.
		float radius = 94 / 2f;
		canvas.drawCircle(3 + radius, 3 + radius, radius, paint);

		squaredBitmap.recycle();
		return output;
	}

	@Override
	public String key() {
		return "circle";
	}
}
