/*
 * Builds the text of a consult row from DoctorConsultVo. A null askerContent shows as empty, and
 * with no asker name the content is shown plain, without the @ prefix.
 */
package com.renberix.topnews.utils.text;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.renberix.topnews.R;
import com.renberix.topnews.model.request.DoctorConsultVo;

/**
 * Shows a question the way a quoted post is shown: the asker's name in colour, then the text.
 */
public class RetweetUtils {

    public static void fillRetweetContent(DoctorConsultVo consult, Context context, TextView textView) {
        String content = consult.askerContent == null ? "" : consult.askerContent;
        if (TextUtils.isEmpty(consult.askerName)) {
            textView.setText(content);
            return;
        }
        String name = "@" + consult.askerName;
        SpannableStringBuilder builder = new SpannableStringBuilder(name).append("：").append(content);
        // Only "@" plus the name is coloured: for the name "abc" and the content "hi", the text is
        // "@abc：hi" with the span over its first 4 characters.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.ys_primary_color)),
                0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
