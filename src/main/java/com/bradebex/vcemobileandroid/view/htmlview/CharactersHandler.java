/*
 * Hook that handles a run of characters, given as buffer, start and length, for the output
 * builder.
 */
package com.bradebex.vcemobileandroid.view.htmlview;

import android.text.SpannableStringBuilder;

public interface CharactersHandler {

    public void onCharacters(SpannableStringBuilder output, char[] buffer, int start, int length);


}
