/*
 * Stand-in for the txt reader library (com.bifan.txtreaderlib), which is not served: its reading
 * screen. It shows the text file's name and its text (UTF-8) in a scrolling view; no pages,
 * fonts or themes. Declared in the app's manifest.
 */
package com.bifan.txtreaderlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class HwTxtPlayActivity extends Activity {

	public static final String FILE_PATH = "FilePath";

	public static void loadTxtFile(Context context, String filePath) {
		Intent intent = new Intent(context, HwTxtPlayActivity.class);
		intent.putExtra(FILE_PATH, filePath);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File file = new File(getIntent().getStringExtra(FILE_PATH));
		TextView text = new TextView(this);
		text.setPadding(32, 32, 32, 32);
		try {
			InputStream in = new FileInputStream(file);
			byte[] txt = in.readAllBytes();
			in.close();
			text.setText(file.getName() + "\n\n" + new String(txt, StandardCharsets.UTF_8));
		} catch (IOException e) {
			text.setText(file.getName() + "\n\n文件打开失败");
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
