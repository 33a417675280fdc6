/*
 * Extends SectionIndexer with lookup by letter index, section labels and a count, and with
 * DataSetObserver registration.
 */
package com.dw.widget;

import android.database.DataSetObserver;
import android.widget.SectionIndexer;

public interface ExtendedSectionIndexer extends SectionIndexer
{
	public int getPositionForIndex(int index);
	public void registerObserver(DataSetObserver observer);
	public Object[] getSectionLabels();
	public int getSectionCount();
	public String getSectionLabel(int sectionIndex);
}
