/*
 * Holds app-wide static settings: cache folder names and a table of raw audio resources, plus the
 * shared sound state that initSound builds from that table. initSound must run before anything
 * reads soundPool, soundPoolMap or volumn, because the two references start as null and volumn
 * starts at 0. It creates one SoundPool and records the current music volume on a 0 to 10 scale.
 * It then loads each entry of SOUND_BRICK_ID into the pool and stores the returned sound ID in
 * soundPoolMap under a string key, so a sound can be played by name: look up its key, then pass
 * the ID to the pool.
 */
package cn.com.jalrenia.tuotuo2.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.com.jalrenia.tuotuo2.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the sound fields are a single shared copy for the whole process, and
 * each initSound call replaces them.
 */
public class Constant {
	/**
	 * Each of the three folder names starts with a slash, so it can be appended directly to a
	 * directory path without adding a separator.
	 */
	public final static String CACHE_APK_FOLDER = "/ApkCache"; // Apk缓存的目录
	public final static String CACHE_IMAGE_FOLDER = "/ImageCache"; // Image缓存的目录
	public final static String CACHE_IMAGE_THUMB_FOLDER = "/ImageThumbCache";//Image缓存略缩图的目录

	/**
	 * Order matters because initSound reads this array by hard-coded index. Indices 0 to 4 are the
	 * five general effects, then the scene blocks follow in fixed order: livingroom 5 to 26,
	 * kitchen 27 to 52, shop 53 to 78, school 79 to 107, zoo 108 to 133 and ocean 134 to 159, for
	 * 160 entries in all. Inserting, removing or reordering an entry shifts every later index and
	 * pairs keys with the wrong clips unless initSound is changed to match.
	 */
	public static final int[] SOUND_BRICK_ID = new int[] { R.raw.bingo,
			R.raw.pass, R.raw.qqpo, R.raw.bgsong, R.raw.wrong,
			R.raw.livingroom_1_1,R.raw.livingroom_1_2,R.raw.livingroom_2_1,R.raw.livingroom_2_2,R.raw.livingroom_2_3,
			R.raw.livingroom_3_1,R.raw.livingroom_3_2,R.raw.livingroom_3_3,R.raw.livingroom_4_1,R.raw.livingroom_4_2,
			R.raw.livingroom_4_3,R.raw.livingroom_4_4,R.raw.livingroom_5_1,R.raw.livingroom_5_2,R.raw.livingroom_5_3,
			R.raw.livingroom_7_1,R.raw.livingroom_7_2,R.raw.livingroom_7_3,R.raw.livingroom_8_1,R.raw.livingroom_8_2,
			R.raw.livingroom_8_3,R.raw.livingroom_8_4,R.raw.kitchen_1_1,R.raw.kitchen_1_2,R.raw.kitchen_2_1,
			R.raw.kitchen_2_2,R.raw.kitchen_2_3,R.raw.kitchen_3_1,R.raw.kitchen_3_2,R.raw.kitchen_3_3,
			R.raw.kitchen_4_1,R.raw.kitchen_4_2,R.raw.kitchen_4_3,R.raw.kitchen_4_4,R.raw.kitchen_5_1,
			R.raw.kitchen_5_2,R.raw.kitchen_5_3,R.raw.kitchen_6_1,R.raw.kitchen_6_2,R.raw.kitchen_6_3,
			R.raw.kitchen_6_4,R.raw.kitchen_7_1,R.raw.kitchen_7_2,R.raw.kitchen_7_3,
			R.raw.kitchen_8_1,R.raw.kitchen_8_2,R.raw.kitchen_8_3,R.raw.kitchen_8_4,
			R.raw.shop_1_1,R.raw.shop_1_2,R.raw.shop_2_1,R.raw.shop_2_2,R.raw.shop_2_3,
			R.raw.shop_3_1,R.raw.shop_3_2,R.raw.shop_3_3,R.raw.shop_4_1,R.raw.shop_4_2,
			R.raw.shop_4_3,R.raw.shop_4_4,R.raw.shop_5_1,R.raw.shop_5_2,R.raw.shop_5_3,
			R.raw.shop_6_1,R.raw.shop_6_2,R.raw.shop_6_3,R.raw.shop_6_4,R.raw.shop_7_1,
			R.raw.shop_7_2,R.raw.shop_7_3,R.raw.shop_8_1,R.raw.shop_8_2,R.raw.shop_8_3,
			R.raw.shop_8_4,
			R.raw.school_1_1,R.raw.school_1_2,R.raw.school_2_1,R.raw.school_2_2,R.raw.school_2_3,
			R.raw.school_3_1,R.raw.school_3_2,R.raw.school_3_3,R.raw.school_4_1,R.raw.school_4_2,
			R.raw.school_4_3,R.raw.school_4_4,R.raw.school_5_1,R.raw.school_5_2,R.raw.school_5_3,
			R.raw.school_5_4,R.raw.school_5_5,R.raw.school_6_1,R.raw.school_6_2,R.raw.school_6_3,
			R.raw.school_6_4,R.raw.school_6_5,R.raw.school_7_1,R.raw.school_7_2,R.raw.school_7_3,
			R.raw.school_8_1,R.raw.school_8_2,R.raw.school_8_3,R.raw.school_8_4,
			R.raw.zoo_1_1, R.raw.zoo_1_2, R.raw.zoo_2_1, R.raw.zoo_2_2, R.raw.zoo_2_3,
			R.raw.zoo_3_1, R.raw.zoo_3_2, R.raw.zoo_3_3, R.raw.zoo_4_1, R.raw.zoo_4_2,
			R.raw.zoo_4_3, R.raw.zoo_4_4, R.raw.zoo_5_1, R.raw.zoo_5_2, R.raw.zoo_5_3,
			R.raw.zoo_6_1, R.raw.zoo_6_2, R.raw.zoo_6_3, R.raw.zoo_6_4, R.raw.zoo_7_1,
			R.raw.zoo_7_2, R.raw.zoo_7_3, R.raw.zoo_8_1, R.raw.zoo_8_2, R.raw.zoo_8_3,
			R.raw.zoo_8_4,
			R.raw.ocean_1_1,R.raw.ocean_1_2,R.raw.ocean_2_1,R.raw.ocean_2_2,R.raw.ocean_2_3,
			R.raw.ocean_3_1,R.raw.ocean_3_2,R.raw.ocean_3_3,R.raw.ocean_4_1,R.raw.ocean_4_2,
			R.raw.ocean_4_3,R.raw.ocean_4_4,R.raw.ocean_5_1,R.raw.ocean_5_2,R.raw.ocean_5_3,
			R.raw.ocean_6_1,R.raw.ocean_6_2,R.raw.ocean_6_3,R.raw.ocean_6_4,R.raw.ocean_7_1,
			R.raw.ocean_7_2,R.raw.ocean_7_3,R.raw.ocean_8_1,R.raw.ocean_8_2,R.raw.ocean_8_3,
			R.raw.ocean_8_4,
			};
	

