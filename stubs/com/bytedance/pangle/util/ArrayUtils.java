package com.bytedance.pangle.util;

import java.util.Collection;

/** Stand-in for ByteDance Pangle's ArrayUtils. */
public class ArrayUtils {
    public static boolean isEmpty(Collection<?> c) { return c == null || c.isEmpty(); }
}
