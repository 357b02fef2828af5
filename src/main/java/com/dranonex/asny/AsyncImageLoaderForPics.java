/*
 * Loads images by URL with a local file cache: a URL lacking the fixed base gets it prefixed, and
 * a file named by the URL's last path segment is looked up in external /CEPIC when external
 * storage is mounted, else in the app's files directory. A hit is decoded and returned at once; a
 * miss returns null while a pool thread downloads, downsamples, trims the cache if large, saves a
 * PNG copy and passes the result to ImageCallback on the handler thread. imageString, AllFile and
 * path_len are overwritten by each call; the size counters are static.
 */
package com.dranonex.asny;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoaderForPics {
	/**
	 * Created with no Looper, so it binds to the thread that builds the loader; every callback
	 * runs on that thread.
	 */
	private Handler hander = new Handler();
	/**
	 * Up to five downloads run at once; further requests wait in its queue.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	private Context context;
	String[] AllFile = null;
	private String imageString;
	/**
	 * getfilePath sets this as a side effect; callers take the last segment from the array it
	 * returns.
	 */
	private int path_len;
	/**
	 * Static, so every loader shares them: sum counts KB and filesize whole MB as last measured by
	 * getFilesSize.
	 */
	private static long sum = 0;
	private static float filesize;
	private static String CACHE_dir = "/CEPIC";

	/*
	 * 安卓官方文档说明 每一个程序都有缓存的空间，安卓系统给每一个程序分配一个lunix用户id，那么其他程序就无法获取你程序中缓存 的数据了。
	 */
	public AsyncImageLoaderForPics(Context context) {
		this.context = context;
	}

	public Drawable loadDrawable(final String imageurl,
			final ImageView imageView, final ImageCallback callback) {

		imageString = imageurl;
		if (!imageurl.contains("http://www.app.example/")) {
			imageString = "http://www.app.example/" + imageurl;
		}

		// The task keeps this call's URL; the field may change with the next call.
		final String imageString = this.imageString;
		Drawable drawable;
		// The lookup uses the caller's URL, but only its last segment counts, so prefixed and
		// unprefixed forms hit the same file; so do different URLs ending in the same name.
		if (PicIsContanted(imageurl)) {
			// 如果图片存手机内存 读取图片缓存
			drawable = getDrawableFromFile(context, imageurl);
		} else {

			executorService.submit(new Runnable() {
				@Override
				public void run() {
					final Drawable drawable = ReleaseResource
							.getDrawableFromNet(getInput(imageString));
					// 将图片保存在缓存目录
					if (drawable != null) {
						try {
							if (!getSDCardState(context)) {
								// 如果不存在SD卡就存儲在初始目录，然后判断手机存储的大小

								if (IsStarClean(context, filesize)) {
									CleanCache(context);
								}
								FileSavePic(context, imageString, drawable);
							} else {
								if (IsStarClean(context, filesize)) {
									CleanCache(context);
								}
								SDCardSavePic(imageString, drawable);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The callback is posted even when download or decoding gave null, so
					// implementations must accept a null drawable.
					hander.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(drawable, imageView);
						}
					});
				}
			});
			// On a miss the caller gets null now and the image later through the callback.
			drawable = null;
		}
		return drawable;
	}

	// 返回输入流
	private InputStream getInput(String string) {

		// Opens the connection with 30-second connect and read timeouts and redirects followed;
		// returns null on a malformed URL or IO error.
		URL url;
		InputStream input = null;
		try {
			url = new URL(string);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();

			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setInstanceFollowRedirects(true);
			input = connection.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return input;
	}

	private byte[] getBitmapbyte(Bitmap bitmap) {
		// Encodes as PNG, which is lossless and keeps alpha; the quality argument has no effect
		// for this format.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// 压缩成png 注意一个参数是图片的质量
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	private InputStream getInputStream(byte[] bitmapforbyte) {
		return new ByteArrayInputStream(bitmapforbyte);
	}

	private Bitmap getBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Opaque drawables use RGB_565 at two bytes per pixel; anything with transparency needs
		// ARGB_8888 at four.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public InputStream BitmapForInputstream(Drawable drawable)
			throws IOException {
		return getInputStream(getBitmapbyte(getBitmap(drawable)));
	}

	public void FileSavePic(Context context, String URL, Drawable drawable)
			throws Exception {
		File file = context.getFilesDir();
		String filename = file.getPath();
		String[] segments = getfilePath(URL);
		String path = filename + "/" + segments[segments.length - 1];
		File f = new File(path);
		// createNewFile leaves an existing file in place; the stream below then overwrites its
		// content.
		f.createNewFile();
		FileOutputStream out = new FileOutputStream(f);
		try {
			out.write(getBitmapbyte(getBitmap(drawable)));
			out.flush();
		} finally {
			out.close();
		}
	}

	public String[] GetFileList(Context context) {
		File file = context.getFilesDir();
		return file.list();
	}

	private String[] getfilePath(String imageurl) {
		String[] array = imageurl.split("/");
		path_len = array.length;
		return array;
	}

	/**
	 * Chooses the same directory the save step writes to, by the same mount test, and keeps its
	 * listing in AllFile.
	 */
	private boolean PicIsContanted(String imageurl) {
		boolean data = false;
		if (getSDCardState(context)) {
			try {
				AllFile = getfilesformSDCard(context);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			AllFile = GetFileList(context);
		}
		if (AllFile != null) {

			String[] segments = getfilePath(imageurl);
			String name = segments[segments.length - 1];
			List<String> array = Arrays.asList(AllFile);
			if (array.contains(name)) {
				data = true;
			}
		}
		return data;
	}

	private Drawable getDrawableFromFile(Context context, String imageurl) {
		File file = null;
		if (getSDCardState(context)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			try {
				file = new File(sdcardDir.getCanonicalPath() + CACHE_dir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			file = context.getFilesDir();
		}
		String filename = file.getPath();
		String[] segments = getfilePath(imageurl);
		String name = filename + "/" + segments[segments.length - 1];
		Bitmap bmp = BitmapFactory.decodeFile(name);
		return new BitmapDrawable(bmp);
	}

	/**
	 * Fills sum and filesize from the cache directory, chosen by mount state. Both are integer
	 * divisions, so sizes round down per file and in total.
	 */
	public static void getFilesSize(Context context) throws IOException {
		File FatherFile;
		sum = 0;
		if (!getSDCardState(context)) {
			FatherFile = context.getFilesDir();
		} else {
			System.out.println("=w=w=d=");
			File sdcardDir = Environment.getExternalStorageDirectory();
			// 得到一个路径，内容是sdcard的文件夹路径和名字
			FatherFile = new File(sdcardDir.getCanonicalPath() + CACHE_dir);
		}
		if (FatherFile != null) {
			String[] names = FatherFile.list();
			if (names != null) {
				for (int index = 0, len = names.length; index < len; index++) {
					File file = new File(names[index]);
					try {
						FileInputStream is = new FileInputStream(FatherFile
								.getPath() + "/" + file);
						// available() gives the byte count for a plain file; integer division
						// means a 1500-byte file adds 1 KB and a 900-byte file adds 0.
						sum += (is.available() / 1024);
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// With sum 2047 KB this gives 1 MB; with 2048 KB it gives 2.
				filesize = (sum / 1024);
			}
		}
		return;
	}

	// 判断是否需要清理
	private boolean IsStarClean(Context context, float filesize) {
		try {
			getFilesSize(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Compares the size getFilesSize has just computed, not the argument callers pass from
		// before it. With whole-MB values, 2 is the first to pass 1.5.
		if (AsyncImageLoaderForPics.filesize >= 1.5) {
			return true;
		}
		return false;
	}

	// 根据时间进行清理 内存超过1.5MB 那么就进行清理
	public static void CleanCache(Context context) throws IOException {

		// Sorts the listing oldest first by modification time, then deletes entries 0 to len/3
		// inclusive. With nine files that removes indices 0 to 3, the four oldest; with six, the
		// three oldest.
		long nowtime = System.currentTimeMillis();
		File FatherFile;
		if (!getSDCardState(context)) {
			FatherFile = context.getFilesDir();
		} else {
			// 得到当前外部存储设备的目录
			File sdcardDir = Environment.getExternalStorageDirectory();
			// 得到一个路径，内容是sdcard的文件夹路径和名字
			FatherFile = new File(sdcardDir.getCanonicalPath() + CACHE_dir);
		}
		String[] names = FatherFile.list();
		int len = names.length;
		int index;
		String nametemp = null;
		for (index = 0; index < len; index++) {
			int index_j = index + 1;
			while (index_j < len) {
				File file1 = new File(FatherFile, names[index]);
				File file2 = new File(FatherFile, names[index_j]);
				long value_1 = nowtime - file1.lastModified();
				long value_2 = nowtime - file2.lastModified();
				// Swapping whenever the later file is older leaves the oldest remaining name at
				// position index.
				if (value_2 > value_1) {
					nametemp = names[index_j];
					names[index_j] = names[index];
					names[index] = nametemp;
				}
				index_j++;
			}
		}
		// 删除三分之一的图片
		for (index = 0; index <= len / 3; index++) {
			File file = new File(FatherFile, names[index]);
			file.delete();
		}
	}

	/**
	 * 判断SDCard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
	 */
	private static boolean getSDCardState(Context context) {
		// Environment 主要负责获取和系统环境有关的信息和状态
		String sdCardExist = Environment.getExternalStorageState();
		// True only for MEDIA_MOUNTED, so a read-only mount sends the cache to internal storage.
		return sdCardExist.equals(android.os.Environment.MEDIA_MOUNTED);
	}

	// 文件对于存储在sd卡上
	private void SDCardSavePic(String imgUrl, Drawable drawable)
			throws IOException {

		File sdcardDir = Environment.getExternalStorageDirectory();
		String[] segments = getfilePath(imgUrl);
		String name = segments[segments.length - 1];
		File dir = new File(sdcardDir.getCanonicalPath() + "/" + CACHE_dir);
		if (!dir.exists())
			dir.mkdirs();
		File cachefile = new File(dir, name);
		FileOutputStream out = new FileOutputStream(cachefile);
		try {
			out.write(getBitmapbyte(getBitmap(drawable)));
			out.flush();
		} finally {
			out.close();
		}
	}

	private String[] getfilesformSDCard(Context context) throws IOException {
		File sdcardDir = Environment.getExternalStorageDirectory();
		File dir = new File(sdcardDir.getCanonicalPath() + CACHE_dir);
		Log.d("Path", "/" + dir.getPath());
		// listFiles returns null when the directory is missing, so a first run reports no cached
		// files.
		File[] files = dir.listFiles();
		if (files != null) {
			String[] ss = new String[files.length];
			int index = 0;
			for (File f : files) {
				ss[index] = f.getName();
				index++;
			}
			return ss;
		}
		return null;
	}

	/**
	 * Receives the loaded drawable, possibly null, with the view that was passed to loadDrawable.
	 */
	public interface ImageCallback {
		public void imageLoaded(Drawable imageDrawable, ImageView imageView);
	}
}
