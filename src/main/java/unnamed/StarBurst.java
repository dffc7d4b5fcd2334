/*
 * Draws a three-stage star effect on a canvas that the host passes to draw on each frame: a
 * scatter of stars at origin, a trail of stars running toward target, then a burst at target. The
 * constructor measures the origin-to-target offset and builds the three particle lists, all
 * sharing one decoded bitmap. start or reset runs the start animator, posts launch 300 ms later,
 * and launch posts the end burst 500 ms after that. The animators and posted callbacks only move
 * particles and flip the boolean flags; draw reads those flags to choose what to paint. When the
 * end animator finishes, the listener is notified and finished is set.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;

import com.melvalia.find.hidden.objects.puzzle.game.R;

import java.util.ArrayList;
import java.util.Random;

//星星爆炸效果
public class StarBurst {

    /**
     * Number of particles in the start scatter and in the end burst.
     */
    public static final int PARTICLE_COUNT = 8;
    public Context context;

    public ArrayList<Particle> startParticles = new ArrayList<>();//初始小星星
    public PointF origin, target;//origin原来的坐标点
    public Paint paint;
    public float startProgress;
    public float endProgress;
    /**
     * Upper bound of each particle's random distance: nextFloat() * 10 gives a value in [0, 10).
     */
    public float speed = 10;

    /**
     * Amount startProgress drops on each frame while draw moves the start stars itself.
     */
    public final float decayStep = 0.00816f;
    /**
     * Set in initParticles from the longer side of the offset divided by the star width.
     */
    public int trailCount;
    public float dx;
    public float dy;
    public ValueAnimator startAnimator, endAnimator;
    public ArrayList<Particle> particles = new ArrayList<>();
    public Bitmap star;

    /**
     * Added to y on each update, scaled by (1 - progress), so the downward pull grows as the
     * progress falls toward 0.
     */
    public float gravity = 6;

    /**
     * Created on the constructing thread, so the posted launch, trail and end steps run on that
     * thread's looper.
     */
    public Handler handler = new Handler();

    public Boolean endAnimating = false;

    public Boolean drawTrail = false;

    public Boolean startAnimating = false;

    public StarBurstListener listener;

    public final int size = 38;

    public ArrayList<Particle> trail = new ArrayList<>();
    /**
     * Counts draw calls; manual stepping of the start stars begins only after the second frame.
     */
    public int frameCount = 0;
    public Boolean finished = false;

    public Boolean running = false;

    /**
     * Multiplied by windSpeed and added to every x update; 0 means no sideways drift.
     */
    public int windDirection = 0;

    public float windSpeed = 6;

    public void setListener(StarBurstListener listener) {
        this.listener = listener;
    }

    //星星飞起动画【重启】
    public void reset() {
        startAnimating = false;
        drawTrail = false;
        endAnimating = false;
        // Drops launch, trail and end callbacks still pending from an earlier run, so a restart
        // does not schedule them twice.
        handler.removeCallbacksAndMessages(null);
        running = true;
        startStartAnimation();
        // Launch begins while the 1300 ms start animator is still running, so the scatter and the
        // trail overlap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launch();
            }
        }, 300);
    }


    /**
     * Plays the burst from origin to target; the same run as a restart.
     */
    public void start() {
        reset();
    }

    //[移动小星星元素]
    private void stepParticles() {
        startProgress -= decayStep;
        for (Particle p : startParticles) {
            //向左右以任意角度扩散
            p.x = (float) (p.x + Math.cos(p.angle) * p.distance * startProgress + windSpeed * windDirection);
            p.y = (float) (p.y - Math.sin(p.angle) * p.distance * startProgress);
            p.y += gravity * (1 - startProgress);
        }
    }

    //飞起后 爆破动画
    private void startStartAnimation() {
        // Runs from 1 to 0; the accelerate interpolator makes the value drop slowly at first and
        // then quickly.
        startAnimator = ValueAnimator.ofFloat(1, 0);
        startAnimator.setDuration(1300);
        startAnimator.setRepeatMode(ValueAnimator.RESTART);
        startAnimator.setInterpolator(new AccelerateInterpolator());
        startAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startProgress = (float) animation.getAnimatedValue();
                Log.d("yuanquan", "onAnimationUpdate startAnimatorValue = " + startProgress);
                // The first animator frame moves drawing from the running branch of draw to the
                // startAnimating branch, which ends manual stepping.
                running = false;
                startAnimating = true;
                for (Particle p : startParticles) {
                    //向左右以任意角度扩散
                    p.x = (float) (p.x + Math.cos(p.angle) * p.distance * startProgress + windSpeed * windDirection);
                    p.y = (float) (p.y - Math.sin(p.angle) * p.distance * startProgress);
                    p.y += gravity * (1 - startProgress);
                }
            }
        });
        startAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("yuanquan", "onAnimationEnd clear startAnimator");
                startAnimating = false;
            }
        });
        startAnimator.start();
    }

    public StarBurst(Context context, PointF origin, PointF target) {
        this.context = context;
        // A single bitmap is decoded and handed to every particle.
        star = BitmapFactory.decodeResource(context.getResources(), R.drawable.xingxing);
        this.origin = origin;
        this.target = target;
        // The offset must be known before initParticles, which lays the trail out along it.
        dx = this.target.x - this.origin.x;
        dy = this.target.y - this.origin.y;
        paint = new Paint();//画笔
        // Starting at 1 makes the end burst's first drawn frame fully opaque.
        endProgress = 1;
        initParticles();
    }

    public void launch() {
        drawTrail = true;
        // Spreads the trail starts over 500 ms: with 10 trail stars, star i starts at i * 50 ms.
        float delay = 500f / trailCount;
        for (int i = 0; i < trailCount; i++) {
            final Particle particle = trail.get(i);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
                    animator.setDuration(500);
                    animator.setRepeatMode(ValueAnimator.RESTART);
                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            particle.x = (float) (particle.x + Math.cos(particle.angle) * particle.distance * value + windSpeed * windDirection);
                            particle.y = (float) (particle.y - Math.sin(particle.angle) * particle.distance * value);
                            particle.y += gravity * (1 - value);
                            // Ties the trail star's opacity to its animator value, so it fades out
                            // as the value reaches 0.
                            particle.alpha = value;
                        }
                    });
                    animator.start();
                }
            }, (long) (i * delay));
        }

        // The end burst starts 500 ms after launch, which is 800 ms after reset.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startEndAnimation();
            }
        }, 500);

    }


    //飞起轨迹小星星初始化
    private void initParticles() {
        Random random = new Random(System.currentTimeMillis());
        startParticles.clear();
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            double angle = Math.toRadians(random.nextInt(360));
            Particle particle = new Particle(angle, random.nextFloat() * speed, star);
            startParticles.add(particle);
        }

        trail.clear();
        // E.g. dx 300, dy -400 and a 40 px star width give 400 / 40 = 10 trail stars.
        trailCount = (int) (Math.max(Math.abs(dx), Math.abs(dy)) / star.getWidth());
        // Spaces the trail evenly from origin: with dx 300 and 10 stars, x is 0, 30, …, 270.
        float partX = dx / trailCount;
        float partY = dy / trailCount;
        for (int i = 0; i < trailCount; i++) {
            Particle particle = new Particle(Math.toRadians(random.nextInt(360)), random.nextFloat() * speed, star);
            particle.x = i * partX;
            particle.y = i * partY;
            // -1 marks a trail star whose animator has not started yet; draw skips it.
            particle.alpha = -1;
            trail.add(particle);
        }

        particles.clear();
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            double angle = Math.toRadians(random.nextInt(360));
            Particle particle = new Particle(angle, random.nextFloat() * speed, star);
            particles.add(particle);
        }
    }

    public Boolean isFinished() {
        return finished;
    }

    public interface StarBurstListener {
        void onBurstEnd(StarBurst starBurst);
    }

    /**
     * Every particle holds the same bitmap, so the isRecycled check stops it from being recycled
     * again after the first particle.
     */
    public void recycleBitmaps() {
        for (Particle p : startParticles) {
            if (p.bitmap != null && !p.bitmap.isRecycled()) {
                p.bitmap.recycle();
            }
        }

        for (Particle p : trail) {
            if (p.bitmap != null && !p.bitmap.isRecycled()) {
                p.bitmap.recycle();
            }
        }

        for (Particle p : particles) {
            if (p.bitmap != null && !p.bitmap.isRecycled()) {
                p.bitmap.recycle();
            }
        }
    }

    //到达指定坐标位置后，爆破动画
    public void startEndAnimation() {
        endAnimator = ValueAnimator.ofFloat(1, 0);
        endAnimator.setDuration(1300);
        endAnimator.setRepeatMode(ValueAnimator.RESTART);
        endAnimator.setInterpolator(new AccelerateInterpolator());
        endAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                endProgress = (float) animation.getAnimatedValue();
                Log.d("yuanquan", "onAnimationUpdate endAnimatorValue = " + endProgress);
                endAnimating = true;
                for (Particle p : particles) {
                    p.x = (float) (p.x + Math.cos(p.angle) * p.distance * endProgress + windSpeed * windDirection);
                    p.y = (float) (p.y - Math.sin(p.angle) * p.distance * endProgress);
                    p.y += gravity * (1 - endProgress);
                }
            }
        });
        endAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.d("yuanquan", "onAnimationEnd clear endAnimator");
                endAnimating = false;
                // The listener runs before finished is set, so isFinished still returns false
                // inside onBurstEnd.
                listener.onBurstEnd(StarBurst.this);
                finished = true;
            }
        });
        endAnimator.start();

    }

    /**
     * 执行动画画面
     *
     * @param canvas 画布
     */
    public void draw(Canvas canvas) {
        frameCount++;
        // Between reset and the start animator's first frame, draw paints the start stars and
        // moves them itself.
        if (running) {
            // Opacity follows the progress: 1 gives 255, 0.5 gives 127.
            paint.setAlpha((int) (startProgress * 255));
            for (Particle p : startParticles) {
                canvas.drawBitmap(p.bitmap, origin.x + p.x, origin.y + p.y, paint);
            }
            if (frameCount > 2 && !startAnimating) {
                stepParticles();
            }
            return;
        }
        if (startAnimating) {
            paint.setAlpha((int) (startProgress * 255));
            for (Particle p : startParticles) {
                canvas.drawBitmap(p.bitmap, origin.x + p.x, origin.y + p.y, paint);
            }
        }

        if (drawTrail) {
            boolean trailEmpty = true;
            for (Particle p : trail) {
                // Skips trail stars that have not launched (-1) and those that have fully faded
                // (0).
                if (p.alpha != -1 && p.alpha > 0) {
                    paint.setAlpha((int) (p.alpha * 255));
                    canvas.drawBitmap(p.bitmap, origin.x + p.x, origin.y + p.y, paint);
                }
                // Any element in trail keeps the flag set, so drawTrail clears here only when the
                // list is empty.
                trailEmpty = false;
            }
            if (trailEmpty)
                drawTrail = false;
        }

        if (endAnimating) {
            paint.setAlpha((int) (endProgress * 255));
            for (Particle p : particles) {
                // The end burst is drawn relative to target, while the other stages are drawn
                // relative to origin.
                canvas.drawBitmap(p.bitmap, target.x + p.x, target.y + p.y, paint);
            }
        }
    }


    //内部使用的小星星实体类
    public class Particle {
        /**
         * x and y are offsets from origin or from target; alpha runs from 0 to 1, and trail stars
         * use -1 while waiting.
         */
        public float x = 0, y = 0, alpha;
        public Bitmap bitmap;
        public double angle;
        public float distance;

        public Particle(double angle, float distance, Bitmap bitmap) {
            this.angle = angle;
            this.distance = distance;
            this.bitmap = bitmap;
        }
    }
}
