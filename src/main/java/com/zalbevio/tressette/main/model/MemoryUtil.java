/*
 * Static helpers: integer min and max, and a garbage-collection request that reads native heap
 * figures before and after it runs.
 */
package com.zalbevio.tressette.main.model;

import android.os.Debug;

import java.text.DecimalFormat;
import java.util.Random;

public final class MemoryUtil {
   public static int min(int first, int second) {
      // On a tie it returns first, and since both values are equal that result is the same either
      // way.
      return first <= second?first:second;
   }

   public static void collectGarbage() {
      logMemoryUsage();
      // System.gc and Runtime.gc only ask the VM to collect; runFinalization then runs any
      // finalizers still pending.
      System.gc();
      Runtime.getRuntime().gc();
      Runtime.getRuntime().runFinalization();
      logMemoryUsage();
   }

   public static int max(int first, int second) {
      return first >= second?first:second;
   }

   private static void logMemoryUsage() {
      Double heapValue = new Double(Debug.getNativeHeapAllocatedSize());
      // 1048576 is 2 to the 20th, bytes per mebibyte, so 3145728 allocated bytes come out as 3.0.
      Double allocatedMb = Double.valueOf(heapValue.doubleValue() / new Double(1048576.0D).doubleValue());
      heapValue = new Double(Debug.getNativeHeapSize());
      heapValue.doubleValue();
      heapValue = new Double(Debug.getNativeHeapFreeSize());
      heapValue.doubleValue();
      DecimalFormat format = new DecimalFormat();
      format.setMaximumFractionDigits(2);
      format.setMinimumFractionDigits(2);
   }

   private static Random random = new Random();
}
