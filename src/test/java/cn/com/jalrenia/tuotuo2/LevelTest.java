/*
 * Tests of the scene picker and the stage menus. openLevel reaches Level through Home's enter
 * button. The tests check that Level shows six tiles in a fixed order and that a tile opens
 * LevelMenu with its position as the id extra. They also check that each of the six menus shows
 * its background and eight buttons, each opening the matching stage class, and that on both
 * screens the Home key stops music and back finishes.
 */
package cn.com.jalrenia.tuotuo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	/**
	 * Package and class prefixes in menu id order; a stage class adds a number 1 to 8, so scene 2
	 * with button 0 gives shop.Shop1.
	 */
	static final String[] SCENES = { "livingroom.LivingRoom", "kitchen.Kitchen", "shop.Shop", "school.School", "zoo.Zoo", "ocean.Ocean" };

	@Before
	public void pauseFrames() {
		ShadowChoreographer.setPaused(true);
	}

	/** Clicks grid position p as a finger would, and returns the activity it starts. */
	static Intent tap(Activity activity, int gridId, int p) {
		GridView gv = (GridView) activity.findViewById(gridId);
		// performItemClick calls the grid's item click listener without touch events; the row
		// comes from the adapter, and p serves as both position and id.
		gv.performItemClick(gv.getAdapter().getView(p, null, gv), p, p);
		return shadowOf(activity).getNextStartedActivity();
	}

	static int imageOf(View item, int imageId) {
		// getCreatedFromResId gives the resource id the drawable was loaded from.
		return shadowOf(((ImageView) item.findViewById(imageId)).getDrawable()).getCreatedFromResId();
	}

	static ActivityController<Level> openLevel() {
		Activity home = HomeTest.launch();
		home.findViewById(R.id.home_enter_game).performClick();
		Intent toLevel = shadowOf(home).getNextStartedActivity();
		assertEquals(Level.class.getName(), toLevel.getComponent().getClassName());
		return Robolectric.buildActivity(Level.class, toLevel).setup();
	}

	@Test
	public void levelShowsSixScenesInOrderAndATileOpensItsMenu() {
		Level level = openLevel().get();
		GridView gv = (GridView) level.findViewById(R.id.level_gv);
		int[] tiles = { R.drawable.level_livingroom, R.drawable.level_kitchen, R.drawable.level_shop,
				R.drawable.level_school, R.drawable.level_zoo, R.drawable.level_ocean };
		assertEquals(6, gv.getAdapter().getCount());
		for (int p = 0; p < 6; p++)
			assertEquals(tiles[p], imageOf(gv.getAdapter().getView(p, null, gv), R.id.level_item_image));
		// Positions 0 and 4 check the first tile and a later one; the extra is the position as
		// text.
		for (int p : new int[] { 0, 4 }) {
			Intent menu = tap(level, R.id.level_gv, p);
			assertEquals(LevelMenu.class.getName(), menu.getComponent().getClassName());
			assertEquals(String.valueOf(p), menu.getStringExtra("id"));
		}
		// 600 ms of main-looper time are run so delayed work can start the fish animation before
		// it is checked.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertNotNull(level.findViewById(R.id.level_fish_right).getAnimation());
	}

	@Test
	public void everyStageButtonOfEverySceneOpensItsStage() {
		int[] backgrounds = { R.drawable.level_menu_1, R.drawable.level_menu_2, R.drawable.level_menu_3,
				R.drawable.level_menu_4, R.drawable.level_menu_5, R.drawable.level_menu_6 };
		for (int scene = 0; scene < 6; scene++) {
			// LevelMenu is built straight from an intent carrying the scene as text, without going
			// through Level.
			Intent intent = new Intent().putExtra("id", String.valueOf(scene));
			LevelMenu menu = Robolectric.buildActivity(LevelMenu.class, intent).setup().get();
			assertEquals(backgrounds[scene], shadowOf(menu.findViewById(R.id.level_menu_rl).getBackground()).getCreatedFromResId());
			GridView gv = (GridView) menu.findViewById(R.id.level_menu_btn_gv);
			assertEquals(8, gv.getAdapter().getCount());
			for (int p = 0; p < 8; p++) {
				// Button drawables are found by name, level_memu_btn_1 to level_memu_btn_8, so the
				// expected id follows the position.
				assertEquals(menu.getResources().getIdentifier("level_memu_btn_" + (p + 1), "drawable", menu.getPackageName()),
						imageOf(gv.getAdapter().getView(p, null, gv), R.id.level_menu_gv_item_image));
				assertEquals("cn.com.jalrenia.tuotuo2." + SCENES[scene] + (p + 1),
						tap(menu, R.id.level_menu_btn_gv, p).getComponent().getClassName());
			}
		}
	}

	@Test
	public void backFinishesAndTheHomeKeyStopsTheMusic() {
		ActivityController<Level> level = openLevel();
		ActivityController<LevelMenu> menu = Robolectric.buildActivity(LevelMenu.class, new Intent().putExtra("id", "2")).setup();
		for (ActivityController<? extends Activity> screen : java.util.Arrays.asList(level, menu)) {
			Tuotuoapp app = (Tuotuoapp) screen.get().getApplication();
			app.setBgsound(true);
			// userLeaving calls onUserLeaveHint, as the Home key does; this must clear bgsound and
			// stop the service.
			screen.userLeaving();
			assertFalse(app.isBgsound());
			HomeQuitTest.assertMusicStopped(shadowOf(app));
			// Back is sent straight to onKeyDown, which must consume it and finish the screen.
			assertTrue(screen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertTrue(screen.get().isFinishing());
		}
	}
}
