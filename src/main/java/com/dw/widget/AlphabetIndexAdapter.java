/*
 * Shows the alphabet letters in a popup list. When a letter is tapped, it scrolls the popup
 * owner's list to the matching position and then hides the popup.
 */
package com.dw.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dw.IdRes;
import com.dw.R;

class AlphabetIndexAdapter extends BaseArrayAdapter implements View.OnClickListener
{
	final AlphabetIndexPopup owner;
	
	public AlphabetIndexAdapter(AlphabetIndexPopup owner) {
		super(owner.listView.getContext(), R.layout.alphabet_index_item, IdRes.text1, com.dw.util.Alphabet.letters);
		this.owner = owner;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = super.getView(position, convertView, parent);
		
		// The colour is set only when a row is newly inflated, and recycled rows keep the colour
		// they got then.
		if(owner.textColor != null && convertView == null)
		{
			TextView text = (TextView)v.findViewById(IdRes.text1);
			text.setTextColor(owner.textColor);
		}
		
        // The position is stored as the tag so that onClick can read back which letter was tapped,
        // since one adapter instance is the listener for every row.
        v.setTag(position);
        v.setOnClickListener(this);		
		
		return v;		
	}

	@Override
	public void onClick(View v)
	{
		int position = (Integer)v.getTag();
		
		final AlphabetIndexPopup owner = this.owner;
		final ListAdapter adapter = owner.adapter;
		
		// ExtendedSectionIndexer is tested first because it is also a SectionIndexer. The letter
		// index goes to getPositionForIndex there and is used as a section number otherwise. An
		// adapter of neither kind just closes the popup.
		if(adapter instanceof ExtendedSectionIndexer)
		{
			ExtendedSectionIndexer indexer = (ExtendedSectionIndexer)adapter;
			int pos = indexer.getPositionForIndex(position);
			owner.listView.setSelection(pos);
		}
		else if (adapter instanceof SectionIndexer)
		{
			SectionIndexer indexer = (SectionIndexer)adapter;
			int pos = indexer.getPositionForSection(position);
			owner.listView.setSelection(pos);
		}
		
		owner.hide();
	}
}
