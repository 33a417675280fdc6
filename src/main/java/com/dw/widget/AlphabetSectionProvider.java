package com.dw.widget;

/**
 * An adapter that gives AlphabetIndexPopup its own sections, shown in preference to a
 * SectionIndexer's, and how many item widths each grid column takes.
 */
public interface AlphabetSectionProvider {
	Object[] getAlphabetSections();

	int getColumnCount();
}
