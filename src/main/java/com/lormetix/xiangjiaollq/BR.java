/*
 * Numeric data-binding variable ids, matched by name in the mapper's reverse lookup.
 */
package com.lormetix.xiangjiaollq;

public class BR {
  public static final int _all = 0;

  public static final int presenter = 1;
}
