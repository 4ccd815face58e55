/*
 * Downloads one of five fixed APKs over HTTP onto external storage and then opens the system
 * installer for it, showing progress in a ProgressDialog that the caller supplies. downloadapk
 * runs on a worker thread and never touches the dialog itself. It sends DOWN_BEGIN, DOWN_PROGRESS
 * and DOWN_OVER messages through sendMsg to InstallHandler, which applies them on the thread that
 * built this object. DOWN_OVER dismisses the dialog and calls installApk, so installation starts
 * only after the read loop reaches end of stream.
 */
package com.selbedex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ArgAdvHttp {
	/**
	 * Both paths are computed once, when the class loads. Every index writes to the same file
	 * name, so a new download replaces the previous one.
	 */
	private static final String savePath=Environment.getExternalStorageDirectory()+"/updatedemo/";
	private static final String saveFileName=savePath+"UpdateDemoRelease.apk";
	private Context mContext=null;
	private ProgressDialog mdialog;
	
	private final String TAG="ArgAdvHttp";
	/**
	 * Message codes for InstallHandler: DOWN_BEGIN carries the expected total length in arg1,
	 * DOWN_PROGRESS carries the running byte count, and DOWN_OVER carries nothing.
	 */
	protected static final int DOWN_BEGIN = 0;
	protected static final int DOWN_PROGRESS = 1;
	protected static final int DOWN_OVER = 2;
	
	public ArgAdvHttp(Context context,ProgressDialog prgdialog)
	{
		mContext=context;
		mdialog=prgdialog;
	}
	
	public void sendMsg(int flag,int value) {
    	Message msg = new Message();
    	msg.what = flag;
    	msg.arg1 = value;
    	InstallHandler.sendMessage(msg);
    }
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs ArgAdvHttp. That is how messages sent from the download thread update the dialog
     * on that thread.
     */
    Handler InstallHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
        	case DOWN_BEGIN:	
           		mdialog.setMax(msg.arg1);
           		break;
           	case DOWN_PROGRESS://更新进度
           		mdialog.setProgress(msg.arg1);
           		break;
        	case DOWN_OVER://完成
        		mdialog.dismiss();
        		installApk();
        		break;
        	default:
        		break;
        	}
            super.handleMessage(msg);
        }
    };
    
	void downloadapk(int index)
	{
		String [] urlString=new String[]{
				 "http://203.0.113.10/myapp/erge.apk",
				 "http://203.0.113.10/myapp/xiguan.apk",
				 "http://203.0.113.10/myapp/huajia.apk",
				 "http://203.0.113.10/myapp/qiaohu.apk",
				 "http://203.0.113.10/myapp/youxile.apk"};
		  URL url;
		  InputStream is=null;
		  try {
			  Log.d(TAG, "downloadapk 000 index="+index);
			  // index is one-based: index 1 selects the first URL and 5 the last.
			  url=new URL(urlString[index-1]);
			  HttpURLConnection conn=(HttpURLConnection)url.openConnection();
			  conn.connect();
			  Log.d(TAG, "downloadapk 001");
			  // getContentLength returns -1 when the server sends no length, and that value is
			  // passed straight on as the dialog maximum.
			  int length=conn.getContentLength();
			  Log.d(TAG, "length="+length);
			  sendMsg(DOWN_BEGIN,length);
			 is=conn.getInputStream();
			 int count = 0;
			 Log.d(TAG, "downloadapk 002");
			 File file=new File(savePath);
			 Log.d(TAG, "downloadapk 003 file:"+file+";savePath:"+savePath);
			 if(!file.exists())
			 {
				 Log.d(TAG, "no file mk dir");
				// mkdir creates only the last directory level, and its result is only logged. A
				// failure here shows up when the FileOutputStream is opened and lands in the
				// IOException handler.
				boolean issuccess= file.mkdir();
				Log.d(TAG, "no file mk dir finish issuccess"+issuccess);
			 }
			 File ApkFile=new File(saveFileName);
			Log.d(TAG, "downloadapk make file end ApkFile:"+ApkFile);
			 // Opening the stream truncates any earlier file at this path.
			 FileOutputStream fos=new FileOutputStream(ApkFile);
			 Log.d(TAG, "FileOutputStream end");
			 byte buf[]=new byte[1024];
			 do
			 {
				   int numread=is.read(buf);
				   // A return of zero or less from read ends the loop. Example: reads of 1024 and
				   // then 500 bytes post progress values 1024 and 1524 before DOWN_OVER.
				   if(numread<=0)
				   {
					   Log.d(TAG, "downloadapk 005");
					   //通知安装   
		            	InstallHandler.sendEmptyMessage(DOWN_OVER); 
					   break;
				   }
				   count+=numread;
				   sendMsg(DOWN_PROGRESS,count);
				   fos.write(buf, 0, numread);
			}while(true);
			  fos.close();
			  is.close();
		  }catch(MalformedURLException e)
		  {
			  Log.d(TAG, "MalformedURLException e:"+e);
		  }
		  catch(IOException e)
		  {
			  Log.d(TAG, "IOException e:"+e);
			  // On an I/O failure the dialog is dismissed and no DOWN_OVER is sent, so installApk
			  // is not reached.
			  mdialog.dismiss();
		  }
	}

	 private void installApk()
	    {
		 Log.d(TAG, "installApk 000");
	        File apkfile=new File(saveFileName);
	        if(!apkfile.exists())
	        {
	        	return;
	        }
	        Intent installIntent=new Intent(Intent.ACTION_VIEW);
	        installIntent.setDataAndType(Uri.parse("file://"+apkfile.toString()),"application/vnd.android.package-archive");
	        mContext.startActivity(installIntent);
	    }
}
