/*
 * Shows a two-button confirmation dialog whose text comes from content. The positive button picks
 * its action by comparing content with two string resources. The update-app message opens the
 * channel URI, and the quit message ends the app. In both cases MusicService is stopped before the
 * process is killed. The negative button only dismisses.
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

public class ConfirmDialog extends Dialog {

	public Context context;// 上下文
	public String content;// 提示内容
	public Handler handler;// 事务处理器
	/**
	 * URI string opened by the update branch. Only the four-argument String constructor sets it,
	 * so with the other constructors it stays null.
	 */
	public String channel;

	public ConfirmDialog(Context context, int theme, String content) {
		super(context, theme);
		this.context = context;
		this.content = content;
	}

	public ConfirmDialog(Context context, int theme, String content,
			Handler handler) {
		super(context, theme);
		this.context = context;
		this.content = content;
		this.handler = handler;
	}

	public ConfirmDialog(Context context, int theme, String content,
			String channel) {
		super(context, theme);
		this.context = context;
		this.content = content;
		this.channel = channel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);

		// find control
		TextView contentTV = (TextView) findViewById(R.id.dialog_confirm_content);
		contentTV.setText(content);
		// confirm
		Button positiveButton = (Button) findViewById(R.id.dialog_confirm_positiveButton);
		positiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// update
				if (content
						.equals(context.getString(R.string.dialog_msg_updateapp))) {
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(channel)));
						// killProcess ends execution, so dismissing and stopping the music service
						// must happen before it. If startActivity throws, none of these steps run
						// and the catch keeps the app alive.
						ConfirmDialog.this.dismiss();
						Intent intent = new Intent(context, MusicService.class);
						context.stopService(intent);
						android.os.Process.killProcess(android.os.Process
								.myPid());
					} catch (Exception e) {
						// toast message
						T.customToast(context, context
								.getString(R.string.dialog_msg_installmarket),
								1000, "no");
					}

				}

				// quit
				if (content
						.equals(context.getString(R.string.quit_confirm))) {
					// Same teardown order as the update branch, but with nothing that can fail
					// before it.
					ConfirmDialog.this.dismiss();
					// 退出时同时停止后台音乐的播放
			        Intent intent = new Intent(context, MusicService.class);
			        context.stopService(intent);
					android.os.Process
							.killProcess(android.os.Process.myPid());
				}

			}

		});
		// cancel
		Button negativeButton = (Button) findViewById(R.id.dialog_confirm_negativeButton);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog.this.dismiss();
			}

		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
