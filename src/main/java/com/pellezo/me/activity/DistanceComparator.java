/*
 * Raw Comparator that orders MomentModel items by ascending distance through the distance value's
 * own compareTo, so the nearest sort first.
 */
package com.pellezo.me.activity;

import com.pellezo.me.domain.MomentModel;

import java.util.Comparator;

class DistanceComparator implements Comparator {
    final AroundSearchListener owner;

    public int compareDistance(MomentModel a, MomentModel b) {
		return a.getDistance().compareTo(b.getDistance());
	}

	@Override
	public int compare(Object a, Object b) {
		return this.compareDistance((MomentModel) a, (MomentModel) b);
	}

	DistanceComparator(AroundSearchListener owner) {
		this.owner = owner;
	}
}
