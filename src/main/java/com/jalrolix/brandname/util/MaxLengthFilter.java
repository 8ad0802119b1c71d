/*
 * An InputFilter that trims each edit so the text stays within maxLength chars, logging every
 * call's arguments under the tag AAA.
 */
package com.jalrolix.brandname.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

public class MaxLengthFilter implements InputFilter {
    int maxLength = 0;
    public MaxLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                                 Spanned dest, int dstart, int dend) {
        Log.i("AAA", "source: " + source.toString());
        Log.i("AAA", "start: " + start);
        Log.i("AAA", "end: " + end);
        Log.i("AAA", "dest: " + dest);
        Log.i("AAA", "dstart: " + dstart);
        Log.i("AAA", "dend: " + dend);
        // Room left is the limit minus the text that survives the edit: with maxLength 10, dest
        // length 8, nothing replaced and source "abcd", keep is 2, so "ab" is returned.
        int keep = maxLength - (dest.length() - (dend - dstart));
        Log.i("AAA", "keep: " + keep);
        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            keep += start;
            // Drops a trailing high surrogate so that a surrogate pair is never split; if that
            // empties the cut, nothing is inserted.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }
}
