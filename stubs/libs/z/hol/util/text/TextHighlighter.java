// Stand-in for TextHighlighter of z.hol, the author's own utility library that no registry
// serves: colours every match of a pattern in a TextView's text.
package z.hol.util.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlighter {

    public static void highlight(TextView textView, Pattern pattern, int color) {
        SpannableString text = new SpannableString(textView.getText());
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            text.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
    }
}
