/*
 * Three distinct int constants: 2131623936, 2131623940 and 2131623941, with no behaviour.
 */
package com.dw;

public final class SelectIds {
   public final static int sort_and_hide = 2131623940;
   public final static int date_select = 2131623936;
   public final static int time_select = 2131623941;
}
