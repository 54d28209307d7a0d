/*
 * Runs a live wallpaper that redraws a countdown screen once a second. onCreateEngine loads the
 * selected reminder into service fields that every engine shares. Each ScreenEngine starts a Timer
 * whose task posts a frame to the engine's handler. Each frame rebuilds an off-screen bitmap: the
 * stored or preview background image, then a title, the remaining or elapsed time, and a date
 * string. For a birthday more than a day past, the next year's lunar date is converted to a solar
 * date, written back to the reminder and saved.
 */
package com.ixravo.remindauto.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.ixravo.remindauto.base.RemindApplication;
import com.ixravo.remindauto.db.Reminder;
import com.ixravo.remindauto.db.ReminderDatabase;
import com.ixravo.remindauto.utils.LunarCalendar;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WallPaperService extends WallpaperService {

	/**
	 * The database, the reminder and the second count are fields of the service, not of an engine,
	 * so every engine this service creates reads and decrements the same values.
	 */
	private ReminderDatabase rb;
	private Reminder mReminder;
	/**
	 * Seconds to the target; positive means still ahead. It is seeded on an engine's first frame
	 * and lowered by one after each frame.
	 */
	private long mCountTime;



	/**
	 * Saved background image in the app's files directory; frames for the real wallpaper decode it
	 * again each time.
	 */
	public static String getWallPaper(){
		return new File(RemindApplication.sInstance.getFilesDir(),"wall").getAbsolutePath();
	}

	/**
	 * Background used when the engine is a preview, so a choice can be shown before it replaces
	 * the saved image.
	 */
	public static String getPreviewWallPaper(){
		return new File(RemindApplication.sInstance.getFilesDir(),"preview_wall").getAbsolutePath();
	}

	public Engine onCreateEngine() {
		Log.e("墙纸onCreateEngine","onCreateEngine");
		rb = RemindApplication.getmReminderDatabase();
		if(rb!=null) mReminder = rb.getReminder(RemindApplication.getSelectReminderId());
		return new ScreenEngine();
	}

	class ScreenEngine extends Engine {

		Handler handler;
		Paint paint;
		Bitmap bitmap = null, preBitmap = null, tagerBitmap = null;
		private boolean isVisible;
		private Bitmap textBitmap;
		private Timer timer = new Timer();
		private TimerTask timerTask;

		private boolean isDrawBackground = true;
		Rect mDestRect;

		/**
		 * The screen size is read once, when the engine is built, and sets the size of the frame
		 * bitmap and its target rectangle.
		 */
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();


		ScreenEngine() {
			paint = new Paint();
			// A Handler built without a Looper binds to the thread that creates the engine, so the
			// Timer thread only posts frames and the drawing runs on that thread.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// 什么都不干的 handler
				}
			};
		}

		@Override
		public void onCreate(SurfaceHolder holder) {
			super.onCreate(holder);
			Log.e("墙纸ScreenEngine-oncreate", "墙纸ScreenEngine-oncreate");

			paint.setAntiAlias(true);
			paint.setStrokeWidth(2);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTypeface(Typeface.DEFAULT);

			// Cancels any earlier task so a second onCreate cannot leave two one-second ticks
			// running.
			if (null != timerTask) {
				timerTask.cancel();
				timerTask = null;
			}
			timerTask = new TimerTask() {
				public void run() {
					handler.post(new Runnable() {
						public void run() {
							SurfaceHolder mSurfaceHolder = getSurfaceHolder();
							Canvas canvas = mSurfaceHolder.lockCanvas();
							try {
								// { 正式绘图
								updateTextBitmap();
								canvas.drawBitmap(textBitmap, 0, 0, paint);
								// }
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								try {
									mSurfaceHolder.unlockCanvasAndPost(canvas);
								} catch (Exception e) {
								}

								// Runs in finally, so the count drops once per tick even when the
								// frame failed to draw.
								mCountTime--;
							}
						}
					});
				}
			};
			// First frame after 100 ms, then one every 1000 ms; this period is what makes the
			// one-per-frame decrement a count of seconds.
			timer.schedule(timerTask, 100, 1000);
		}

		/**
		 * Visibility is only logged; the timer keeps drawing while the wallpaper is hidden.
		 */
		public void onVisibilityChanged(boolean visible) {
			Log.e("墙纸onVisibilityChanged",visible+"");
		}




		/**
		 * The bitmap is created once at screen size and wiped to transparent each frame. The
		 * background is drawn first, so any exception from it is logged and the text is still
		 * drawn on top.
		 */
		private void updateTextBitmap() {
			if (mDestRect == null) {
				mDestRect = new Rect(0, 0, width, height);
			}
			if (null == textBitmap) {
				textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			}

			Canvas canvas = new Canvas(textBitmap);
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);

			try {
				if (isPreview()){
					bitmap = null;
					preBitmap = BitmapFactory.decodeFile(getPreviewWallPaper());
					tagerBitmap = preBitmap;
				}else {
					preBitmap = null;
					bitmap = BitmapFactory.decodeFile(getWallPaper());
					tagerBitmap = bitmap;
				}

				canvas.drawBitmap(tagerBitmap, null, mDestRect, paint);
			} catch (Exception e) {
				Log.e("墙纸",e.getMessage());
				e.printStackTrace();
			}

			canvas.save();

			String mColor = "#FFFFFF";
			String mTitle_color = null;
			// If no reminder is loaded yet, this frame uses white and the reminder is fetched
			// again for later frames.
			if (mReminder!=null){
				mTitle_color = mReminder.getmTextColor();
			}else {
				if (rb != null) {
					mReminder = rb.getReminder(RemindApplication.getSelectReminderId());
				}
			}
			if (mTitle_color!=null&&mTitle_color.length()>0){
				mColor = mTitle_color;
			}
			paint.setColor(Color.parseColor(mColor));
			paint.setTextSize(90);

			// A negative count drops the title's last two characters and appends "已过". On an
			// engine's first frame this check runs before the seed below, so it sees the field's
			// starting value of 0.
			if (mCountTime < 0) {
				if (RemindApplication.mWalltitle!=null){
					canvas.drawText(RemindApplication.mWalltitle.substring(0, RemindApplication.mWalltitle.length() - 2)+"已过", width/2, height/2 - 200, paint);
				}
			}else {
				if (RemindApplication.mWalltitle!=null){
					canvas.drawText(RemindApplication.mWalltitle, width/2, height/2 - 200, paint);
				}
			}


			paint.setTextSize(100);
			// The shared count is copied only once per engine; after that each tick only
			// decrements it, so a change to RemindApplication.mCountTime is not picked up until a
			// new engine starts.
			if (isDrawBackground) {
				mCountTime = RemindApplication.mCountTime;
				isDrawBackground = false;
			}
			// Needs mReminder to be set; if it is null the exception ends this frame and is
			// printed by the tick's catch.
			canvas.drawText(getInterval1(mCountTime,mReminder.getmThingsType()), width/2, height/2, paint);

			RemindApplication.isWallPaperShow = true;

			paint.setTextSize(60);
			canvas.drawText(RemindApplication.mDateTime, width/2, height/2 + 200, paint);

			canvas.restore();

		}

		public void onDestroy() {
			timer.cancel();
			super.onDestroy();
		}


		/**
		 * Splits seconds into days, hours, minutes and seconds; for example 90061 gives 1天1小时1分1秒.
		 * Outside birthdays a negative value is shown as its magnitude, so -3661 prints 0天1小时1分1秒,
		 * and only the title shows that it is past.
		 */
		public String getInterval1(long time, String type) {
			String interval = null;

			if (type.equals("2")){//生日
				Log.e("getInterval1", "时间差time="+time+"TimeCountBean的time=");

				if (time > 0) {
					interval = time/86400+"天"+time%86400/3600+"小时"+time%3600/60+"分"+time%60+"秒";
				}else {
					// A birthday from 0 up to 86399 seconds past shows "生日快乐！"; from one full day
					// past, the countdown switches to the next year's date.
					long secondsPast = -time;
					long days = secondsPast/86400;
					if(secondsPast != 0 && secondsPast >= 86400) {
						long nextTime = initNextBirthday(type,mReminder.getmLunarMonth(),mReminder.getmLunarDay());
						days = nextTime / (24 * 60 * 60);
						interval = days+"天"+nextTime%86400/3600+"小时"+nextTime%3600/60+"分"+nextTime%60+"秒";
					} else {
						interval = "生日快乐！";
					}
				}

			} else {//纪念日、提醒

				if (time >= 0) {
					// 计算差多少天
					long day = time / 60 / 60 / 24;
					// 计算差多少小时
					long hour = (time / 60 / 60 % 24);
					// 计算差多少分钟
					long min = (time / 60 % 60);
					// 计算差多少秒
					long sec = (time % 60);

					interval = day + "天" + hour + "小时" + min + "分"	+ sec + "秒";
					Log.e("getinterval", time+"-----"+day + "日-" + hour + "时-" + min + "分-" + sec + "秒-");
				} else {
					// 计算差多少天
					long day = -time / 60 / 60 / 24;
					// 计算差多少小时
					long hour = (-time / 60 / 60 % 24);
					// 计算差多少分钟
					long min = (-time / 60 % 60);
					// 计算差多少秒
					long sec = (-time % 60);

					Log.e("getinterval", -time+"-----"+day + "日-" + hour + "时-" + min + "分-" + sec + "秒-");
					interval = day + "天" + hour + "小时" + min + "分" + sec + "秒";
				}

			}
			return interval;
		}


		/**
		 * Parses "yyyy-MM-dd HH:mm:ss" and returns target minus now in whole seconds; a parse
		 * failure returns 0. Types "1" and other non-birthday types compute the same value. Only a
		 * birthday more than a day past is replaced by the next one.
		 */
		public long getTimeInterval(String mDateTime,String type,String mLunarMonth,String mLunarDay) {
			if (type.equals("2")) {//生日
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long diff = 0;
				try {
					Date now = new Date();
					Date target = sdf.parse(mDateTime);
					Log.e("getTimeInterval生日", mDateTime+"|"+mLunarMonth+"月"+mLunarDay+"日");
					long targetMillis = target.getTime();
					long nowMillis = now.getTime();
					Log.e("getTimeInterval生日开始结束时间", "a="+targetMillis+"|b="+nowMillis);
					diff = new BigDecimal(targetMillis).subtract(new BigDecimal(nowMillis)).longValue();
					diff = diff / 1000;
					if(diff < 0 && Math.abs(diff) > 86400) {
						Log.e("getTimeInterval今年生日已过", mDateTime+mLunarMonth+"月"+mLunarDay+"日");
						return initNextBirthday(type,mLunarMonth,mLunarDay);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Log.e("getTimeInterval结果", diff+"");
				return diff;
			}else if (type.equals("1")) {//提醒
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long diff = 0;
				try {
					Date now = new Date();
					Date target = sdf.parse(mDateTime);
					long targetMillis = target.getTime();
					long nowMillis = now.getTime();
					BigDecimal difference = new BigDecimal(targetMillis).subtract(new BigDecimal(nowMillis));
					diff = difference.longValue();
					diff = diff / 1000;

					Log.e("getTimeInterval",mDateTime + "时间差" + diff+"a="+targetMillis+"b="+nowMillis+"re="+difference.longValue());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				return diff;
			}else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long diff = 0;
				try {
					Date now = new Date();
					Date target = sdf.parse(mDateTime);
					long targetMillis = target.getTime();
					long nowMillis = now.getTime();
					BigDecimal difference = new BigDecimal(targetMillis).subtract(new BigDecimal(nowMillis));
					diff = difference.longValue();
					diff = diff / 1000;

					Log.e("getTimeInterval",mDateTime + "时间差" + diff+"a="+targetMillis+"b="+nowMillis+"re="+difference.longValue());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				return diff;
			}
		}


		/**
		 * Converts the lunar month and day for next year to a solar date, and treats element 0 as
		 * the year, 1 as the month and 2 as the day. Month 3 and day 7 become "03" and "07", and
		 * the time is fixed at "00:00:00". The date is stored, then measured against now.
		 */
		private long initNextBirthday(String type,String mLunarMonth,String mLunarDay) {
			// Uses next year's lunar date. The stored birthday has no leap flag and is an
			// ordinary-month date, so it is never read as the leap month.
			int nextYear=Calendar.getInstance().get(Calendar.YEAR) +1;
			int lunarm = Integer.parseInt(mLunarMonth);
			int lunard = Integer.parseInt(mLunarDay);
			boolean isLeapMonth = false;
			int mCalendar[] = LunarCalendar.lunarToSolar(nextYear, lunarm,lunard, isLeapMonth);
			String mNewDate=new StringBuffer()
					.append(mCalendar[0] + "-")
					.append(mCalendar[1] < 10 ? ("0" + mCalendar[1]) : mCalendar[1])
					.append("-")
					.append(mCalendar[2] < 10 ? ("0" + mCalendar[2]) : mCalendar[2])
					.append(" ").append("0" + 0).append(":00:00").toString();
			updateNextBirthReminder(mNewDate);

			return getTimeInterval(mNewDate,type,mLunarMonth,mLunarDay);
		}


		/**
		 * Only the date changes; every other field is set back to its own value before the whole
		 * reminder is saved through rb.
		 */
		public void updateNextBirthReminder(String mDateTime) {
			mReminder.setTitle(mReminder.getTitle());
			mReminder.setmDateTime(mDateTime);
			mReminder.setmDayType(mReminder.getmDayType());
			mReminder.setmRemark(mReminder.getmRemark());
			mReminder.setmIsLunar(mReminder.getmIsLunar());
			mReminder.setmLunarStr(mReminder.getmLunarStr());
			mReminder.setmLunarMonth(mReminder.getmLunarMonth());
			mReminder.setmLunarDay(mReminder.getmLunarDay());
			mReminder.setActive(mReminder.getActive());
			rb.updateReminder(mReminder);
		}

	}

}
