package com.hanks.htextview.a;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class b {
    // Pairs each character of the old text with the first unused equal character of the new text
    public static List<a> a(CharSequence oldText, CharSequence newText) {
        List<a> list = new ArrayList<>();
        // New-text indexes already taken, so each new character is matched at most once. Old "11"
        // and new "12" match only old 0 to new 0.
        Set<Integer> targetIndexSet = new HashSet<>();

        // Matches are added in old-text order, so b values ascend.
        for (int i = 0; i < oldText.length(); i++) {
            char character = oldText.charAt(i);
            for (int k = 0; k < newText.length(); k++) {
                if (!targetIndexSet.contains(k) && character == newText.charAt(k)) {
                    targetIndexSet.add(k);
                    a charMatch = new a();
                    charMatch.a = character;
                    charMatch.b = i;
                    charMatch.c = k;
                    list.add(charMatch);

                    break;
                }
            }
        }

        return list;
    }

    // Index in the new text for the given old text index, or -1
    public static int a(int sourceIndex, List<a> list) {
        // -1 means the old character has no match in the new text.
        int targetIndex = -1;

        for (a charMatch : list) {
            if (charMatch.b == sourceIndex) {
                targetIndex = charMatch.c;
                break;
            }
        }

        return targetIndex;
    }

    /**
     * Whether a new-text index is matched to some old character.
     */
    public static boolean b(int targetIndex, List<a> list) {
        boolean hasTargetIndex = false;

        for (a charMatch : list) {
            if (charMatch.c == targetIndex) {
                hasTargetIndex = true;
                break;
            }
        }

        return hasTargetIndex;
    }

    // X position of a moving character, between its old and new place by progress
    public static float a(int sourceIndex, int targetIndex, float progress,
            float newStartX, float oldStartX, List<Float> newTextWidth, List<Float> oldTextWidth) {
        float oldCharacterX = oldStartX;
        float newCharacterX = newStartX;
        // Each widths list must hold at least as many entries as the index it is summed up to.
        for (int i = 0; i < targetIndex; i++) {
            newCharacterX += newTextWidth.get(i);
        }

        for (int i = 0; i < sourceIndex; i++) {
            oldCharacterX += oldTextWidth.get(i);
        }

        // Linear blend: progress 0 gives the old x, 1 gives the new x. Old 10 and new 30 at 0.5
        // give 20.
        return oldCharacterX + (newCharacterX - oldCharacterX) * progress;
    }
}
