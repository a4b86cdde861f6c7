// Stand-in for ExplosionField (tyrantgit:explosionfield, not served by Maven Central): a see-through view over
// the activity; explode(view) shrinks the view away and scatters squares of its pixels outwards.
package tyrantgit.explosionfield;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ExplosionField extends View {
    private static final int GRID = 8;
    private final List<float[]> particles = new ArrayList<>(); // x, y, dx, dy
    private final List<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint();
    private final Random random = new Random();
    /**
     * One shared progress drives every particle, so a later explode restarts the motion of squares
     * left from earlier ones; the library animates each explosion separately.
     */
    private float progress;

    public ExplosionField(Context context) { super(context); }

    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public void explode(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return;
        int[] own = new int[2];
        getLocationOnScreen(own);
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        float cell = Math.max(view.getWidth(), view.getHeight()) / (float) GRID;
        for (int i = 0; i < GRID; i++) {
            for (int j = 0; j < GRID; j++) {
                int px = Math.min((int) (i * cell), bitmap.getWidth() - 1), py = Math.min((int) (j * cell), bitmap.getHeight() - 1);
                particles.add(new float[]{viewLocation[0] - own[0] + px, viewLocation[1] - own[1] + py,
                        (random.nextFloat() - 0.5f) * 4 * cell, (random.nextFloat() - 0.5f) * 4 * cell});
                colors.add(bitmap.getPixel(px, py));
            }
        }
        bitmap.recycle();
        // Shrinks and fades the view at once with no start delay, whereas the library first shakes
        // the view briefly before shrinking it.
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(150).start();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(600);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void clear() {
        particles.clear();
        colors.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = 12 * (1f - progress);
        for (int i = 0; i < particles.size(); i++) {
            float[] p = particles.get(i);
            paint.setColor(colors.get(i));
            paint.setAlpha((int) (255 * (1f - progress)));
            float x = p[0] + p[2] * progress, y = p[1] + p[3] * progress;
            canvas.drawRect(x, y, x + size, y + size, paint);
        }
    }
}
