/*
 * A SpannableStringBuilder whose append helpers attach spans to just the text they append, using
 * the flags field for every setSpan. The span range runs from length() - text.length() to length()
 * after appending. For example, appending "cde" to "ab" covers 2..5. append(CharSequence) is
 * overridden only to call super and return this.
 */
package com.talvavan.pay;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

public final class Spanny extends SpannableStringBuilder {

    public interface GetSpan {
        Object getSpan();
    }

    public int flags;

    public Spanny() {
        super("");
        // Both constructors start flags at SPAN_EXCLUSIVE_EXCLUSIVE.
        flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
    }

    public Spanny(CharSequence text) {
        super(text);
        flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
    }

    public void appendText(String text) {
        super.append(text);
    }

    public void appendRelativeSize(String text, RelativeSizeSpan relativeSizeSpan) {
        super.append(text);
        // The range is computed after the append, so it covers exactly the new text.
        setSpan(relativeSizeSpan, this.length() - text.length(), this.length(),
                flags);
    }

    /**
     * Each span gets the same range. With no spans passed, only the text is appended.
     */
    public void appendSpans(String text, Object... spans) {
        super.append(text);
        for (Object span : spans) {
            setSpan(span, this.length() - text.length(), this.length(),
                    flags);
        }
    }

    @Override
    public SpannableStringBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }
}
