/*
 * Paints a TextView's text itself, line by line from its Layout, so that each wrapped line fills
 * the view's measured width by spreading the spare space evenly between characters. A line that is
 * empty, ends in a newline or is the last line is drawn unstretched from x = 0. A leading pair of
 * ASCII spaces, or of full-width spaces (char 12288), is drawn first as a paragraph indent before
 * the stretching starts. onDraw never calls super.onDraw, so only what it paints appears, and
 * baselineY and measuredWidth are rewritten on every draw.
 */
package com.talvavan.pay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView的段落，首行空两格，两端对齐
 *
 */

public class JustifyTextView extends TextView {

    public int baselineY;
    public int measuredWidth;


    /**
     * @param context 上下文
     * @param attrs 属性
     */

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    public void onDraw(Canvas canvas) {
        //获取画笔
        TextPaint paint = getPaint();
        // The drawing bypasses TextView's own rendering, so the current text color and drawable
        // state are copied onto the paint by hand.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        measuredWidth = getMeasuredWidth();

        String text = getText().toString();

        //设置初始值
        baselineY = 0;
        // The compound += narrows the float text size to int, so a size of 42.7 puts the first
        // baseline at y = 42, one text size below the top.
        int bl = 0;
        bl += getTextSize();

        baselineY = bl + baselineY;
        Layout layout = getLayout();
		// Before the first layout pass there is no Layout to read lines from, so nothing is drawn.
		if (layout == null) {
			return;
		}
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Line height is the font's ascent-to-descent span, rounded up, then scaled by the spacing
        // multiplier plus the spacing add and truncated. Example: a span of 49.2 gives 50, and
        // with multiplier 1.2 and add 0 that becomes 60.
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        //遍历每一行文本
        for (int i = 0; i < layout.getLineCount(); i++) {

            //获取文本起始位置
            int lineStart = layout.getLineStart(i);
            //获取文本结束位置
            int lineEnd = layout.getLineEnd(i);
            //获取文本测量宽度
            float width = Layout.getDesiredWidth(text, lineStart, lineEnd, getPaint());

            //画笔光标起点
            float startX = 0;


            //获取该行层面内容
            String line = text.substring(lineStart, lineEnd);

            //最后一行或者只有一行时
            if (line == null || line.length() == 0 || line.charAt(line.length() - 1) == '\n' || i == layout.getLineCount() - 1) {
                // Paragraph ends and the final line keep natural spacing, so a short last line is
                // not stretched across the whole width.
                canvas.drawText(line, 0, baselineY, paint);
                baselineY += textHeight;

                continue;
            }

            //判断第一行中文编码的两个空格问题
            int k = 0;

            //自动换行时的前两个空格问题
            if (line.length() > 3 && line.charAt(0) == 0x20 && line.charAt(1) == 0x20) {
                // This applies only to lines longer than three characters. The two spaces are
                // drawn first and then cut from line, while width still counts them, because it
                // was measured on the full line.
                String remain = "  ";
                canvas.drawText(remain, startX, baselineY, getPaint());
                //移动画笔起点
                startX += Layout.getDesiredWidth(remain, getPaint());
                line = line.substring(2);
            }

            //字符之间的间隔数
            int characterNumber = line.length() - 1;
            // With a full-width indent, k = 2 makes the character loop skip the two indent
            // characters, and the gap count leaves them out. Example: a 12-character line keeps 10
            // characters after the indent, which gives 9 gaps.
            if (line.length() > 2 && line.charAt(0) == 12288 && line.charAt(1) == 12288) {
                k = 2;
                characterNumber = line.length() - 3;
                //截取前两个字符
                String str_line_two = line.substring(0, 2);
                //画第一个和第二个字符。（增加每一行可扩展的间距首行空两格）
                float len = Layout.getDesiredWidth(str_line_two, getPaint());
                canvas.drawText(str_line_two, startX, baselineY, getPaint());
                //移动画笔起点
                startX += len;
            }

            //每行的可扩展的间距大小
            float dis = (measuredWidth - width) / characterNumber;

            //循环每一行的字符
            for (; k < line.length(); k++) {
                // Each character advances by its own width plus dis. Example: measuredWidth 600,
                // text width 560 and 10 gaps give dis = 4 px per gap, so the last character ends
                // flush at the right edge.
                String character = String.valueOf(line.charAt(k));
                float cw = Layout.getDesiredWidth(character, getPaint());
                canvas.drawText(character, startX, baselineY, getPaint());
                startX += (cw + dis);
            }
            // Only the justified path and the unstretched path advance the baseline, so every line
            // moves down by exactly one textHeight.
            baselineY += (textHeight);
        }
    }


}
