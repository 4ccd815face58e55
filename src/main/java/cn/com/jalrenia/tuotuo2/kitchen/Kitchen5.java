/*
 * Runs a drag-and-drop matching screen: three food images can be dragged by touch, and each one
 * dropped close enough to its own target slot glides into it, vanishes and gives the slot its
 * picture. The activity is the touch listener for all three images. ACTION_DOWN records where the
 * image was grabbed, ACTION_MOVE lays the image out under the finger, and ACTION_UP tests the drop
 * against the slot chosen by the image's tag. A miss shakes the image; a hit raises score when its
 * glide ends, and the third hit shows the pass overlay and then opens Kitchen6. Sounds come from
 * the static pool in Constant, keyed by tag or by fixed names.
 */
package cn.com.jalrenia.tuotuo2.kitchen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.tuotuo2.MusicService;
import cn.com.jalrenia.tuotuo2.R;
import cn.com.jalrenia.tuotuo2.Tuotuoapp;
import cn.com.jalrenia.tuotuo2.util.Constant;

import com.selbedex.ShowHDK;

public class Kitchen5 extends Activity implements OnTouchListener {
    // 全局变量
    Kitchen5 self;
    /**
     * Application object, asked for the sound and background-music switches on every touch and
     * when the user leaves.
     */
    Tuotuoapp app;
    TextView tip;// 提示
    /**
     * Grip offsets saved on ACTION_DOWN and read on each ACTION_MOVE: [0] is the touch x inside
     * the view, [1] is raw screen y minus the view's top.
     */
    int[] temp = new int[2];
    // 三个堆放食材位置的容器
    ImageView iv1;
    ImageView iv2;
    ImageView iv3;
    // 前面容器的三个变形
    ImageView ib1;
    ImageView ib2;
    ImageView ib3;
    // 判断答对题数，分数
    int score = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kitchen5);

        ShowHDK.Show(this);
        // 全屏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Kept so the anonymous listeners below can pass the activity as a Context.
        self = this;
        tip = (TextView) findViewById(R.id.step_tip);
        app = (Tuotuoapp) self.getApplication();
        // 三个容器图片
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        // 上面三个变形容器
        ib1 = (ImageView) findViewById(R.id.ib1);
        ib2 = (ImageView) findViewById(R.id.ib2);
        ib3 = (ImageView) findViewById(R.id.ib3);

        // The tags do two jobs: onTouch maps them to the matching slot, and they are the keys for
        // each image's pickup sound in Constant.soundPoolMap.
        iv1.setTag("kitchen_5_1");
        iv2.setTag("kitchen_5_2");
        iv3.setTag("kitchen_5_3");
        // All three images share one listener, which tells them apart only by tag.
        iv1.setOnTouchListener(this);
        iv2.setOnTouchListener(this);
        iv3.setOnTouchListener(this);
        boolean isAD = getSharedPreferences("AD_SETTING_SP",
                Context.MODE_PRIVATE).getBoolean("isAD",
                true);
        if (isAD) {
        }

        // The pool is static and shared across screens, so it is built here only when it is not
        // ready yet.
        if (Constant.soundPool == null || Constant.soundPoolMap == null) {
            Constant.initSound(self);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 得到触发event的动作，
        int eventaction = event.getAction();

        // 通过event.getXY()得到的坐标时相对于触发点的坐标
        // 而event.getRXYRaw()得到的坐标是相对于屏幕的坐标
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (eventaction) {
            // 触摸，事件开始
            case MotionEvent.ACTION_DOWN:
                // Plays the pickup sound named by the tag; if play throws, the pool is rebuilt and
                // this one sound is skipped.
                if (app.isSound()) {
                    try {
                        Constant.soundPool.play(
                                Constant.soundPoolMap.get(String
                                        .valueOf(v.getTag())), Constant.volumn,// 音量
                                Constant.volumn, 0, 0,// priority
                                1.0f);
                    } catch (Exception e) {
                        Constant.initSound(self);
                    }
                }
                // Only touches made while the hint is showing fade it; once the end listener sets
                // it GONE, this branch is skipped.
                if (tip.getVisibility() != View.GONE) {
                    // 渐变动画
                    tip.setAnimation(AnimationUtils.loadAnimation(self,
                            R.anim.alpha_anim));
                    tip.getAnimation().setAnimationListener(
                            new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(
                                        Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    tip.setVisibility(View.GONE);
                                }
                            });

                }
                // getX()是触发点距离左边的距离 150
                // getRawX()是触摸点距离左边的距离 150+10
                // v.getleft()是屏幕左边到v的view左边的距离10
                // x - v.getleft = getx
                temp[0] = (int) event.getX();
                // Raw y minus top is stored instead of getY, so MOVE shifts the view by the
                // finger's raw travel. For example, top 200 and raw y 260 store 60, and a later
                // raw y of 300 puts the top at 240.
                temp[1] = y - v.getTop();
                // 置顶层，此时图片覆盖在背景上面
                v.bringToFront();
                break;
            // 触摸，事件结束
            case MotionEvent.ACTION_UP:
                // Picks the slot that belongs to the dragged image; any other tag leaves ib null
                // and the drop does nothing.
                ImageView ib = null;// 声明图片对象
                if (v.getTag().equals("kitchen_5_1")) {
                    ib = ib1;
                } else if (v.getTag().equals("kitchen_5_2")) {
                    ib = ib2;
                } else if (v.getTag().equals("kitchen_5_3")) {
                    ib = ib3;
                }
                // Center of the dragged view in its parent's coordinates, where the last
                // ACTION_MOVE layout left it.
                int vx = v.getLeft() + v.getWidth() / 2;
                int vy = v.getTop() + v.getHeight() / 2;
                if (ib != null) {
                    // Target window: x within 50 of the slot's center, y from the slot's top plus
                    // 140 down one slot height. E.g. slot left 300, width 120, top 100, height 80
                    // gives x 310..410 and y 240..320, so a center of (350, 280) passes; both ends
                    // are exclusive.
                    int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;
                    int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;
                    int sy1 = ib.getTop() + 80 + 60;
                    int sy2 = sy1 + ib.getHeight();
                    Log.i("vx", vx + "");
                    Log.i("vy", vy + "");

                    boolean xpass = false;
                    boolean ypass = false;
                    // The boolean & evaluates both sides; the result equals that of &&.
                    xpass = (vx > sx1 & vx < sx2);
                    ypass = (vy > sy1 & vy < sy2);

                    if (xpass & ypass) {
                        // 从本身到容器的偏移量
                        TranslateAnimation a = new TranslateAnimation(0, sx1
                                + 50 - vx, 0, sy1 + ib.getHeight() / 2 - vy);
                        a.setDuration(1000);
                        final ImageView vv = (ImageView) v;
                        final ImageView fib = (ImageView) ib;
                        a.setAnimationListener(new AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            // After the glide the image is hidden, so it cannot be dragged again,
                            // and the slot takes over its drawable.
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                vv.setVisibility(View.GONE);
                                fib.setImageDrawable(vv.getDrawable());
                                score++;
                                Log.i("score", score + "");

                                // Three counted glides finish the level; score is then reset to
                                // zero.
                                if (score == 3) {
                                    if (app.isSound()) {
                                        try {
                                            Constant.soundPool.play(Constant.soundPoolMap.get("pass"),
                                                    Constant.volumn,// 音量
                                                    Constant.volumn, 0, 0,// priority
                                                    1.0f);
                                        } catch (Exception e) {
                                            Constant.initSound(self);
                                        }
                                    }
                                    passTip(Kitchen6.class);
                                    score = 0;
                                }
                            }
                        });
                        // The bingo sound plays at once, while the pass sound waits for the last
                        // glide to end.
                        v.startAnimation(a);
                        if (app.isSound()) {
                            try {
                                Constant.soundPool.play(
                                        Constant.soundPoolMap.get("bingo"),
                                        Constant.volumn,// 音量
                                        Constant.volumn, 0, 0,// priority
                                        1.0f);
                            } catch (Exception e) {
                                Constant.initSound(self);
                            }
                        }
                    } else {
                        // A miss leaves the image where it was dropped and only shakes it; score
                        // does not change.
                        Animation shakeAnim = AnimationUtils.loadAnimation(self,
                                R.anim.shake_x);
                        v.startAnimation(shakeAnim);// 开始动画
                        if (app.isSound()) {
                            try {
                                Constant.soundPool
                                        .play(Constant.soundPoolMap.get("wrong"),
                                                Constant.volumn,// 音量
                                                Constant.volumn, 0, 0,// priority
                                                1.0f);
                            } catch (Exception e) {
                                Constant.initSound(self);
                            }
                        }
                    }
                }
                break;

            // 事件进行中
            case MotionEvent.ACTION_MOVE:
                // Places the view so the grabbed point follows the finger: left is raw x minus the
                // grip x, top is raw y minus the saved offset, and the size stays the same.
                v.layout(x - temp[0], y - temp[1], x - temp[0] + v.getWidth(),
                        y - temp[1] + v.getHeight());
                v.postInvalidate();
                break;
        }
        // Consuming every event keeps the MOVE and UP of the same gesture coming to this listener.
        return true;
    }

    @Override
    protected void onUserLeaveHint() {
        // When the user leaves, e.g. with the home key, the background music service is stopped
        // and the app records it as off.
        if (app.isBgsound()) {
            Intent intent = new Intent(self, MusicService.class);
            stopService(intent);
            app.setBgsound(false);
        }
        super.onUserLeaveHint();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop ends this screen, so returning never resumes a half-done level.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the pass overlay, plays its animation once and, when it ends, starts the activity cls;
     * with a null cls only the overlay is shown.
     */
    public void passTip(Class cls) {
        final Class c = cls;
        RelativeLayout pass_rl = (RelativeLayout) findViewById(R.id.pass_rl);
        pass_rl.setVisibility(View.VISIBLE);
        ImageView pass_tip = (ImageView) findViewById(R.id.pass_tip);

        // 通过AnimationUtils控件装载XML中定义好的动画效果
        final Animation pass_tip_animation = AnimationUtils.loadAnimation(this,
                R.anim.pass_tip);
        // 设置动画结束后的保留状态
        pass_tip_animation.setFillAfter(true);
        // With fill-after on and fill-before off, the tip stays on its last frame instead of
        // snapping back.
        pass_tip_animation.setFillBefore(false);
        pass_tip_animation.setRepeatCount(0);
        pass_tip.startAnimation(pass_tip_animation);

        pass_tip_animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (c != null) {
                    Intent i = new Intent();
                    i.setClass(self, c);
                    // NO_USER_ACTION keeps this launch from counting as the user leaving, so
                    // onUserLeaveHint does not stop the music between levels.
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                    self.startActivity(i);
                }
            }
        });
    }
}