	/**
	 * Stays null until initSound runs; it is then created with a limit of four concurrent streams.
	 */
	public static SoundPool soundPool = null;
	/**
	 * Maps a sound name such as "kitchen_6_4" to the ID that SoundPool.load returned for it. The
	 * IDs belong to the soundPool created in the same initSound call, so the pool and the map must
	 * always be replaced together.
	 */
	public static Map<String, Integer> soundPoolMap = null;

	/**
	 * Holds the music volume as a share of the maximum on a 0 to 10 scale. It is computed with
	 * integer division before being stored, so it only takes whole values such as 0, 4 or 10, and
	 * it stays 0 until initSound runs.
	 */
	public static float volumn = 0;

	/** 初始化操作音效 */
	public static void initSound(Activity activity) {
		// Sets four maximum streams on the music stream with quality 0. A repeat call replaces any
		// earlier pool, and every ID in the old map belongs to that old pool.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

		// The activity serves as the Context both for this service lookup and for loading the raw
		// resources below.
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Makes the hardware volume keys adjust the music stream while this activity is in front.
		// The pool plays on that same stream, so the keys control these effects.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Both calls return ints, so the math is integer and the fraction is truncated before it
		// becomes a float. For example, volume 7 of maximum 15 gives 7 * 10 = 70, then 70 / 15 =
		// 4, stored as 4.0. Multiplying by 10 before dividing is what keeps the scale; dividing
		// first would give 0 for any volume below the maximum.
		volumn = am.getStreamVolume(AudioManager.STREAM_MUSIC) * 10
				/ am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Creates a fresh map on each call. Every key below is a distinct literal, so no put
		// overwrites another; a new key that repeated an existing one would silently replace its
		// ID.
		soundPoolMap = new HashMap<String, Integer>();
		
		/**
		 * 加载音效
		 */
		soundPoolMap.put("bingo", soundPool.load(activity, SOUND_BRICK_ID[0], 0));
		// SoundPool.load returns a sound ID at once and decodes the sample asynchronously, so an
		// ID stored here may not be playable until loading finishes. The last argument is the load
		// priority, 0 for every clip.
		soundPoolMap.put("pass", soundPool.load(activity, SOUND_BRICK_ID[1], 0));
		soundPoolMap.put("qqpo", soundPool.load(activity, SOUND_BRICK_ID[2], 0));
		// The background song is loaded into the same four-stream pool as the short effects and is
		// keyed the same way.
		soundPoolMap.put("bgsong", soundPool.load(activity, SOUND_BRICK_ID[3], 0));
		soundPoolMap.put("wrong", soundPool.load(activity, SOUND_BRICK_ID[4], 0));
		
		// Living room keys run from 1_1 to 8_4 but have no group 6, which is why this block has 22
		// entries and kitchen starts at index 27.
		soundPoolMap.put("livingroom_1_1", soundPool.load(activity, SOUND_BRICK_ID[5], 0));
		soundPoolMap.put("livingroom_1_2", soundPool.load(activity, SOUND_BRICK_ID[6], 0));
		soundPoolMap.put("livingroom_2_1", soundPool.load(activity, SOUND_BRICK_ID[7], 0));
		soundPoolMap.put("livingroom_2_2", soundPool.load(activity, SOUND_BRICK_ID[8], 0));
		soundPoolMap.put("livingroom_2_3", soundPool.load(activity, SOUND_BRICK_ID[9], 0));
		soundPoolMap.put("livingroom_3_1", soundPool.load(activity, SOUND_BRICK_ID[10], 0));
		soundPoolMap.put("livingroom_3_2", soundPool.load(activity, SOUND_BRICK_ID[11], 0));
		soundPoolMap.put("livingroom_3_3", soundPool.load(activity, SOUND_BRICK_ID[12], 0));
		soundPoolMap.put("livingroom_4_1", soundPool.load(activity, SOUND_BRICK_ID[13], 0));
		soundPoolMap.put("livingroom_4_2", soundPool.load(activity, SOUND_BRICK_ID[14], 0));
		soundPoolMap.put("livingroom_4_3", soundPool.load(activity, SOUND_BRICK_ID[15], 0));
		soundPoolMap.put("livingroom_4_4", soundPool.load(activity, SOUND_BRICK_ID[16], 0));
		soundPoolMap.put("livingroom_5_1", soundPool.load(activity, SOUND_BRICK_ID[17], 0));
		soundPoolMap.put("livingroom_5_2", soundPool.load(activity, SOUND_BRICK_ID[18], 0));
		soundPoolMap.put("livingroom_5_3", soundPool.load(activity, SOUND_BRICK_ID[19], 0));
		// Skips from group 5 to group 7: livingroom_7_1 sits at index 20, directly after
		// livingroom_5_3 at index 19.
		soundPoolMap.put("livingroom_7_1", soundPool.load(activity, SOUND_BRICK_ID[20], 0));
		soundPoolMap.put("livingroom_7_2", soundPool.load(activity, SOUND_BRICK_ID[21], 0));
		soundPoolMap.put("livingroom_7_3", soundPool.load(activity, SOUND_BRICK_ID[22], 0));
		soundPoolMap.put("livingroom_8_1", soundPool.load(activity, SOUND_BRICK_ID[23], 0));
		soundPoolMap.put("livingroom_8_2", soundPool.load(activity, SOUND_BRICK_ID[24], 0));
		soundPoolMap.put("livingroom_8_3", soundPool.load(activity, SOUND_BRICK_ID[25], 0));
		soundPoolMap.put("livingroom_8_4", soundPool.load(activity, SOUND_BRICK_ID[26], 0));
		
		// Kitchen, shop, zoo and ocean each hold groups 1 to 8 with 2, 3, 3, 4, 3, 4, 3 and 4
		// clips, which is 26 clips per block. Kitchen therefore spans indices 27 to 52.
		soundPoolMap.put("kitchen_1_1", soundPool.load(activity, SOUND_BRICK_ID[27], 0));
		soundPoolMap.put("kitchen_1_2", soundPool.load(activity, SOUND_BRICK_ID[28], 0));
		soundPoolMap.put("kitchen_2_1", soundPool.load(activity, SOUND_BRICK_ID[29], 0));
		soundPoolMap.put("kitchen_2_2", soundPool.load(activity, SOUND_BRICK_ID[30], 0));
		soundPoolMap.put("kitchen_2_3", soundPool.load(activity, SOUND_BRICK_ID[31], 0));
		soundPoolMap.put("kitchen_3_1", soundPool.load(activity, SOUND_BRICK_ID[32], 0));
		soundPoolMap.put("kitchen_3_2", soundPool.load(activity, SOUND_BRICK_ID[33], 0));
		soundPoolMap.put("kitchen_3_3", soundPool.load(activity, SOUND_BRICK_ID[34], 0));
		soundPoolMap.put("kitchen_4_1", soundPool.load(activity, SOUND_BRICK_ID[35], 0));
		soundPoolMap.put("kitchen_4_2", soundPool.load(activity, SOUND_BRICK_ID[36], 0));
		soundPoolMap.put("kitchen_4_3", soundPool.load(activity, SOUND_BRICK_ID[37], 0));
		soundPoolMap.put("kitchen_4_4", soundPool.load(activity, SOUND_BRICK_ID[38], 0));
		soundPoolMap.put("kitchen_5_1", soundPool.load(activity, SOUND_BRICK_ID[39], 0));
		soundPoolMap.put("kitchen_5_2", soundPool.load(activity, SOUND_BRICK_ID[40], 0));
		soundPoolMap.put("kitchen_5_3", soundPool.load(activity, SOUND_BRICK_ID[41], 0));
		soundPoolMap.put("kitchen_6_1", soundPool.load(activity, SOUND_BRICK_ID[42], 0));
		soundPoolMap.put("kitchen_6_2", soundPool.load(activity, SOUND_BRICK_ID[43], 0));
		soundPoolMap.put("kitchen_6_3", soundPool.load(activity, SOUND_BRICK_ID[44], 0));
		soundPoolMap.put("kitchen_6_4", soundPool.load(activity, SOUND_BRICK_ID[45], 0));
		soundPoolMap.put("kitchen_7_1", soundPool.load(activity, SOUND_BRICK_ID[46], 0));
		soundPoolMap.put("kitchen_7_2", soundPool.load(activity, SOUND_BRICK_ID[47], 0));
		soundPoolMap.put("kitchen_7_3", soundPool.load(activity, SOUND_BRICK_ID[48], 0));
		soundPoolMap.put("kitchen_8_1", soundPool.load(activity, SOUND_BRICK_ID[49], 0));
		soundPoolMap.put("kitchen_8_2", soundPool.load(activity, SOUND_BRICK_ID[50], 0));
		soundPoolMap.put("kitchen_8_3", soundPool.load(activity, SOUND_BRICK_ID[51], 0));
		soundPoolMap.put("kitchen_8_4", soundPool.load(activity, SOUND_BRICK_ID[52], 0));
		
		// Shop repeats the kitchen layout shifted by 26: shop_1_1 is at 53 because kitchen ended
		// at 52, and shop_8_4 lands on 78.
		soundPoolMap.put("shop_1_1", soundPool.load(activity, SOUND_BRICK_ID[53], 0));
		soundPoolMap.put("shop_1_2", soundPool.load(activity, SOUND_BRICK_ID[54], 0));
		soundPoolMap.put("shop_2_1", soundPool.load(activity, SOUND_BRICK_ID[55], 0));
		soundPoolMap.put("shop_2_2", soundPool.load(activity, SOUND_BRICK_ID[56], 0));
		soundPoolMap.put("shop_2_3", soundPool.load(activity, SOUND_BRICK_ID[57], 0));
		soundPoolMap.put("shop_3_1", soundPool.load(activity, SOUND_BRICK_ID[58], 0));
		soundPoolMap.put("shop_3_2", soundPool.load(activity, SOUND_BRICK_ID[59], 0));
		soundPoolMap.put("shop_3_3", soundPool.load(activity, SOUND_BRICK_ID[60], 0));
		soundPoolMap.put("shop_4_1", soundPool.load(activity, SOUND_BRICK_ID[61], 0));
		soundPoolMap.put("shop_4_2", soundPool.load(activity, SOUND_BRICK_ID[62], 0));
		soundPoolMap.put("shop_4_3", soundPool.load(activity, SOUND_BRICK_ID[63], 0));
		soundPoolMap.put("shop_4_4", soundPool.load(activity, SOUND_BRICK_ID[64], 0));
		soundPoolMap.put("shop_5_1", soundPool.load(activity, SOUND_BRICK_ID[65], 0));
		soundPoolMap.put("shop_5_2", soundPool.load(activity, SOUND_BRICK_ID[66], 0));
		soundPoolMap.put("shop_5_3", soundPool.load(activity, SOUND_BRICK_ID[67], 0));
		soundPoolMap.put("shop_6_1", soundPool.load(activity, SOUND_BRICK_ID[68], 0));
		soundPoolMap.put("shop_6_2", soundPool.load(activity, SOUND_BRICK_ID[69], 0));
		soundPoolMap.put("shop_6_3", soundPool.load(activity, SOUND_BRICK_ID[70], 0));
		soundPoolMap.put("shop_6_4", soundPool.load(activity, SOUND_BRICK_ID[71], 0));
		soundPoolMap.put("shop_7_1", soundPool.load(activity, SOUND_BRICK_ID[72], 0));
		soundPoolMap.put("shop_7_2", soundPool.load(activity, SOUND_BRICK_ID[73], 0));
		soundPoolMap.put("shop_7_3", soundPool.load(activity, SOUND_BRICK_ID[74], 0));
		soundPoolMap.put("shop_8_1", soundPool.load(activity, SOUND_BRICK_ID[75], 0));
		soundPoolMap.put("shop_8_2", soundPool.load(activity, SOUND_BRICK_ID[76], 0));
		soundPoolMap.put("shop_8_3", soundPool.load(activity, SOUND_BRICK_ID[77], 0));
		soundPoolMap.put("shop_8_4", soundPool.load(activity, SOUND_BRICK_ID[78], 0));
		
		// School is the only block with extra clips: groups 5 and 6 have five each, for 29 entries
		// at indices 79 to 107. That pushes zoo to start at 108 instead of 105.
		soundPoolMap.put("school_1_1", soundPool.load(activity, SOUND_BRICK_ID[79], 0));
		soundPoolMap.put("school_1_2", soundPool.load(activity, SOUND_BRICK_ID[80], 0));
		soundPoolMap.put("school_2_1", soundPool.load(activity, SOUND_BRICK_ID[81], 0));
		soundPoolMap.put("school_2_2", soundPool.load(activity, SOUND_BRICK_ID[82], 0));
		soundPoolMap.put("school_2_3", soundPool.load(activity, SOUND_BRICK_ID[83], 0));
		soundPoolMap.put("school_3_1", soundPool.load(activity, SOUND_BRICK_ID[84], 0));
		soundPoolMap.put("school_3_2", soundPool.load(activity, SOUND_BRICK_ID[85], 0));
		soundPoolMap.put("school_3_3", soundPool.load(activity, SOUND_BRICK_ID[86], 0));
		soundPoolMap.put("school_4_1", soundPool.load(activity, SOUND_BRICK_ID[87], 0));
		soundPoolMap.put("school_4_2", soundPool.load(activity, SOUND_BRICK_ID[88], 0));
		soundPoolMap.put("school_4_3", soundPool.load(activity, SOUND_BRICK_ID[89], 0));
		soundPoolMap.put("school_4_4", soundPool.load(activity, SOUND_BRICK_ID[90], 0));
		soundPoolMap.put("school_5_1", soundPool.load(activity, SOUND_BRICK_ID[91], 0));
		soundPoolMap.put("school_5_2", soundPool.load(activity, SOUND_BRICK_ID[92], 0));
		soundPoolMap.put("school_5_3", soundPool.load(activity, SOUND_BRICK_ID[93], 0));
		// school_5_4 and school_5_5 exist only in this scene. A key built from these group numbers
		// for any other scene is absent from the map, so get returns null for it.
		soundPoolMap.put("school_5_4", soundPool.load(activity, SOUND_BRICK_ID[94], 0));
		soundPoolMap.put("school_5_5", soundPool.load(activity, SOUND_BRICK_ID[95], 0));
		soundPoolMap.put("school_6_1", soundPool.load(activity, SOUND_BRICK_ID[96], 0));
		soundPoolMap.put("school_6_2", soundPool.load(activity, SOUND_BRICK_ID[97], 0));
		soundPoolMap.put("school_6_3", soundPool.load(activity, SOUND_BRICK_ID[98], 0));
		soundPoolMap.put("school_6_4", soundPool.load(activity, SOUND_BRICK_ID[99], 0));
		soundPoolMap.put("school_6_5", soundPool.load(activity, SOUND_BRICK_ID[100], 0));
		soundPoolMap.put("school_7_1", soundPool.load(activity, SOUND_BRICK_ID[101], 0));
		soundPoolMap.put("school_7_2", soundPool.load(activity, SOUND_BRICK_ID[102], 0));
		soundPoolMap.put("school_7_3", soundPool.load(activity, SOUND_BRICK_ID[103], 0));
		soundPoolMap.put("school_8_1", soundPool.load(activity, SOUND_BRICK_ID[104], 0));
		soundPoolMap.put("school_8_2", soundPool.load(activity, SOUND_BRICK_ID[105], 0));
		soundPoolMap.put("school_8_3", soundPool.load(activity, SOUND_BRICK_ID[106], 0));
		soundPoolMap.put("school_8_4", soundPool.load(activity, SOUND_BRICK_ID[107], 0));
		
				
		// Zoo returns to the 26-clip layout and covers indices 108 to 133.
		soundPoolMap.put("zoo_1_1", soundPool.load(activity, SOUND_BRICK_ID[108], 0));
		soundPoolMap.put("zoo_1_2", soundPool.load(activity, SOUND_BRICK_ID[109], 0));
		soundPoolMap.put("zoo_2_1", soundPool.load(activity, SOUND_BRICK_ID[110], 0));
		soundPoolMap.put("zoo_2_2", soundPool.load(activity, SOUND_BRICK_ID[111], 0));
		soundPoolMap.put("zoo_2_3", soundPool.load(activity, SOUND_BRICK_ID[112], 0));
		soundPoolMap.put("zoo_3_1", soundPool.load(activity, SOUND_BRICK_ID[113], 0));
		soundPoolMap.put("zoo_3_2", soundPool.load(activity, SOUND_BRICK_ID[114], 0));
		soundPoolMap.put("zoo_3_3", soundPool.load(activity, SOUND_BRICK_ID[115], 0));
		soundPoolMap.put("zoo_4_1", soundPool.load(activity, SOUND_BRICK_ID[116], 0));
		soundPoolMap.put("zoo_4_2", soundPool.load(activity, SOUND_BRICK_ID[117], 0));
		soundPoolMap.put("zoo_4_3", soundPool.load(activity, SOUND_BRICK_ID[118], 0));
		soundPoolMap.put("zoo_4_4", soundPool.load(activity, SOUND_BRICK_ID[119], 0));
		soundPoolMap.put("zoo_5_1", soundPool.load(activity, SOUND_BRICK_ID[120], 0));
		soundPoolMap.put("zoo_5_2", soundPool.load(activity, SOUND_BRICK_ID[121], 0));
		soundPoolMap.put("zoo_5_3", soundPool.load(activity, SOUND_BRICK_ID[122], 0));
		soundPoolMap.put("zoo_6_1", soundPool.load(activity, SOUND_BRICK_ID[123], 0));
		soundPoolMap.put("zoo_6_2", soundPool.load(activity, SOUND_BRICK_ID[124], 0));
		soundPoolMap.put("zoo_6_3", soundPool.load(activity, SOUND_BRICK_ID[125], 0));
		soundPoolMap.put("zoo_6_4", soundPool.load(activity, SOUND_BRICK_ID[126], 0));
		soundPoolMap.put("zoo_7_1", soundPool.load(activity, SOUND_BRICK_ID[127], 0));
		soundPoolMap.put("zoo_7_2", soundPool.load(activity, SOUND_BRICK_ID[128], 0));
		soundPoolMap.put("zoo_7_3", soundPool.load(activity, SOUND_BRICK_ID[129], 0));
		soundPoolMap.put("zoo_8_1", soundPool.load(activity, SOUND_BRICK_ID[130], 0));
		soundPoolMap.put("zoo_8_2", soundPool.load(activity, SOUND_BRICK_ID[131], 0));
		soundPoolMap.put("zoo_8_3", soundPool.load(activity, SOUND_BRICK_ID[132], 0));
		soundPoolMap.put("zoo_8_4", soundPool.load(activity, SOUND_BRICK_ID[133], 0));
		
		// Ocean is the last block, covering indices 134 to 159. Index 159 is the final element of
		// the 160-entry array, so any clip appended to the array also needs its own put at index
		// 160 or higher.
		soundPoolMap.put("ocean_1_1", soundPool.load(activity, SOUND_BRICK_ID[134], 0));
		soundPoolMap.put("ocean_1_2", soundPool.load(activity, SOUND_BRICK_ID[135], 0));
		soundPoolMap.put("ocean_2_1", soundPool.load(activity, SOUND_BRICK_ID[136], 0));
		soundPoolMap.put("ocean_2_2", soundPool.load(activity, SOUND_BRICK_ID[137], 0));
		soundPoolMap.put("ocean_2_3", soundPool.load(activity, SOUND_BRICK_ID[138], 0));
		soundPoolMap.put("ocean_3_1", soundPool.load(activity, SOUND_BRICK_ID[139], 0));
		soundPoolMap.put("ocean_3_2", soundPool.load(activity, SOUND_BRICK_ID[140], 0));
		soundPoolMap.put("ocean_3_3", soundPool.load(activity, SOUND_BRICK_ID[141], 0));
		soundPoolMap.put("ocean_4_1", soundPool.load(activity, SOUND_BRICK_ID[142], 0));
		soundPoolMap.put("ocean_4_2", soundPool.load(activity, SOUND_BRICK_ID[143], 0));
		soundPoolMap.put("ocean_4_3", soundPool.load(activity, SOUND_BRICK_ID[144], 0));
		soundPoolMap.put("ocean_4_4", soundPool.load(activity, SOUND_BRICK_ID[145], 0));
		soundPoolMap.put("ocean_5_1", soundPool.load(activity, SOUND_BRICK_ID[146], 0));
		soundPoolMap.put("ocean_5_2", soundPool.load(activity, SOUND_BRICK_ID[147], 0));
		soundPoolMap.put("ocean_5_3", soundPool.load(activity, SOUND_BRICK_ID[148], 0));
		soundPoolMap.put("ocean_6_1", soundPool.load(activity, SOUND_BRICK_ID[149], 0));
		soundPoolMap.put("ocean_6_2", soundPool.load(activity, SOUND_BRICK_ID[150], 0));
		soundPoolMap.put("ocean_6_3", soundPool.load(activity, SOUND_BRICK_ID[151], 0));
		soundPoolMap.put("ocean_6_4", soundPool.load(activity, SOUND_BRICK_ID[152], 0));
		soundPoolMap.put("ocean_7_1", soundPool.load(activity, SOUND_BRICK_ID[153], 0));
		soundPoolMap.put("ocean_7_2", soundPool.load(activity, SOUND_BRICK_ID[154], 0));
		soundPoolMap.put("ocean_7_3", soundPool.load(activity, SOUND_BRICK_ID[155], 0));
		soundPoolMap.put("ocean_8_1", soundPool.load(activity, SOUND_BRICK_ID[156], 0));
		soundPoolMap.put("ocean_8_2", soundPool.load(activity, SOUND_BRICK_ID[157], 0));
		soundPoolMap.put("ocean_8_3", soundPool.load(activity, SOUND_BRICK_ID[158], 0));
		// The method returns right after queuing this last load, without waiting for decoding to
		// finish. The map is complete at that point, but some of its IDs may still be loading in
		// the pool.
		soundPoolMap.put("ocean_8_4", soundPool.load(activity, SOUND_BRICK_ID[159], 0));
	}
}
