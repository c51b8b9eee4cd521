/*
 * Data for one search hit, plus a single static slot that set overwrites and get returns. The slot
 * is null until the first call to set.
 */
package com.ixvazo.reader.search;

import android.graphics.RectF;

public class SearchTaskResult 
{
   public String txt;
   public int    pageNumber;
   public RectF  searchBoxes[];

   public static SearchTaskResult get() 
   {
      return sR;
   }
   
   public static void set(SearchTaskResult r) 
   {
      sR = r;
   }
   
   private static SearchTaskResult sR;
}
