/*
 * Sorts networks by state code in descending order, or by quality in descending order when the
 * states match. If two networks differ in both state and quality and one has quality 0, the one
 * with quality 0 goes last. E.g. connected (3) comes before failed (1), and among idle networks
 * quality 80 comes before 40.
 */
package com.dw.wifiaudio;

import com.dw.util.ListComparer;

import java.util.Comparator;

class WifiNetworkComparator implements Comparator {
	final WifiListFragment owner;

	WifiNetworkComparator(WifiListFragment owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareNetworks((WifiNetwork) lhs, (WifiNetwork) rhs);
	}

	public int compareNetworks(WifiNetwork lhs, WifiNetwork rhs) {
		int result;

		if (rhs.state != lhs.state) {
			// Quality 0 goes last only when the qualities differ, so two networks with quality 0
			// still sort by state.
			if (lhs.quality != rhs.quality) {
				if (lhs.quality == 0) {
					return 1;
				} else if (rhs.quality == 0) {
					return -1;
				}
			}
			result = -ListComparer.compare(lhs.state, rhs.state);
		} else {
			result = -ListComparer.compare(lhs.quality, rhs.quality);
		}

		return result;
	}
}
