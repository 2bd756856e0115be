/*
 * Gets an image from the gallery or camera into a file in the app cache, optionally sends it
 * through the system crop screen, and reports the file to the listener. Start with
 * startTakeWayByAlbum or startTakeWayByCarema, then forward onActivityResult to
 * attachToActivityForResult; outFile carries the same file through each step.
 */
package com.jd.maikangyishengapp.uitl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 取图：从相册选或用相机拍，按 setTailor 的比例和尺寸裁剪，得到的文件交给回调
 */
public class TakePictureManager {

	public interface takePictureCallBackListener {
		void successful(boolean isTailor, File outFile, Uri filePath);

		void failed(int errorCode, List<String> deniedPermissions);
	}

	/**
	 * Request codes checked in attachToActivityForResult; the host activity's own codes must not
	 * reuse them.
	 */
	private static final int CODE_ALBUM = 1001;
	private static final int CODE_CAMERA = 1002;
	private static final int CODE_TAILOR = 1003;

	private final Activity activity;
	private takePictureCallBackListener listener;
	/**
	 * Once setTailor is called, cropping stays on for this instance.
	 */
	private boolean tailor;
	private int aspectX, aspectY, outputX, outputY;
	private File outFile;

	public TakePictureManager(Activity activity) {
		this.activity = activity;
	}

	public void setTailor(int aspectX, int aspectY, int outputX, int outputY) {
		tailor = true;
		this.aspectX = aspectX;
		this.aspectY = aspectY;
		this.outputX = outputX;
		this.outputY = outputY;
	}

	public void setTakePictureCallBackListener(takePictureCallBackListener listener) {
		this.listener = listener;
	}

	public void startTakeWayByAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, CODE_ALBUM);
	}

	public void startTakeWayByCarema() {
		outFile = newFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes straight into outFile, so its result needs no copy.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		activity.startActivityForResult(intent, CODE_CAMERA);
	}

	/** 由界面的 onActivityResult 转交结果 */
	public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
		// Cancel or failure in any step returns without calling the listener.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		try {
			if (requestCode == CODE_ALBUM && data != null && data.getData() != null) {
				outFile = newFile();
				// The picked content is copied into a file first so crop and the listener get a
				// plain file.
				copy(activity.getContentResolver().openInputStream(data.getData()), outFile);
				done();
			} else if (requestCode == CODE_CAMERA) {
				done();
			} else if (requestCode == CODE_TAILOR) {
				// Crop wrote its output over outFile, so the same file is reported with isTailor
				// true.
				finish(true);
			}
		} catch (IOException e) {
			if (listener != null) {
				// A failed copy is reported as error code 1 with no permission list.
				listener.failed(1, null);
			}
		}
	}

	private void done() {
		if (!tailor) {
			finish(false);
			return;
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(outFile), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		// With no app handling the crop action, the uncropped file is delivered with isTailor
		// false.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivityForResult(intent, CODE_TAILOR);
		} else {
			finish(false);
		}
	}

	private void finish(boolean tailored) {
		if (listener != null) {
			listener.successful(tailored, outFile, Uri.fromFile(outFile));
		}
	}

	private File newFile() {
		// A new time-named file per call, in the external cache when available, else the internal
		// cache.
		return new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
				"picture_" + System.currentTimeMillis() + ".jpg");
	}

	private static void copy(InputStream in, File out) throws IOException {
		OutputStream os = new FileOutputStream(out);
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			os.write(buf, 0, n);
		}
		os.close();
		in.close();
	}
}
