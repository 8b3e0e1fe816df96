/*
 * Screen that shows the typed text as a QR image each time the button is pressed, using
 * CreateQRCode. Empty text produces a null bitmap, so the image view is left empty.
 */
package com.velsario.xdjz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 生成二维码：把输入的文字显示为二维码。
 */
public class XsQRCode extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xs_qrcode);
		final EditText text = (EditText) findViewById(R.id.editText1);
		final ImageView image = (ImageView) findViewById(R.id.imageView1);
		Button button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				image.setImageBitmap(new CreateQRCode().createQRImage(text.getText().toString()));
			}
		});
	}
}
