/*
 * Exam file layouts; each reader reports the one it handles through getType.
 */
package com.bradebex.vcemobileandroid.reader;

public enum Type {
  VceStandard,
  VceCaseStudy,
  Vcem
}
