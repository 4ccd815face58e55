/*
 * Shows the eight stage buttons for one scene and starts the chosen stage screen. The "id" extra,
 * the position tapped in Level, is read in onCreate and kept in the field id. It picks the
 * background picture, and on each tap it picks which family of eight activities the button
 * position maps into. Each launch carries FLAG_ACTIVITY_NO_USER_ACTION, so onUserLeaveHint runs
 * only when the user leaves by their own action and not when a stage opens. That handler stops
 * MusicService and clears the app's bgsound flag. The static self holds the current instance for
 * use inside the listener.
 */
package cn.com.jalrenia.tuotuo2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import cn.com.jalrenia.tuotuo2.kitchen.Kitchen1;
import cn.com.jalrenia.tuotuo2.kitchen.Kitchen2;
import cn.com.jalrenia.tuotuo2.kitchen.Kitchen3;
import cn.com.jalrenia.tuotuo2.kitchen.Kitchen4;
import cn.com.jalrenia.tuotuo2.kitchen.Kitchen5;
import cn.com.jalrenia.tuotuo2.kitchen.Kitchen6;
import cn.com.jalrenia.tuotuo2.kitchen.Kitchen7;
import cn.com.jalrenia.tuotuo2.kitchen.Kitchen8;
import cn.com.jalrenia.tuotuo2.livingroom.LivingRoom1;
import cn.com.jalrenia.tuotuo2.livingroom.LivingRoom2;
import cn.com.jalrenia.tuotuo2.livingroom.LivingRoom3;
import cn.com.jalrenia.tuotuo2.livingroom.LivingRoom4;
import cn.com.jalrenia.tuotuo2.livingroom.LivingRoom5;
import cn.com.jalrenia.tuotuo2.livingroom.LivingRoom6;
import cn.com.jalrenia.tuotuo2.livingroom.LivingRoom7;
import cn.com.jalrenia.tuotuo2.livingroom.LivingRoom8;
import cn.com.jalrenia.tuotuo2.ocean.Ocean1;
import cn.com.jalrenia.tuotuo2.ocean.Ocean2;
import cn.com.jalrenia.tuotuo2.ocean.Ocean3;
import cn.com.jalrenia.tuotuo2.ocean.Ocean4;
import cn.com.jalrenia.tuotuo2.ocean.Ocean5;
import cn.com.jalrenia.tuotuo2.ocean.Ocean6;
import cn.com.jalrenia.tuotuo2.ocean.Ocean7;
import cn.com.jalrenia.tuotuo2.ocean.Ocean8;
import cn.com.jalrenia.tuotuo2.school.School1;
import cn.com.jalrenia.tuotuo2.school.School2;
import cn.com.jalrenia.tuotuo2.school.School3;
import cn.com.jalrenia.tuotuo2.school.School4;
import cn.com.jalrenia.tuotuo2.school.School5;
import cn.com.jalrenia.tuotuo2.school.School6;
import cn.com.jalrenia.tuotuo2.school.School7;
import cn.com.jalrenia.tuotuo2.school.School8;
import cn.com.jalrenia.tuotuo2.shop.Shop1;
import cn.com.jalrenia.tuotuo2.shop.Shop2;
import cn.com.jalrenia.tuotuo2.shop.Shop3;
import cn.com.jalrenia.tuotuo2.shop.Shop4;
import cn.com.jalrenia.tuotuo2.shop.Shop5;
import cn.com.jalrenia.tuotuo2.shop.Shop6;
import cn.com.jalrenia.tuotuo2.shop.Shop7;
import cn.com.jalrenia.tuotuo2.shop.Shop8;
import cn.com.jalrenia.tuotuo2.util.T;
import cn.com.jalrenia.tuotuo2.zoo.Zoo1;
import cn.com.jalrenia.tuotuo2.zoo.Zoo2;
import cn.com.jalrenia.tuotuo2.zoo.Zoo3;
import cn.com.jalrenia.tuotuo2.zoo.Zoo4;
import cn.com.jalrenia.tuotuo2.zoo.Zoo5;
import cn.com.jalrenia.tuotuo2.zoo.Zoo6;
import cn.com.jalrenia.tuotuo2.zoo.Zoo7;
import cn.com.jalrenia.tuotuo2.zoo.Zoo8;

