/*
 * Renders views into new bitmaps in three ways. capture draws a view scaled to a target width on a
 * white background, then clears a one-pixel border. capture1 lays a view out at a given size and
 * draws it on white. screenShotWholeScreen copies the drawing cache of the window's decor view. In
 * capture and capture1, a zero width or height falls back to the screen size from
 * RemindApplication.
 */
package com.ixravo.remindauto.file;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.ixravo.remindauto.base.RemindApplication;

public class ScreenShotUtil {
    /**
     * 将 target 绘制到指定尺寸的位图上，宽高为 0 时使用屏幕尺寸
     *
     * @param target
     * @param screenshotWidth
     * @param screenshotHeight
     * @param upScroll 为 true 时以滚动位置作为绘制起点
     * @param config
     * @return
     */
    public static Bitmap capture(View target, float screenshotWidth,
                                 float screenshotHeight, boolean upScroll, Bitmap.Config config) {

        if (!target.isDrawingCacheEnabled()) {
            target.setDrawingCacheEnabled(true);
        }

        if (screenshotWidth == 0) {
            screenshotWidth = RemindApplication.getInstance().getScreenWidth();
        }
        if (screenshotHeight == 0) {
            screenshotHeight = RemindApplication.getInstance().getScreenHeight();
        }

        // Fractional sizes are truncated by the int cast, but the border rectangles below still
        // use the float values.
        Bitmap bitmap = Bitmap.createBitmap((int) screenshotWidth,
                (int) screenshotHeight, config);

        bitmap.eraseColor(Color.WHITE);

        Canvas canvas = new Canvas(bitmap);
        int left = target.getLeft();
        int top = target.getTop();

        // With upScroll, the drawing origin is the view's scroll offset instead of its position in
        // its parent.
        if (upScroll) {
            left = target.getScrollX();
            top = target.getScrollY();
        }

        int count = canvas.save();

        canvas.translate(-left, -top);
        // 按宽度等比缩放
        float wSc = screenshotWidth / target.getWidth();
        canvas.scale(wSc, wSc, left, top);
        target.draw(canvas);

        // 恢复画布
        canvas.restoreToCount(count);

        // 四周描一像素透明边
        Paint xPaint = new Paint();
        xPaint.setColor(Color.TRANSPARENT);
        // CLEAR mode erases pixels to fully transparent whatever the paint colour, leaving a
        // transparent edge on all four sides.
        xPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        int borderWidth = 1;
        canvas.drawRect(0, 0, borderWidth, screenshotHeight, xPaint); // left
        canvas.drawRect(screenshotWidth - borderWidth, 0, screenshotWidth, screenshotHeight, xPaint); // right
        canvas.drawRect(0, 0, screenshotWidth, borderWidth, xPaint); // top
        canvas.drawRect(0, screenshotHeight - borderWidth, screenshotWidth, screenshotHeight, xPaint); // bottom

        canvas.setBitmap(null);

        return bitmap;
    }
    public static Bitmap capture1(View v, int w, int h){
        if(w==0) {
            w = RemindApplication.getInstance().getScreenWidth();
        }
        if(h==0) {
            h = RemindApplication.getInstance().getScreenHeight();
        }
        Bitmap bmp=Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
        Canvas c=new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }
    public static Bitmap screenShotWholeScreen(Activity activity) {
        View dView= activity.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp= dView.getDrawingCache();
        return Bitmap.createBitmap(bmp);
    }
}
