/*
 * RxJava Action1 that passes each emitted Boolean to ShopkeeperActivity.setShopStatus; instances
 * come only from create, and a non-Boolean or null value throws on the cast or unboxing.
 */
package com.pellezo.me.activity;

import rx.functions.Action1;

final class ShopkeeperStatusAction implements Action1 {
    private final ShopkeeperActivity activity;

    private ShopkeeperStatusAction(ShopkeeperActivity activity) {
		this.activity = activity;
	}

	public static Action1 create(ShopkeeperActivity activity) {
		return new ShopkeeperStatusAction(activity);
	}

	@Override
	public void call(Object value) {
		activity
				.setShopStatus(((Boolean) value).booleanValue());
	}
}
