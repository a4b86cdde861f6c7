/*
 * An Animation that turns a view about its Y axis with a Camera, one full turn per cycle, around a
 * pivot fixed in initialize. Initialization also sets the duration, the interpolator and the
 * repeat count.
 */
package cn.zenbedex.captchalib.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
	
	/**
	 * A single Camera serves every frame; the save and restore around each frame keep rotations
	 * from piling up.
	 */
	private final Camera camera = new Camera();
	
	private int centerX;

	private int centerY;

	@Override
	public void applyTransformation(float interpolatedTime,
			Transformation t) {
        final Matrix matrix = t.getMatrix();

        camera.save();
        // interpolatedTime runs from 0 to 1, giving 0 to 360 degrees; for example, 0.25 gives 90
        // degrees.
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        
        // The pre-translate moves the pivot to the origin before the camera matrix applies and the
        // post-translate moves it back, so the view turns about the pivot instead of its top-left
        // corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

        camera.restore();
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		
		// both pivot coordinates are taken from the width
		this.centerX = width / 2;
		// For a view 100 wide and 60 high, the pivot is (50, 50).
		this.centerY = width / 2;
		
		// These values are set on every initialize, so any duration, interpolator or repeat count
		// the caller set beforehand is replaced.
		setDuration(1000);
		
		setInterpolator(new LinearInterpolator());
		
		setRepeatCount(Animation.INFINITE);
	}

}
