package com.ixrenia.official.kehuibao.topic;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.topic.activity.TopicActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Topic words in a text: each run that starts with '#' and ends before a blank is shown in the topic colour and
 * opens the topic search (TopicActivity, extra "topic", which drops the '#' signs) when tapped.
 */
public class TopicUtils {
    private static final Pattern TOPIC = Pattern.compile("#+[^#\\s]+");

    public static SpannableString getTopicContent(Context context, String text, TextView textView) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher m = TOPIC.matcher(span);
        int colour = ContextCompat.getColor(context, R.color.topic_itemgreen);
        while (m.find()) {
            final String topic = m.group();
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    context.startActivity(new Intent(context, TopicActivity.class).putExtra("topic", topic));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(colour);
                    ds.setUnderlineText(false);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return span;
    }
}
