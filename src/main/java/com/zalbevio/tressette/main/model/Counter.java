/*
 * Mutable int holder, so one count can be shared and changed by reference.
 */
package com.zalbevio.tressette.main.model;

public final class Counter {
   public Counter(int value) {
      this.value = value;
   }

   public int value;
}
