/*
 * Plain record for one search node: its level, table position, best child, move counters, name,
 * card count and two untyped lists, all public and unchecked.
 */
package com.zalbevio.tressette.main.model;

import java.util.ArrayList;

public final class LevelInfo {
   @Override
   public final String toString() {
      // Only level and the table's own text are printed, so table must be non-null here.
      return "Level=" + this.level + ";" + this.table.toString();
   }

   public Integer level;
   public LevelInfo bestChild;
   public TableState table;
   public Counter cpuMove;
   public Counter playerMove;
   public String name;
   public Integer cardCount;
   public ArrayList moves;
   public ArrayList history;
}
