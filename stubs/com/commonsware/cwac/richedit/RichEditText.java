// Replacement for the rich-text editor the app was written against (its called member is not in a served version).
package com.commonsware.cwac.richedit;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * Replacement for the rich-text editor the app was written against (its called member is not in a
 * served version): an EditText whose applyAllLineAlignment sets one alignment for all lines, as an
 * AlignmentSpan over the whole text (stretching as text is typed) and as the horizontal gravity.
 */
public class RichEditText extends EditText {
    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void applyAllLineAlignment(Layout.Alignment alignment) {
        Editable text = getText();
        for (AlignmentSpan span : text.getSpans(0, text.length(), AlignmentSpan.class)) {
            text.removeSpan(span);
        }
        text.setSpan(new AlignmentSpan.Standard(alignment), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        int horizontal = alignment == Layout.Alignment.ALIGN_CENTER ? Gravity.CENTER_HORIZONTAL
                : alignment == Layout.Alignment.ALIGN_OPPOSITE ? Gravity.END : Gravity.START;
        setGravity(horizontal | (getGravity() & Gravity.VERTICAL_GRAVITY_MASK));
    }
}
