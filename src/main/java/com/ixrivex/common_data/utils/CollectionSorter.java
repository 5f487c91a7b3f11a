/*
 * Sorts a List stably, by natural ordering or by a given Comparator. It copies the list to an
 * array, merge sorts the array and then writes the result back into the list. The two merge sort
 * methods run the same algorithm: one casts elements to Comparable and the other calls the
 * Comparator. Both insertion sort short runs, and both swap the roles of their two arrays at each
 * level of recursion. Any exception during sorting or writing back is logged and not rethrown.
 */
package com.ixrivex.common_data.utils;

import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 实现类似java.util.Collections.sort的功能
 */
public class CollectionSorter {
    private static final String TAG = "MCollections";
    /**
     * Runs shorter than this, e.g. 6 elements, are insertion sorted in place; a run of 7 is split
     * and merged.
     */
    private static final int INSERTION_SORT_THRESHOLD = 7;

    /**
     * Sorts dest[low, high), where src must hold the same elements at [low+off, high+off). Each
     * half is sorted into src and then merged back into dest, so the two arrays trade roles at
     * every level. Elements must be mutually Comparable, else a ClassCastException stops the sort.
     */
    private static void mergeSort(Object[] src, Object[] dest, int low, int high, int off) {
        int length = high - low;

        if (length < INSERTION_SORT_THRESHOLD) {
            for (int i = low; i < high; i++) {
                for (int j = i; j > low; j--) {
                    if (((Comparable) dest[j - 1]).compareTo(dest[j]) > 0) {
                        swap(dest, j, j - 1);
                    } else {
                        break;
                    }
                }
            }
            return;
        }

        int destLow = low;
        int destHigh = high;
        low += off;
        high += off;
        // The unsigned shift halves the sum correctly even when low + high overflows int.
        int mid = (low + high) >>> 1;
        mergeSort(dest, src, low, mid, -off);
        mergeSort(dest, src, mid, high, -off);

        // If the left half's last element is not greater than the right half's first, the halves
        // are already in order and are copied without merging.
        if (((Comparable) src[mid - 1]).compareTo(src[mid]) <= 0) {
            System.arraycopy(src, low, dest, destLow, length);
            return;
        }

        for (int i = destLow, p = low, q = mid; i < destHigh; i++) {
            // Taking from the left half on ties (<= 0) keeps equal elements in their original
            // order.
            if (q >= high || p < mid && ((Comparable) src[p]).compareTo(src[q]) <= 0) {
                dest[i] = src[p++];
            } else {
                dest[i] = src[q++];
            }
        }
    }

    private static void swap(Object[] x, int a, int b) {
        Object t = x[a];
        x[a] = x[b];
        x[b] = t;
    }

    /**
     * Same algorithm as mergeSort, with every comparison made by c, which must not be null.
     */
    private static void mergeSortWithComparator(Object[] src, Object[] dest, int low, int high, int off,
            Comparator c) {
        int length = high - low;
        if (length < INSERTION_SORT_THRESHOLD) {
            for (int i = low; i < high; i++) {
                for (int j = i; j > low; j--) {
                    if (c.compare(dest[j - 1], dest[j]) > 0) {
                        swap(dest, j, j - 1);
                    } else {
                        break;
                    }
                }
            }
            return;
        }
        int destLow = low;
        int destHigh = high;
        low += off;
        high += off;
        int mid = (low + high) >>> 1;
        mergeSortWithComparator(dest, src, low, mid, -off, c);
        mergeSortWithComparator(dest, src, mid, high, -off, c);
        if (c.compare(src[mid - 1], src[mid]) <= 0) {
            System.arraycopy(src, low, dest, destLow, length);
            return;
        }
        for (int i = destLow, p = low, q = mid; i < destHigh; i++) {
            if (q >= high || p < mid && c.compare(src[p], src[q]) <= 0) {
                dest[i] = src[p++];
            } else {
                dest[i] = src[q++];
            }
        }
    }

    private static <T> void copyBackToList(List<T> list, Object[] items) {
        list.clear();
        for (Object item : items) {
            list.add((T) item);
        }
    }

    public static <T> void sort(List<T> list) {
        sortWithComparator(list, null);
    }

    public static <T> void sortWithComparator(List<T> list, Comparator<T> c) {

        // A null or empty list only logs a warning and is left as it is.
        if (list == null || list.size() == 0) {
            LogUtils.warn(TAG, "sort: list empty");
            return;
        }

        try {

            Object[] a = list.toArray();
            // a and its clone start equal. The clone is passed as src and a as dest, so the sorted
            // order ends up in a.
            Object[] dest = a.clone();
            if (c == null) {
                mergeSort(dest, a, 0, a.length, 0);
            } else {
                mergeSortWithComparator(dest, a, 0, a.length, 0, c);
            }

            ListIterator<T> iterator = list.listIterator();
            // 迭代器不支持 set 时会抛出 UnsupportedOperationException，此时改用 copyBackToList 写回
            try {
                // The iterator of CopyOnWriteArrayList does not support set, so that list is
                // rebuilt by clear and add instead.
                if (list instanceof CopyOnWriteArrayList) {
                    copyBackToList(list, a);
                } else {
                    for (Object e : a) {
                        iterator.next();
                        iterator.set((T) e);
                    }
                }

            } catch (java.lang.UnsupportedOperationException e) {
                LogUtils.error(TAG, "sort1: ", e);
                //上面抛出异常时恢复list
                copyBackToList(list, a);

            }

        } catch (Exception e) {
            // A failure before the write-back, such as elements that are not Comparable, leaves
            // the list unchanged. A failure in clear or add on the recovery path also ends here.
            LogUtils.error(TAG, "sort2: ", e);

        }
    }

}
