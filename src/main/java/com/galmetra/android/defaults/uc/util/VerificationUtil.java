/*
 * A lazily created singleton that draws a code string onto a new 200 by 80 white bitmap. Each
 * character gets its own random dark color, and three random lines are drawn over the text.
 */
package com.galmetra.android.defaults.uc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 登录验证码图片：把服务器给出的验证码文字画在图片上，字符位置和颜色略有随机，另加几条干扰线
 */
public class VerificationUtil {
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static VerificationUtil instance;
    private final Random random = new Random();

    public static synchronized VerificationUtil getInstance() {
        if (instance == null) {
            instance = new VerificationUtil();
        }
        return instance;
    }

    public Bitmap createOpenBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(HEIGHT * 0.6f);
        paint.setFakeBoldText(true);
        // Splits the width into length + 1 slots. For 4 characters, step is 40, so character i
        // lands at x = 40i + 20 plus 0 to 19, with y = 52 plus 0 to 15. An empty code draws no
        // characters. A code of 100 or more characters makes step / 2 zero, which nextInt rejects.
        int step = WIDTH / (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            canvas.drawText(String.valueOf(code.charAt(i)), step * i + step / 2 + random.nextInt(step / 2),
                    HEIGHT * 0.65f + random.nextInt(HEIGHT / 5), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 3; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        // Each channel stays below 160, so every color is darker than the white background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
