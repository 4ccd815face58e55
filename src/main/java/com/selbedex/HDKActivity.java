/*
 * Builds, entirely in code, a scrolling screen that lists five apps. Each row shows an icon read
 * from assets, a name, a one-line description and a download button, and a thin separator follows
 * every row. Each button's listener maps its row to a fixed index from 1 to 5 and calls
 * startdownapk. That method shows the shared ProgressDialog, stores the index in downIndex and
 * starts a new thread running DownloadApkThread, which passes downIndex to ArgAdvHttp.downloadapk.
 * From there ArgAdvHttp drives the dialog and the install through its own handler. onCreate must
 * run first, because it creates both mdialog and mAdvhttp, which every click depends on.
 */
package com.selbedex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;

public class HDKActivity extends Activity{
	private TextView mTitle;
	/**
	 * Holds only the most recently started download thread. Nothing in this class joins it or
	 * checks it.
	 */
	private Thread mdownloadapkThread=null;
	private ProgressDialog mdialog;
	private ArgAdvHttp mAdvhttp;
	/**
	 * Index of the app to download. It is written on the UI thread before the worker starts and
	 * read by DownloadApkThread. It defaults to 1, the first row.
	 */
	public int downIndex=1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    
		// Window features must be requested before setContentView, which is why this comes before
		// any view is attached.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setBackgroundColor(Color.rgb(0xec, 0xcb, 0x74));		
		ScrollView scv=new ScrollView(this);
		// A single LayoutParams instance shared by all five download buttons, so a change to it
		// affects every button.
		LayoutParams ButtonLayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		LinearLayout mainLayout=new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
		// FILL_PARENT width makes the column span the screen, and CENTER_HORIZONTAL centres each
		// row within it.
		mainLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	//标题
		mTitle=new TextView(this);
		mTitle.setText("好宝宝早教中心欢迎您！");
		mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		mTitle.setPadding(0,20,0,0);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
		mTitle.setTextColor(Color.rgb(0,0,0));
		// Fake bold is set on the TextView's own paint, so the title draws emboldened without a
		// bold typeface.
		TextPaint paint = mTitle.getPaint();
		paint.setFakeBoldText(true);
		mainLayout.addView(mTitle);
	//应用1	
		LinearLayout appinfoLayout1=new LinearLayout(this);
		appinfoLayout1.setOrientation(LinearLayout.HORIZONTAL);
		// Only the first row uses LinearLayout.LayoutParams with a 30-pixel top margin, which
		// separates it from the title. The other four rows use plain ViewGroup params with no
		// margins.
		LinearLayout.LayoutParams appinfoLayoutParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		appinfoLayoutParams.setMargins(0,30,0,0);
		appinfoLayout1.setLayoutParams(appinfoLayoutParams);
		appinfoLayout1.setGravity(Gravity.CENTER_HORIZONTAL);		
		Bitmap Iconbit1=null;
		// If the asset cannot be opened, the stack trace is printed and the bitmap stays null. The
		// ImageView then receives null and the rest of the row still builds.
		try {
			 Iconbit1=BitmapFactory.decodeStream(this.getAssets().open("erge.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageView appIcon1=new ImageView(this);
		appIcon1.setImageBitmap(Iconbit1);
		appinfoLayout1.addView(appIcon1);

		// A vertical column with the name above the description, placed between the icon and the
		// button.
		LinearLayout appinfotextLayout1=new LinearLayout(this);
		appinfotextLayout1.setOrientation(LinearLayout.VERTICAL);
		appinfotextLayout1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		appinfotextLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView appText1name=new TextView(this);
		appText1name.setText("儿童宝宝儿歌");
		// The name is 17 dip. The description keeps the default text size.
		appText1name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		appText1name.setTextColor(Color.rgb(0,0,0));
		appText1name.setGravity(Gravity.CENTER_HORIZONTAL);
		appinfotextLayout1.addView(appText1name);
		TextView appText1info=new TextView(this);
		appText1info.setText("史上最好最新的儿歌应用");
		appText1info.setTextColor(Color.rgb(0,0,0));
		appText1info.setGravity(Gravity.CENTER_HORIZONTAL);
		appinfotextLayout1.addView(appText1info);
		appinfoLayout1.addView(appinfotextLayout1);
		Button downButton1=new Button(this);
		downButton1.setLayoutParams(ButtonLayoutParams);
		downButton1.setText("下 载");
		// Each row gets its own listener class, and that class alone decides which index is
		// downloaded.
		ErgeDownListner ergeListner=new ErgeDownListner();
		downButton1.setOnClickListener(ergeListner);
		appinfoLayout1.addView(downButton1);		
		mainLayout.addView(appinfoLayout1);
		
		View separate1=new View(this);
		LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		// The height field is overwritten to 2 pixels after construction. This turns the
		// WRAP_CONTENT view into a thin rule, inset 20 pixels on each side.
		lp1.height=2;
		lp1.setMargins(20, 0, 20, 0);
		separate1.setLayoutParams(lp1);
		separate1.setBackgroundColor(Color.rgb(0x00,0x80,0xc0));
		mainLayout.addView(separate1);
		//应用2 习惯
		LinearLayout appinfoLayout2=new LinearLayout(this);
		appinfoLayout2.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutparams2=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		appinfoLayout2.setLayoutParams(layoutparams2);
		appinfoLayout2.setGravity(Gravity.CENTER_HORIZONTAL);		
		Bitmap Iconbit2=null;
		try {
			 // As in the first row, a failed asset open leaves this bitmap null and the row is
			 // still added.
			 Iconbit2=BitmapFactory.decodeStream(this.getAssets().open("xiguan.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageView appIcon2=new ImageView(this);
		appIcon2.setImageBitmap(Iconbit2);
		appinfoLayout2.addView(appIcon2);

		LinearLayout appinfotextLayout2=new LinearLayout(this);
		appinfotextLayout2.setOrientation(LinearLayout.VERTICAL);
		appinfotextLayout2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		appinfotextLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView appText2name=new TextView(this);
		appText2name.setText("宝宝养成好习惯");
		appText2name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		appText2name.setTextColor(Color.rgb(0,0,0));
		appText2name.setGravity(Gravity.CENTER_HORIZONTAL);
		appinfotextLayout2.addView(appText2name);
		TextView appText2info=new TextView(this);
		appText2info.setText("让宝宝从小养成良好习惯");
		appText2info.setTextColor(Color.rgb(0,0,0));
		appText2info.setGravity(Gravity.CENTER_HORIZONTAL);
		appinfotextLayout2.addView(appText2info);
		appinfoLayout2.addView(appinfotextLayout2);
		Button downButton2=new Button(this);
		downButton2.setLayoutParams(ButtonLayoutParams);
		downButton2.setText("下 载");
		// This listener requests index 2, the second URL.
		XiGuanListner xiguanListner=new XiGuanListner();
		downButton2.setOnClickListener(xiguanListner);
		appinfoLayout2.addView(downButton2);		
		mainLayout.addView(appinfoLayout2);
		
		View separate2=new View(this);
		LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		lp2.height=2;
		lp2.setMargins(20, 0, 20, 0);
		separate2.setLayoutParams(lp2);
		separate2.setBackgroundColor(Color.rgb(0x00,0x80,0xc0));
		mainLayout.addView(separate2);
		//应用3 小画家
		LinearLayout appinfoLayout3=new LinearLayout(this);
		appinfoLayout3.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp3=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		appinfoLayout3.setLayoutParams(lp3);
		appinfoLayout3.setGravity(Gravity.CENTER_HORIZONTAL);		
		Bitmap Iconbit3=null;
		try {
			 // A failed asset open leaves the icon empty here too.
			 Iconbit3=BitmapFactory.decodeStream(this.getAssets().open("huajia.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageView appIcon3=new ImageView(this);
		appIcon3.setImageBitmap(Iconbit3);
		appinfoLayout3.addView(appIcon3);

		LinearLayout appinfotextLayout3=new LinearLayout(this);
		appinfotextLayout3.setOrientation(LinearLayout.VERTICAL);
		appinfotextLayout3.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		appinfotextLayout3.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView appText3name=new TextView(this);
		appText3name.setText("未来小画家");
		appText3name.setTextColor(Color.rgb(0,0,0));
		appText3name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		appText3name.setGravity(Gravity.CENTER_HORIZONTAL);
		appinfotextLayout3.addView(appText3name);
		TextView appText3info=new TextView(this);
		appText3info.setText("让您的宝宝从小喜欢绘画");
		appText3info.setTextColor(Color.rgb(0,0,0));
		appText3info.setGravity(Gravity.CENTER_HORIZONTAL);
		appinfotextLayout3.addView(appText3info);
		appinfoLayout3.addView(appinfotextLayout3);
		Button downButton3=new Button(this);
		downButton3.setLayoutParams(ButtonLayoutParams);
		downButton3.setText("下 载");
		// This listener requests index 3.
		HuaJiaListner huajiaListner=new HuaJiaListner();
		downButton3.setOnClickListener(huajiaListner);
		appinfoLayout3.addView(downButton3);		
		mainLayout.addView(appinfoLayout3);
		
		View separate3=new View(this);
		LinearLayout.LayoutParams lp4=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		lp4.height=2;
		lp4.setMargins(20, 0, 20, 0);
		separate3.setLayoutParams(lp4);
		separate3.setBackgroundColor(Color.rgb(0x00,0x80,0xc0));
		mainLayout.addView(separate3);
		//巧虎
		LinearLayout appinfoLayout4=new LinearLayout(this);
		appinfoLayout4.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp5=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		appinfoLayout4.setLayoutParams(lp5);
		appinfoLayout4.setGravity(Gravity.CENTER_HORIZONTAL);		
		Bitmap Iconbit4=null;
		try {
			 // A null bitmap is tolerated here in the same way as in the rows above.
			 Iconbit4=BitmapFactory.decodeStream(this.getAssets().open("qiaohu.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageView appIcon4=new ImageView(this);
		appIcon4.setImageBitmap(Iconbit4);
		appinfoLayout4.addView(appIcon4);

		LinearLayout appinfotextLayout4=new LinearLayout(this);
		appinfotextLayout4.setOrientation(LinearLayout.VERTICAL);
		appinfotextLayout4.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		appinfotextLayout4.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView appText4name=new TextView(this);
		appText4name.setText("巧虎学习乐园");
		appText4name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		appText4name.setTextColor(Color.rgb(0,0,0));
		appText4name.setGravity(Gravity.CENTER_HORIZONTAL);
		appinfotextLayout4.addView(appText4name);
		TextView appText4info=new TextView(this);
		appText4info.setText("智力脑力开发游戏大综合");
		appText4info.setTextColor(Color.rgb(0,0,0));
		appText4info.setGravity(Gravity.CENTER_HORIZONTAL);
		appinfotextLayout4.addView(appText4info);
		appinfoLayout4.addView(appinfotextLayout4);
		Button downButton4=new Button(this);
		downButton4.setLayoutParams(ButtonLayoutParams);
		downButton4.setText("下 载");
		// This listener requests index 4.
		QiaoHuListner qiaohuListner=new QiaoHuListner();
		downButton4.setOnClickListener(qiaohuListner);
		appinfoLayout4.addView(downButton4);		
		mainLayout.addView(appinfoLayout4);
		
		View separate4=new View(this);
		LinearLayout.LayoutParams lp6=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		lp6.height=2;
		lp6.setMargins(20, 0, 20, 0);
		separate4.setLayoutParams(lp6);
		separate4.setBackgroundColor(Color.rgb(0x00,0x80,0xc0));
		mainLayout.addView(separate4);
	//游戏乐
		LinearLayout appinfoLayout5=new LinearLayout(this);
		appinfoLayout5.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams lp7=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		appinfoLayout5.setLayoutParams(lp7);
		appinfoLayout5.setGravity(Gravity.CENTER_HORIZONTAL);		
		Bitmap Iconbit5=null;
		try {
			 // A failed open of the last icon asset also leaves its ImageView empty.
			 Iconbit5=BitmapFactory.decodeStream(this.getAssets().open("youxile.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		ImageView appIcon5=new ImageView(this);
		appIcon5.setImageBitmap(Iconbit5);
		appinfoLayout5.addView(appIcon5);

		LinearLayout appinfotextLayout5=new LinearLayout(this);
		appinfotextLayout5.setOrientation(LinearLayout.VERTICAL);
		appinfotextLayout5.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		appinfotextLayout5.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView appText5name=new TextView(this);
		appText5name.setText("儿童游戏乐");
		appText5name.setTextColor(Color.rgb(0,0,0));
		appText5name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17);
		appText5name.setGravity(Gravity.CENTER_HORIZONTAL);
		appinfotextLayout5.addView(appText5name);
		TextView appText5info=new TextView(this);
		appText5info.setText("宝宝在游戏的乐趣中学习");
		appText5info.setTextColor(Color.rgb(0,0,0));
		appText5info.setGravity(Gravity.CENTER_HORIZONTAL);
		appinfotextLayout5.addView(appText5info);
		appinfoLayout5.addView(appinfotextLayout5);
		Button downButton5=new Button(this);
		downButton5.setLayoutParams(ButtonLayoutParams);
		downButton5.setText("下 载");
		// This listener requests index 5, the last URL in ArgAdvHttp's list.
		YouXiLeListner youxileListner=new YouXiLeListner();
		downButton5.setOnClickListener(youxileListner);
		appinfoLayout5.addView(downButton5);		
		mainLayout.addView(appinfoLayout5);
		
		View separate5=new View(this);
		LinearLayout.LayoutParams lp8=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		lp8.height=2;
		lp8.setMargins(20, 0, 20, 0);
		separate5.setLayoutParams(lp8);
		separate5.setBackgroundColor(Color.rgb(0x00,0x80,0xc0));
		mainLayout.addView(separate5);
		
		// The column sits inside the ScrollView so all five rows stay reachable on short screens.
		scv.addView(mainLayout);
        setContentView(scv);
        
        // A non-cancelable horizontal dialog, so the back key cannot dismiss it. Its max and
        // progress are set later by ArgAdvHttp's DOWN_BEGIN and DOWN_PROGRESS messages.
        mdialog=new ProgressDialog(this);
        mdialog.setMessage("正在下载中…");
        mdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mdialog.setCancelable(false);
        // Built here on the UI thread so ArgAdvHttp's handler binds to the main looper. Dialog
        // updates sent from the worker therefore run on the main thread.
        mAdvhttp=new ArgAdvHttp(this,mdialog);
    }
    void startdownapk(int index)
    {
    	 mdialog.show();
    	 // downIndex must be written before start. Thread.start makes this write visible to the
    	 // new thread, so run reads this index and not an older one.
    	 downIndex=index;
    	 // A fresh thread is created for every click, and the previous reference in
    	 // mdownloadapkThread is simply replaced.
    	 mdownloadapkThread = new Thread(new DownloadApkThread());
    	 mdownloadapkThread.start();	
    }
    /**
     * Runs the whole blocking download off the UI thread. It reads downIndex when run executes
     * rather than capturing it when the Runnable is created.
     */
    class DownloadApkThread implements Runnable {//下载文件线程  
        public void run() {
        	Log.d("hdk", "DownloadApkThread run");
         	 mAdvhttp.downloadapk(downIndex);     
        }	  
    }
    
    /**
     * These indices must match the URL order in ArgAdvHttp. Here 1 selects the first entry.
     */
    class ErgeDownListner implements View.OnClickListener {
        public void onClick(View view) {
       	 startdownapk(1);
        }	  
    }
    /**
     * Requests the second URL.
     */
    class XiGuanListner implements View.OnClickListener {
        public void onClick(View view) {
       	 startdownapk(2);
        }	  
    }
    /**
     * Requests the third URL.
     */
    class HuaJiaListner implements View.OnClickListener {
        public void onClick(View view) {
       	 startdownapk(3);
        }	  
    }
    /**
     * Requests the fourth URL.
     */
    class QiaoHuListner implements View.OnClickListener {
        public void onClick(View view) {
       	 startdownapk(4);
        }	  
    }
    /**
     * Requests the fifth URL.
     */
    class YouXiLeListner implements View.OnClickListener {
        public void onClick(View view) {
       	 startdownapk(5);
        }	  
    }
    
}
