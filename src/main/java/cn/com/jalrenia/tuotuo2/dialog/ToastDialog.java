/*
 * Displays a message dialog built from content and a yes/no type; onCreate fills the text and
 * picks the text color and icon from type.
 */
package cn.com.jalrenia.tuotuo2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jalrenia.tuotuo2.R;

public class ToastDialog extends Dialog {

	public Context context;// 上下文
	public String content;// 提示内容
	public String type;// yes/no

	public ToastDialog(Context context, int theme, String content, String type) {
		super(context, theme);
		this.context = context;
		this.content = content;
		this.type = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toast_layout);
		// find control
		TextView contentTV = (TextView) findViewById(R.id.toast_text);
		contentTV.setText(content);
		ImageView imageTV = (ImageView) findViewById(R.id.toast_image);
		// Only the exact lowercase string "yes" selects black text and the yes icon. "YES", null
		// or any other value gets red text and the no icon. The constant-first equals keeps a null
		// type from throwing.
		if ("yes".equals(type)) {
			contentTV.setTextColor(Color.BLACK);
			imageTV.setImageResource(R.drawable.toast_yes);
		} else {
			contentTV.setTextColor(Color.RED);
			imageTV.setImageResource(R.drawable.toast_no);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
