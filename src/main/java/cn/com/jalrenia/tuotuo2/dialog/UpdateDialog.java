/*
 * Offers an app update through two buttons. One opens this package's store page through a fixed
 * market URI; the other opens the channel URI given to the constructor. When its activity starts,
 * either button dismisses the dialog, stops MusicService and kills the process. When starting
 * fails, the exception is caught and the app keeps running.
 */
package cn.com.jalrenia.tuotuo2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.jalrenia.tuotuo2.MusicService;
import cn.com.jalrenia.tuotuo2.R;
import cn.com.jalrenia.tuotuo2.util.T;

public class UpdateDialog extends Dialog {

	public Context context;// 上下文
	public String content;// 提示内容
	/**
	 * Read only by the webpage button; the constructor is the only place it is set.
	 */
	public String channel;// 升级渠道
	public Handler handler;// 事务处理器

	public UpdateDialog(Context context, int theme, String content,
			String channel) {
		super(context, theme);
		this.context = context;
		this.content = content;
		this.channel = channel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);

		// 设置弹出框的内容
		TextView contentTV = (TextView) findViewById(R.id.dialog_confirm_content);
		contentTV.setText(content);
		// 去市场
		Button positiveButton = (Button) findViewById(R.id.dialog_update_market);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.setData(Uri
							.parse("market://details?id=cn.com.jalrenia.tuotuo2"));
					// If no market app can handle the URI, startActivity throws, the toast
					// shows, and the app keeps running.
					context.startActivity(i);
					// These three steps must come before killProcess, which ends the process so
					// that nothing after it runs.
					UpdateDialog.this.dismiss();
					Intent intent = new Intent(context, MusicService.class);
					context.stopService(intent);
					android.os.Process.killProcess(android.os.Process.myPid());
				} catch (Exception e) {
					// toast message
					T.customToast(context, context.getString(
							R.string.dialog_msg_installmarket), 1000, "no");
				}
			}
		});
		// 去官网
		Button negativeButton = (Button) findViewById(R.id.dialog_update_webpage);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Unlike the market button, this URI comes from the caller, so a channel that
					// no installed app can open lands in the catch instead of ending the app.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(channel)));
					UpdateDialog.this.dismiss();
					Intent intent = new Intent(context, MusicService.class);
					context.stopService(intent);
					android.os.Process.killProcess(android.os.Process.myPid());
				} catch (Exception e) {
					// toast message
					T.customToast(context, context.getString(
							R.string.dialog_msg_installmarket), 1000, "no");
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
