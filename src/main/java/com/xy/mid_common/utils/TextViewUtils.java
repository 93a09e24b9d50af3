package com.xy.mid_common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Puts a text with one coloured, clickable part into a TextView.
 */
public class TextViewUtils {

    /**
     * Colours text[start, end) and makes it call listener; bold puts text[boldStart, boldEnd) in
     * bold; highlightColor is shown while the part is pressed.
     */
    public static void setSpan(Context context, TextView textView, String text, boolean underline, String color,
                               int start, int end, int highlightColor, boolean bold, int boldStart, int boldEnd,
                               View.OnClickListener listener) {
        SpannableString span = new SpannableString(text);
        span.setSpan(clickable(underline, color, listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            span.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        show(textView, span, highlightColor);
    }

    /**
     * Colours text[start, end) at textSize (in dp, 0 keeps the view's size) with the span flags,
     * in bold if asked; listener may be null.
     */
    public static void setSpanNew(Context context, TextView textView, String text, boolean underline, String color,
                                  int textSize, int flags, int highlightColor, boolean bold, int start, int end,
                                  View.OnClickListener listener) {
        SpannableString span = new SpannableString(text);
        span.setSpan(clickable(underline, color, listener), start, end, flags);
        if (textSize > 0) {
            span.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, flags);
        }
        if (bold) {
            span.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
        }
        show(textView, span, highlightColor);
    }

    private static ClickableSpan clickable(final boolean underline, final String color, final View.OnClickListener listener) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(color));
                ds.setUnderlineText(underline);
            }
        };
    }

    private static void show(TextView textView, SpannableString span, int highlightColor) {
        textView.setText(span);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(highlightColor);
    }
}
