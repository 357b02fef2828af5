/*
 * Static helpers map numeric status and grade codes to drawable resources and level labels, open a
 * OnekeyShare share dialog, write bitmaps as JPEG files under /sdcard, shrink an image, and format
 * countdowns and date offsets. Image shrinking runs in two steps: changeImageFor downsamples the
 * file and writes a copy named by the current time, then changeImageSize recompresses that copy in
 * place at a quality chosen from its size. The date helpers use SimpleDateFormat and swallow parse
 * failures; each returns its input, 0 or an empty string.
 */
package com.brivevel.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.brivevel.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Tool {
	private static final String FILE_NAME = "pic_2014sf.jpg";
	private final String SHAREDPREFERENCES_NAME = "my_pref";
	private final String KEY_GUIDE_ACTIVITY = "guide_activity";

	/**
	 * 预测状态
	 * 
	 * @param cost
	 * @return
	 */
	public static int getSatus(int cost) {
		// Codes other than 0, 3, 4 and 5 fall through and return 0, which names no drawable.
		int status = 0;
		switch (cost) {
		case 0:
			status = R.drawable.yiwanjie;
			break;
		case 3:
			status = R.drawable.weijiedan;
			break;
		case 4:
			status = R.drawable.daiyuce;
			break;
		case 5:
			status = R.drawable.daifankui;
			break;
		default:
			break;
		}
		return status;

	}

	/**
	 * 等级
	 * 
	 * @param grade
	 * @return
	 */
	public static String getLevel(int grade) {
		// Grade 1 and any grade outside 1 to 5 both give the same starting label.
		String level = "初级预测师";
		switch (grade) {
		case 1:
			level = "初级预测师";
			break;
		case 2:
			level = "中级预测师";
			break;
		case 3:
			level = "高级预测师";
			break;
		case 4:
			level = "签约预测师";
			break;	
		case 5:
			level = "预测大师";
			break;
		default:
			level = "初级预测师";
			break;
		}
		return level;
	}


	/**
	 * 等级图标
	 * @param grade
	 * @return
	 */
	public static int getLevelImage(int grade) {
		// Uses the same grade codes as getLevel, with v1 for 1 and for any code outside 1 to 5.
		int level = R.drawable.v1;
		switch (grade) {
		case 1:
			level = R.drawable.v1;
			break;
		case 2:
			level = R.drawable.v2;
			break;
		case 3:
			level = R.drawable.v3;
			break;
		case 4:
			level = R.drawable.v4;
			break;	
		case 5:
			level = R.drawable.v5;
			break;
		default:
			level = R.drawable.v1;
			break;
		}
		return level;
	}
	/**
	 * 分享
	 * 
	 * @param context
	 * @param title
	 * @param url
	 * @param img
	 */
	public static void showShare(Context context, String title, String url,
			String img) {
		// url serves as the title link, the share target and the site link, and the share text is
		// title and url joined with no separator.
		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(title+url);
		// 分享图片的网络地址
		oks.setImageUrl("http://www.share-host.example"+img);
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment("天天预测");
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);

		// 启动分享GUI
		oks.show(context);
	}

	/**
	 * Set by initImagePath to the image path, or to null if writing the image failed; null until
	 * initImagePath runs.
	 */
	public static String TEST_IMAGE;
	/**
	 * 分享图片地址
	 * 
	 * @param context
	 */
	public void initImagePath(Context context) {
		try {
			TEST_IMAGE = "/sdcard/pic_2014sf.jpg";
			File file = new File(TEST_IMAGE);
			// The launcher icon is written only when the file is missing, so a file already at
			// that path is kept whatever it holds.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable err) {
			// Catching Throwable also covers decode and storage errors; clearing TEST_IMAGE tells
			// callers that no image is ready.
			err.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	/**
	 * 获取文件名
	 * 
	 * @return
	 */
	public static String getPhotoFileName() {
		// The quoted IMG is literal, so the name is IMG_ plus the date and the time to the second;
		// two calls in the same second give the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 保存图片到文件
	 * @param bitmap
	 * @param filename
	 * @return
	 */
	public static boolean saveBitmap2file(Bitmap bitmap, String filename) {
		CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		OutputStream stream = null;
		try {
			// filename is appended to /sdcard/ as given, so any subfolder in it must already
			// exist; an existing file is overwritten.
			stream = new FileOutputStream("/sdcard/" + filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		// compress returns false when encoding fails; the stream is closed either way, and a
		// failure to close is only logged.
		boolean saved = bitmap.compress(format, quality, stream);
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return saved;
	}

	public static boolean saveImage(Context context) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.ic_launcher);
		CompressFormat format = Bitmap.CompressFormat.JPEG;
		int quality = 100;
		OutputStream stream = null;
		try {
			// Unlike initImagePath, this overwrites the fixed file every time it is called.
			stream = new FileOutputStream("/sdcard/pic_2014sf.jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		boolean saved = bitmap.compress(format, quality, stream);
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return saved;
	}

	 /**
     * 压缩图片尺寸
     * 
     * @param url
     * @return
     */
    public static String changeImageFor(String url){
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
 
        // Taken before decoding and later used as the output file name.
        long name=System.currentTimeMillis();
        Bitmap bitmap = BitmapFactory.decodeFile(url, newOpts);// 此时返回bm为空
 
        newOpts.inJustDecodeBounds = false;
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;
        // 缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
 
        int scale = 1;
        while (true) {
            // Both sides are halved while each half stays at least 360. For 3000x2000 this gives
            // 1500x1000 with scale 2, then 750x500 with scale 4; 375x250 fails, so inSampleSize is
            // 4. If the bounds could not be read, both sides are -1 and scale stays 1.
            if ((width / 2) >= 360 && (height / 2) >= 360)// height每次缩小为原来的1/2
            {
                width /= 2;
                height /= 2;
                scale *= 2;
            } else
                break;
        }
        newOpts.inSampleSize = scale;// 设置好缩放比例
 
        bitmap = BitmapFactory.decodeFile(url, newOpts);
 
        // The com.hezhe folder is not created here; if it is absent, createNewFile and the stream
        // below fail.
        File avaterFile = new File(Environment.getExternalStorageDirectory()+ "/com.hezhe/"+name+".jpg");
 
        avaterFile.delete();
        if (!avaterFile.exists()) {
            try {
                avaterFile.createNewFile();
 
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
 
        String picPath="";
 
        // Any failure here, including a null bitmap from the second decode, is swallowed silently
        // and the method returns the empty string.
        try {
            FileOutputStream out = new FileOutputStream(avaterFile);
            try {
                if (bitmap.compress(CompressFormat.JPEG, 100, out)) {
                    out.flush();
                }
            } finally {
                out.close();
            }
 
            // The downsampled copy is recompressed in place, and its path, or an empty string if
            // that fails, becomes the result.
            picPath=changeImageSize(avaterFile.getPath());
        } catch (Exception e) {
        }
 
        return picPath;
 
    }
        
    /**
     * 缩小图片尺寸
     * 
     * @param paths
     * @return
     */
    public static String changeImageSize(String paths){
    	String picPath="";
        Bitmap bitmap = BitmapFactory.decodeFile(paths);
        // 将得到的图片保存到本地
        ByteArrayOutputStream baos=null;
        FileOutputStream fos=null;
        BufferedOutputStream bos=null;
        try {
            baos = new ByteArrayOutputStream();
            // 原图的大小
            int beforeLength = (int) (new File(paths).length() / 1024);// 单位kb
 
            // The size is in whole kilobytes by integer division; a 600 KB file gives 600 and
            // takes the quality 50 branch, while 200 KB or less keeps quality 100.
            if (beforeLength > 1024) {
                bitmap.compress(CompressFormat.JPEG, 40, baos);
            } else if (beforeLength > 500) {
                bitmap.compress(CompressFormat.JPEG, 50, baos);
            } else if (beforeLength > 300) {
                bitmap.compress(CompressFormat.JPEG, 60, baos);
            } else if (beforeLength > 200) {
                bitmap.compress(CompressFormat.JPEG, 80, baos);
 
            } else {
                bitmap.compress(CompressFormat.JPEG, 100, baos);
            }
 
            // 图片缩小之后转换成byte数组存到本地
            byte[] bt = baos.toByteArray();
              
            File avaterFile = new File(paths);
       
            // The source file is deleted before the new bytes are written, so a failure after this
            // point can leave it missing or partial, and picPath stays empty.
            avaterFile.delete();
            if (!avaterFile.exists()) {
                avaterFile.createNewFile();
            }
            fos = new FileOutputStream(avaterFile);
            bos = new BufferedOutputStream(fos);
            bos.write(bt);
            picPath=avaterFile.getPath();
 
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try{
                if(baos!=null)
                    baos.close();
                if(bos!=null)
                    bos.close();
                if(fos!=null)
                    fos.close();
            }catch(Exception e)
            {
                e.printStackTrace();
                bitmap.recycle();
            }
        }
 
        return picPath;
 
    }
    
    
    
    /** 
     * 方法说明：将格式时间生成剩余时间
     * @param time 格式时间
     * @return  剩余值
     */
    public static String getTime(String time){
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//设置日期格式
        try {
            Date d1 = df.parse(time);
            // Formatting now and parsing it back drops the milliseconds, so both times hold whole
            // seconds.
            Date d2 = df.parse(df.format(new Date()));
             
            Calendar   cal  =  Calendar.getInstance(); //实例化一个日期和时间实例
             
            cal.setTime(d1);
            //将时间往后推一个小时
            cal.add(Calendar.HOUR,1);
             
            Date   hourLate  =  cal.getTime();//推后一小时的时间
            // If time is 10:00:00 and now is 10:20:30, the deadline is 11:00:00 and the result is
            // 39分30秒; hours count as 60 minutes each, so a full hour left reads 60分0秒. Days do
            // not appear in the text.
            long diff = hourLate.getTime() - d2.getTime();//这样得到的差值是毫秒级别   
            long days = diff / (1000 * 60 * 60 * 24);   
               
            long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);   
            long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000*60*60))/(1000*60);   
            long seconds=(diff-days*(1000 * 60 * 60 * 24)-hours*(1000*60*60)-minutes*(1000*60))/(1000);
             
            // This test is true exactly when diff is zero or negative, because truncating division
            // then makes every part zero or negative.
            if(diff <= 0 && days<=0 && hours<=0 && minutes<=0 && seconds<=0){
                time = "0";
            }else{
                time = (hours*60+minutes)+"分"+seconds+"秒";
            }
             
        } catch (Exception e) {
            // If parsing fails, the input string is returned unchanged.
            e.printStackTrace();
        }
        return time;
    }
 
    public static int getMonth(String time){
        int month = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
         
        try {
            Date d2 = df.parse(df.format(new Date()));
             
            Calendar c=Calendar.getInstance();
            c.setTime(d2);
             
            Calendar c1 = Calendar.getInstance();
            c1.setTime(df.parse(time));
             
            int result=c1.get(Calendar.MONTH)-c.get(Calendar.MONTH);
            // Only the month fields are compared and the year is ignored; a March date against a
            // November today gives 8, whatever the years. A parse failure leaves 0.
            month = (result==0?0:Math.abs(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
         
        return month;
    }
    /**
     * Returns today's date plus day days as yyyy-MM-dd, crossing month and year ends; day 3 from
     * the 30th of a 31-day month gives the 2nd of the next month, and a negative day goes back. A
     * parse failure returns the empty string.
     */
    public static String getEndTime(int day){
        String month="";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
         
        try {
            Date d2 = df.parse(df.format(new Date()));
             
            Calendar   cal  =  Calendar.getInstance(); //实例化一个日期和时间实例
            cal.setTime(d2);
            //将日期往后推day天
            cal.add(Calendar.DAY_OF_MONTH,day);
             
            Date   hourLate  =  cal.getTime();
            month = df.format(hourLate).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
         
        return month;
    }
    
    
}
