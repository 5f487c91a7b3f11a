/*
 * Masks or detects configured words in text and flags input matching configured regular
 * expressions, all through one lazily created shared instance. setWords must be called before
 * replaceSensitiveWords or containsWord do any work, and setPatterns before matchesPattern; until
 * then they return the input unchanged, false and false. replaceSensitiveWords first records every
 * matched span and then overwrites each span with asterisks taken from a prebuilt mask. The match
 * map and hit collections are instance fields reused on every call without locking.
 */
package com.ixrivex.common_data.utils;

import com.sysavia.common_lib.CommonConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class SensitiveWordFilter {
    private List<String> sensitiveWords;
    private final static String TAG = "SensitiveWord";
    private List<Pattern> patterns = new ArrayList<>();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private volatile static SensitiveWordFilter instance = null;
    private String charset = "UTF-8";
    private final String maskChar = "*";
    /**
     * Sets the mask length, so a masked span can be at most this many characters for the mask
     * substring to succeed.
     */
    private final int maxMaskLength = 200;
    private StringBuilder mask;
    /**
     * Maps the start index of a match to its exclusive end, keeping only the longest match that
     * begins at each index.
     */
    private HashMap<Integer, Integer> matchRanges;
    private Set<String> hitWords = new HashSet<>();
    private List<String> hitList = new ArrayList<>();


    private boolean initialized = false;

    private SensitiveWordFilter() {
    }


    public static SensitiveWordFilter getInstance() {
        if (instance == null) {
            synchronized (SensitiveWordFilter.class) {
                if (instance == null) {
                    instance = new SensitiveWordFilter();
                }
            }
        }
        return instance;
    }


    public static boolean detainIfSensitive(String word) {

        boolean sensitive = getInstance().matchesPattern(word);
        if (sensitive) {
            ToastUtils2.showShortToast(CommonConfig.getProvider().getSensitiveWordTip());
        }
        return sensitive;
    }

    public String replaceSensitiveWords(String src) {
        if (!initialized || sensitiveWords == null) {
            return src;
        }
        hitWords.clear();
        hitList.clear();


        //step1: collect the range of every match
        matchRanges.clear();
        StringBuilder strBuilder = new StringBuilder(src);
        if (sensitiveWords.size() > 0) {
            for (int i = 0; i < sensitiveWords.size(); i++) {

                String sensiWord = sensitiveWords.get(i);
                int lastIndex = 0;
                int startIndex = 0;
                // Resuming the search at the end of the last hit finds only non-overlapping
                // occurrences of one word; for "aa" in "aaaa" the hits are at 0 and 2, then
                // indexOf from 4 returns -1.
                while ((lastIndex = strBuilder.indexOf(sensiWord, startIndex)) > -1) {  //找到起始位置
                    int endIndex = sensiWord.length();//计算结束位置
                    startIndex = lastIndex + endIndex;
                    Integer oldEnd = matchRanges.get(lastIndex);
                    // When two words start at the same index the longer span wins regardless of
                    // list order: with "ab" and "abc" at 0 the stored end is 3.
                    if (oldEnd == null || (oldEnd != null && startIndex > oldEnd)) {
                        matchRanges.put(lastIndex, startIndex);
                    }
                }
            }
        }




        // Map iteration order is unspecified, but every replacement has the same length as the
        // span it replaces, so the remaining stored indices stay valid.
        for (Integer startIndex : matchRanges.keySet()) {
            Integer endIndex = matchRanges.get(startIndex);
            String sensiWord = strBuilder.substring(startIndex, endIndex);

            // A span already holding an asterisk, either from the source or from an overlapping
            // span masked earlier, is still masked but is not recorded as a hit.
            if (!sensiWord.contains(maskChar)) {
                hitWords.add(sensiWord);
                hitList.add(sensiWord);
            }

            strBuilder.replace(startIndex, endIndex, mask.substring(0, endIndex - startIndex));
        }

        return strBuilder.toString();


    }

    public void setPatterns(List<String> patternList) {
        if (patternList == null || patternList.isEmpty()) {
            LogUtils.info(TAG, "initPatternDb: patternList empty" + patternList);
            return;
        }
        // Existing patterns are cleared only for a non-empty list; an invalid expression throws
        // PatternSyntaxException after clearing, leaving just the patterns compiled before it.
        patterns.clear();


        for (String p : patternList) {
            Pattern pattern = Pattern.compile(p);
            patterns.add(pattern);
        }
        initialized = true;
    }

    public void setWords(List<String> list) {

        if (list == null || list.isEmpty()) {
            return;
        }


        mask = new StringBuilder(maxMaskLength);
        for (int i = 0; i < maxMaskLength; i++) {
            mask.append(maskChar);

        }

        // The caller's list is kept by reference, so later changes to it change what is matched.
        this.sensitiveWords = list;
        matchRanges = new HashMap<Integer, Integer>(list.size());
        initialized = true;

    }


    /**
     * Returns on the first listed word found anywhere in src; it empties the hit collections but
     * never fills them.
     */
    public boolean containsWord(String src) {
        if (!initialized || sensitiveWords == null) {
            return false;
        }
        hitWords.clear();
        hitList.clear();



        StringBuilder strBuilder = new StringBuilder(src);
        if (sensitiveWords.size() > 0) {
            for (int i = 0; i < sensitiveWords.size(); i++) {

                String sensiWord = sensitiveWords.get(i);
                int startIndex = 0;
                int lastIndex = strBuilder.indexOf(sensiWord, startIndex);
                if (lastIndex > -1) {  //找到起始位置
                    return true;
                }
            }
        }
        return false;
    }


    public boolean matchesPattern(String word) {
        if (!initialized) {
            return false;
        }
        try {

            for (Pattern pattern : patterns) {
                // find accepts a match anywhere in the word, not only a match of the whole word.
                if (pattern.matcher(word).find()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // A failure such as a null word makes matcher throw; it is logged here and the method
            // returns false.
            LogUtils.error(TAG, "isDetain: ", e);
        }
        return false;
    }


}
