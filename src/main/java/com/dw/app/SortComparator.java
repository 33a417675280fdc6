/*
 * Orders SortAndHideData so that all sortable items come before non-sortable ones. Sortable items
 * are ordered by name with the default locale's Collator, missing names last, ties broken by
 * ascending id; non-sortable items are ordered by descending id.
 */
package com.dw.app;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class SortComparator implements Comparator {

    /**
     * The Collator is taken for the default locale when the comparator is built, so a later locale
     * change does not affect it.
     */
    private Collator collator = Collator.getInstance(Locale.getDefault());

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((SortAndHideActivity.SortAndHideData) lhs,
                (SortAndHideActivity.SortAndHideData) rhs);
    }

    public int compareItems(SortAndHideActivity.SortAndHideData lhs,
            SortAndHideActivity.SortAndHideData rhs) {
        int result;

        SortAndHideActivity.SortAndHideData ld, rd;
        int flag;
        // Example: non-sortable ids 3 and 7 give 1 for compare(3, 7), so 7 sorts before 3.
        if (!rhs.sortable) {
            if (!lhs.sortable) {
                if (lhs.id < rhs.id) {
                    result = 1;
                } else if (lhs.id > rhs.id) {
                    result = -1;
                } else {
                    result = 0;
                }
                return result;
            } else {
                // A sortable lhs against a non-sortable rhs goes first.
                return -1;
            }
        } else {
            if (!lhs.sortable) {
                return 1;
            } else {
                ld = lhs;
                rd = rhs;
                // With flag 1, a null name sorts after a non-null name. Equal names or two null
                // names fall back to ascending id.
                flag = 1;
            }
        }

        if (ld.name != null) {
            if (rd.name == null) {
                return -flag;
            } else {
                // Example: names b and a give a positive result, so a comes first; equal names
                // drop to the id tie-break.
                int n = collator.compare(ld.name, rd.name);

                if (n != 0) {
                    result = n;
                } else {
                    if (ld.id < rd.id) {
                        result = -flag;
                    } else if (ld.id > rd.id) {
                        result = flag;
                    } else {
                        result = 0;
                    }
                }
            }
        } else {
            if (rd.name == null) {
                if (ld.id < rd.id) {
                    result = -flag;
                } else if (ld.id > rd.id) {
                    result = flag;
                } else {
                    result = 0;
                }
            } else {
                return flag;
            }
        }

        return result;
    }

}
