/*
 * Empty class with no members; its only content is an unused-warning suppression.
 */
package com.lormetix.xiangjiaollq;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}
