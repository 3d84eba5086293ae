package com.bradebex.vcemobileandroid.view.htmlview;

import android.text.SpannableStringBuilder;

/**
 * Appends text the way {@link android.text.Html} does: a space or newline that follows another one (or starts the text) is
 * dropped, the others become a space.
 */
public class DefaultCharactersHandler implements CharactersHandler {

    @Override
    public void onCharacters(SpannableStringBuilder output, char[] buffer, int start, int length) {
        StringBuilder sb = new StringBuilder();

        for (int i = start; i < start + length; i++) {
            char c = buffer[i];

            if (c == ' ' || c == '\n') {
                char pred;
                if (sb.length() > 0) {
                    pred = sb.charAt(sb.length() - 1);
                } else if (output.length() > 0) {
                    pred = output.charAt(output.length() - 1);
                } else {
                    pred = '\n';
                }

                if (pred != ' ' && pred != '\n') {
                    sb.append(' ');
                }
            } else {
                sb.append(c);
            }
        }

        output.append(sb);
    }

}
