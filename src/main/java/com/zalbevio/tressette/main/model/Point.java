/*
 * Mutable row and column pair; copy makes a new Point with the same two values, so later changes
 * to one do not touch the other.
 */
package com.zalbevio.tressette.main.model;

public final class Point {
   public Point(int row, int column) {
      this.row = row;
      this.column = column;
   }

   public final Point copy() {
      return new Point(this.row, this.column);
   }

   public int row;
   public int column;
}
