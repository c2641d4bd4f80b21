/*
 * Orders reward ads by cpm, highest first, parsing each cpm string as a double.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.Comparator;

/** 按cpm从高到低排序 */
public class ComparatorSort implements Comparator<UnionRewardVideoAd> {
    @Override
    public int compare(UnionRewardVideoAd a, UnionRewardVideoAd b) {
        // b comes before a to give descending order. A cpm that is not numeric makes parseDouble
        // throw.
        return Double.compare(Double.parseDouble(b.getCpm()), Double.parseDouble(a.getCpm()));
    }
}