import java.util.ArrayList;
import java.util.HashMap;

public class LevelMenu extends Activity {

	static Context self;
	Tuotuoapp app;
	/**
	 * The scene index as text, "0" to "5" when sent by Level; it is compared as a string here and
	 * in the click handler.
	 */
	String id;
	RelativeLayout level_menu_rl;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_menu);
        self = this;
        app = (Tuotuoapp) getApplication();
        
        level_menu_rl = (RelativeLayout) findViewById(R.id.level_menu_rl);
        id = getIntent().getStringExtra("id");
        // A blank id keeps the layout's own background, and any non-blank value outside "0" to "5"
        // falls back to level_menu_6, the same picture as "5".
        if(!T.isBlank(id)){
        	if(id.equals("0")){
        		level_menu_rl.setBackgroundResource(R.drawable.level_menu_1);
        	}else if(id.equals("1")){
        		level_menu_rl.setBackgroundResource(R.drawable.level_menu_2);
        	}else if(id.equals("2")){
        		level_menu_rl.setBackgroundResource(R.drawable.level_menu_3);
        	}else if(id.equals("3")){
        		level_menu_rl.setBackgroundResource(R.drawable.level_menu_4);
        	}else if(id.equals("4")){
        		level_menu_rl.setBackgroundResource(R.drawable.level_menu_5);
        	}else if(id.equals("5")){
        		level_menu_rl.setBackgroundResource(R.drawable.level_menu_6);
        	}else{
        		level_menu_rl.setBackgroundResource(R.drawable.level_menu_6);
        	}
        }
        
        GridView level_menu_btn_gv = (GridView) findViewById(R.id.level_menu_btn_gv);
        // The transparent selector hides the grid's default press and focus highlight over the
        // button images.
        level_menu_btn_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        
        // Eight buttons, matching the eight cases in each switch of the click handler.
        int number = 8;
        
        ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
        for(int i=0;i<number;i++){
        	// Drawables are found by name at run time; for example, i = 0 looks up
        	// level_memu_btn_1 and i = 7 looks up level_memu_btn_8. getIdentifier returns 0 when
        	// no drawable has that name.
        	int rid = LevelMenu.self.getResources().getIdentifier("level_memu_btn_"+String.valueOf(i+1), "drawable", LevelMenu.self.getPackageName());
        	HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_image",rid);
			datas.add(map);
        }
        
        // SimpleAdapter writes each item_image Integer into level_menu_gv_item_image, and for an
        // ImageView an Integer value is applied as an image resource id.
        SimpleAdapter Items = new SimpleAdapter(self, datas,
				R.layout.level_menu_gv_item,
				new String[] {"item_image" },
				new int[] { R.id.level_menu_gv_item_image });
		level_menu_btn_gv.setAdapter(Items);
		level_menu_btn_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int p, long arg3) {
				Intent i = new Intent();
				// This flag keeps onUserLeaveHint on this screen from firing for the launch, so
				// the music carries on into the stage.
				i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				
				// id picks the scene and p picks the stage: "0" living room, "1" kitchen, "2"
				// shop, "3" school, "4" zoo and "5" ocean, with position p opening stage p + 1.
				// For example, id "2" with p 3 opens Shop4.
				if(id.equals("0")){
					switch (p) {
					case 0:
						i.setClass(LevelMenu.self, LivingRoom1.class);
						break;
					case 1:
						i.setClass(LevelMenu.self, LivingRoom2.class);
						break;
					case 2:
						i.setClass(LevelMenu.self, LivingRoom3.class);
						break;
					case 3:
						i.setClass(LevelMenu.self, LivingRoom4.class);
						break;
					case 4:
						i.setClass(LevelMenu.self, LivingRoom5.class);
						break;
					case 5:
						i.setClass(LevelMenu.self, LivingRoom6.class);
						break;
					case 6:
						i.setClass(LevelMenu.self, LivingRoom7.class);
						break;
					case 7:
						i.setClass(LevelMenu.self, LivingRoom8.class);
						break;
					}
				}else if(id.equals("1")){
					switch (p) {
					case 0:
						i.setClass(LevelMenu.self, Kitchen1.class);
						break;
					case 1:
						i.setClass(LevelMenu.self, Kitchen2.class);
						break;
					case 2:
						i.setClass(LevelMenu.self, Kitchen3.class);
						break;
					case 3:
						i.setClass(LevelMenu.self, Kitchen4.class);
						break;
					case 4:
						i.setClass(LevelMenu.self, Kitchen5.class);
						break;
					case 5:
						i.setClass(LevelMenu.self, Kitchen6.class);
						break;
					case 6:
						i.setClass(LevelMenu.self, Kitchen7.class);
						break;
					case 7:
						i.setClass(LevelMenu.self, Kitchen8.class);
						break;
					}
				}else if(id.equals("2")){
					switch (p) {
					case 0:
						i.setClass(LevelMenu.self, Shop1.class);
						break;
					case 1:
						i.setClass(LevelMenu.self, Shop2.class);
						break;
					case 2:
						i.setClass(LevelMenu.self, Shop3.class);
						break;
					case 3:
						i.setClass(LevelMenu.self, Shop4.class);
						break;
					case 4:
						i.setClass(LevelMenu.self, Shop5.class);
						break;
					case 5:
						i.setClass(LevelMenu.self, Shop6.class);
						break;
					case 6:
						i.setClass(LevelMenu.self, Shop7.class);
						break;
					case 7:
						i.setClass(LevelMenu.self, Shop8.class);
						break;
					}
				}else if(id.equals("3")){
					switch (p) {
					case 0:
						i.setClass(LevelMenu.self, School1.class);
						break;
					case 1:
						i.setClass(LevelMenu.self, School2.class);
						break;
					case 2:
						i.setClass(LevelMenu.self, School3.class);
						break;
					case 3:
						i.setClass(LevelMenu.self, School4.class);
						break;
					case 4:
						i.setClass(LevelMenu.self, School5.class);
						break;
					case 5:
						i.setClass(LevelMenu.self, School6.class);
						break;
					case 6:
						i.setClass(LevelMenu.self, School7.class);
						break;
					case 7:
						i.setClass(LevelMenu.self, School8.class);
						break;
					}
				}else if(id.equals("4")){
					switch (p) {
					case 0:
						i.setClass(LevelMenu.self, Zoo1.class);
						break;
					case 1:
						i.setClass(LevelMenu.self, Zoo2.class);
						break;
					case 2:
						i.setClass(LevelMenu.self, Zoo3.class);
						break;
					case 3:
						i.setClass(LevelMenu.self, Zoo4.class);
						break;
					case 4:
						i.setClass(LevelMenu.self, Zoo5.class);
						break;
					case 5:
						i.setClass(LevelMenu.self, Zoo6.class);
						break;
					case 6:
						i.setClass(LevelMenu.self, Zoo7.class);
						break;
					case 7:
						i.setClass(LevelMenu.self, Zoo8.class);
						break;
					}
				}else if(id.equals("5")){
					switch (p) {
					case 0:
						i.setClass(LevelMenu.self, Ocean1.class);
						break;
					case 1:
						i.setClass(LevelMenu.self, Ocean2.class);
						break;
					case 2:
						i.setClass(LevelMenu.self, Ocean3.class);
						break;
					case 3:
						i.setClass(LevelMenu.self, Ocean4.class);
						break;
					case 4:
						i.setClass(LevelMenu.self, Ocean5.class);
						break;
					case 5:
						i.setClass(LevelMenu.self, Ocean6.class);
						break;
					case 6:
						i.setClass(LevelMenu.self, Ocean7.class);
						break;
					case 7:
						i.setClass(LevelMenu.self, Ocean8.class);
						break;
					}
				}
				self.startActivity(i);
			}
    	});
    }
    
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	protected void onUserLeaveHint() {
		// The music is stopped only if it is flagged as playing, and the flag is then cleared so
		// other screens see it as stopped.
		if(app.isBgsound()){
			Intent intent = new Intent(self, MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends this screen and consumes the event, while all other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
