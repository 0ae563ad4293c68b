/*
 * Builds storage paths under a Viewer folder in the app's external files directory, or in its
 * internal files directory when external storage is not mounted or unavailable, and writes
 * screenshots there. captureAccess saves a bitmap as a JPEG under Viewer/image, recordAccess only
 * returns a timestamped .avi path under Viewer/video, and getFileRootPath returns the Viewer
 * folder.
 */
package com.fenvoVel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SDOperation {

	// 获取文件根目录
	private static String getFileRoot(Context context) {

		boolean hasSDCard = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (hasSDCard) {
			// getExternalFilesDir can return null even when storage is mounted; the internal
			// directory is the fallback then.
			File file = context.getExternalFilesDir(null);
			if (file != null) {
				return file.getAbsolutePath();
			}
		}
		return context.getFilesDir().getAbsolutePath();
	}

	// 保存截屏图片
	public static boolean captureAccess(Context context, String cameraName,
			Bitmap bitmap) throws IOException {

		if (cameraName == null || bitmap == null) {
			Log.e("BiningTest", "cameraName:" + cameraName + " bitmap:"
					+ (bitmap != null));
			return false;
		}

		String fileRoot = getFileRoot(context) + "/Viewer";
		File file = new File(fileRoot);
		if (!file.exists()) {
			// The result is ignored; mkdirs on the image folder below also creates any missing
			// parents, and its failure is what returns false.
			file.mkdirs();
		}

		File fileDir = new File(file.getAbsolutePath() + "/image/");
		if (!fileDir.exists()) {
			if (!fileDir.mkdirs()) {
				Log.e("BiningTest", "fileDir.mkdirs()："
						+ fileDir.getAbsolutePath());
				return false;
			}
		}

		// Names have one-second precision, so two captures of one camera within the same second
		// share a path and the later one overwrites the earlier.
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date()) + ".jpg";
		String filePath = fileDir.getAbsolutePath() + "/" + cameraName + "_"
				+ fileName;
		Log.e("BiningTest", "filePath：" + filePath);

		// The stream is closed whatever happens; false is returned when the bitmap was not encoded.
		try (FileOutputStream fos = new FileOutputStream(filePath)) {
			boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			return saved;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("BiningTest", "FileNotFoundException：" + e.getMessage());
			return false;
		}
	}

	// 获取录像文件路径，格式：cameraName_年月日时分秒.avi
	public static String recordAccess(Context context, String cameraName)
			throws IOException {

		if (cameraName == null) {
			return null;
		}
		String fileRoot = getFileRoot(context) + "/Viewer";
		File file = new File(fileRoot);
		if (!file.exists()) {
			file.mkdirs();
		}
		File fileDir = new File(file.getAbsolutePath() + "/video/");
		if (!fileDir.exists()) {
			if (!fileDir.mkdirs()) {
				return null;
			}
		}
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date()) + ".avi";

		// No file is created here; the caller writes the recording to this path.
		return fileDir.getAbsolutePath()+"/" + cameraName + "_" + fileName;
	}

	//	获取Viewer根目录路径
	public static String getFileRootPath(Context context) {
		return getFileRoot(context) + "/Viewer";
	}
}
