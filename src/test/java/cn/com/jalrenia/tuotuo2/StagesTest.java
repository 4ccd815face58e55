/*
 * Plays every stage activity through its drag-and-drop puzzle under Robolectric. A stage has up to
 * five pieces, iv1 to iv5, with matching drop boxes ib1 to ib5. drag feeds a down, a move and an
 * up event to the activity's own OnTouchListener, and idle advances the main looper so that
 * delayed work runs. The tests cover a full correct run with its bingo and pass sounds and the
 * hand-off to the next stage, a wrong drop, touch sounds that follow the game sound setting, and
 * the Home key.
 */
package cn.com.jalrenia.tuotuo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;

import cn.com.jalrenia.tuotuo2.kitchen.*;
import cn.com.jalrenia.tuotuo2.livingroom.*;
import cn.com.jalrenia.tuotuo2.ocean.*;
import cn.com.jalrenia.tuotuo2.school.*;
import cn.com.jalrenia.tuotuo2.shop.*;
import cn.com.jalrenia.tuotuo2.util.Constant;
import cn.com.jalrenia.tuotuo2.zoo.*;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StagesTest {
	/** All stages in play order: each one opens the next, the last opens none. */
	static final Class<?>[] STAGES = { LivingRoom1.class, LivingRoom2.class, LivingRoom3.class, LivingRoom4.class,
			LivingRoom5.class, LivingRoom6.class, LivingRoom7.class, LivingRoom8.class, Kitchen1.class, Kitchen2.class,
			Kitchen3.class, Kitchen4.class, Kitchen5.class, Kitchen6.class, Kitchen7.class, Kitchen8.class, Shop1.class,
			Shop2.class, Shop3.class, Shop4.class, Shop5.class, Shop6.class, Shop7.class, Shop8.class, School1.class,
			School2.class, School3.class, School4.class, School5.class, School6.class, School7.class, School8.class,
			Zoo1.class, Zoo2.class, Zoo3.class, Zoo4.class, Zoo5.class, Zoo6.class, Zoo7.class, Zoo8.class, Ocean1.class,
			Ocean2.class, Ocean3.class, Ocean4.class, Ocean5.class, Ocean6.class, Ocean7.class, Ocean8.class };
	static final int[] IV = { R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5 };
	static final int[] IB = { R.id.ib1, R.id.ib2, R.id.ib3, R.id.ib4, R.id.ib5 };

	@Before
	public void setUp() {
		// The shared static pool and map are reset so each stage builds its own and played sees
		// only that stage's sounds.
		Constant.soundPool = null;
		Constant.soundPoolMap = null;
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static ActivityController<Activity> start(Class<?> stage) {
		// Reset for every stage as well, since one test starts many stages in a row.
		Constant.soundPool = null;
		@SuppressWarnings("unchecked")
		ActivityController<Activity> c = Robolectric.buildActivity((Class<Activity>) stage).setup();
		// 100 ms of looper time lets posted setup work finish before any touch.
		idle(100);
		return c;
	}

	static boolean played(int raw) {
		return shadowOf(Constant.soundPool).wasResourcePlayed(raw);
	}

	static MotionEvent ev(int action, int x, int y) {
		// Down time, event time and meta state are 0; only the action and the position matter.
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	/** A finger drags piece i (0-based) so its centre lands on the middle of the drop box of target j. */
	static void drag(Activity a, int i, int j) {
		View v = a.findViewById(IV[i]), ib = a.findViewById(IB[j]);
		// Both points come from layout positions, so the stage must already be laid out by setup.
		int x = ib.getLeft() + ib.getWidth() / 2, y = ib.getTop() + 140 + ib.getHeight() / 2;
		OnTouchListener l = (OnTouchListener) a;
		l.onTouch(v, ev(MotionEvent.ACTION_DOWN, v.getWidth() / 2, v.getTop() + v.getHeight() / 2));
		l.onTouch(v, ev(MotionEvent.ACTION_MOVE, x, y));
		l.onTouch(v, ev(MotionEvent.ACTION_UP, x, y));
	}

	static int pieces(Activity a) {
		int n = 0;
		// Counts ids from iv1 up to the first missing one, so a stage with three pieces gives 3; a
		// gap ends the count.
		while (n < IV.length && a.findViewById(IV[n]) != null)
			n++;
		return n;
	}

	static boolean passShown(Activity a) {
		return a.findViewById(R.id.pass_rl).getVisibility() == View.VISIBLE;
	}

	@Test
	public void everyStagePassesWhenEveryPieceIsHomeAndOpensTheNext() {
		for (int s = 0; s < STAGES.length; s++) {
			Activity a = start(STAGES[s]).get();
			int n = pieces(a);
			for (int i = 0; i < n; i++) {
				assertFalse(a + " passed early", passShown(a) || played(R.raw.pass));
				ImageView v = a.findViewById(IV[i]), ib = a.findViewById(IB[i]);
				drag(a, i, i);
				// 1100 ms lets the drop's delayed work finish: the piece hides and the box takes
				// its picture.
				idle(1100);
				assertTrue(a + " bingo", played(R.raw.bingo));
				assertEquals(a + " piece " + i, View.GONE, v.getVisibility());
				assertSame(a + " target " + i, v.getDrawable(), ib.getDrawable());
			}
			assertTrue(a + " pass", played(R.raw.pass) && passShown(a));
			// Another 1600 ms lets the pass screen start the next stage.
			idle(1600);
			Intent next = shadowOf(a).getNextStartedActivity();
			if (s + 1 < STAGES.length) {
				assertEquals(a + " next", STAGES[s + 1].getName(), next.getComponent().getClassName());
				// Moving on inside the game is no Home key: the music must play on.
				assertTrue(a + " no user action", (next.getFlags() & Intent.FLAG_ACTIVITY_NO_USER_ACTION) != 0);
			} else
				assertNull(next);
		}
	}

	@Test
	public void wrongDropShakesPlaysWrongAndCountsNothing() {
		// One stage from each of five scenes; piece 0 is dropped on box 1.
		for (Class<?> stage : new Class<?>[] { LivingRoom1.class, Kitchen5.class, Shop1.class, School5.class, Ocean5.class }) {
			Activity a = start(stage).get();
			View v = a.findViewById(IV[0]);
			drag(a, 0, 1);
			assertTrue(a + " shake", v.getAnimation().getInterpolator() instanceof CycleInterpolator);
			assertTrue(played(R.raw.wrong) && !played(R.raw.bingo));
			// The other pieces are placed correctly; with piece 0 still out, the stage must not
			// pass.
			for (int i = 1; i < pieces(a); i++) {
				drag(a, i, i);
				idle(1100);
			}
			assertEquals(View.VISIBLE, v.getVisibility());
			assertFalse(a + " passed without piece 1", passShown(a) || played(R.raw.pass));
		}
	}

	@Test
	public void touchPlaysThePieceSoundOnlyWhileGameSoundIsOn() {
		Object[][] cases = { { LivingRoom1.class, R.raw.livingroom_1_1 }, { Shop3.class, R.raw.shop_3_1 },
				{ Zoo7.class, R.raw.zoo_7_1 }, { Ocean8.class, R.raw.ocean_8_1 } };
		for (Object[] c : cases)
			for (boolean on : new boolean[] { true, false }) {
				// Each case starts its stage afresh, since the first drag already placed the
				// piece.
				Activity a = start((Class<?>) c[0]).get();
				((Tuotuoapp) a.getApplication()).setSound(on);
				drag(a, 0, 0);
				// Piece 0 goes home, so its own sound and bingo both need game sound on; with it
				// off, neither plays.
				assertEquals(a + " touch sound " + on, on, played((Integer) c[1]));
				assertEquals(a + " bingo " + on, on, played(R.raw.bingo));
			}
	}

	@Test
	public void homeKeyStopsMusicAndAStoppedStageFinishes() {
		for (Class<?> stage : new Class<?>[] { LivingRoom1.class, School8.class, Ocean3.class }) {
			ActivityController<Activity> c = start(stage);
			Tuotuoapp app = (Tuotuoapp) c.get().getApplication();
			app.setBgsound(true);
			// userLeaving sends the Home-key hint.
			c.userLeaving();
			HomeQuitTest.assertMusicStopped(shadowOf(app));
			assertFalse(app.isBgsound());
			// After the Home key, stopping the stage must finish it.
			c.pause().stop();
			assertTrue(c.get().isFinishing());
		}
	}
}
