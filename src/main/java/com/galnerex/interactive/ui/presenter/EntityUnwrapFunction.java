/*
 * A singleton RxJava Function that maps a BaseEntity to its data field; apply throws
 * ClassCastException for any other input type.
 */
package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.entity.BaseEntity;

final class EntityUnwrapFunction implements io.reactivex.functions.Function {
	private static final EntityUnwrapFunction instance = new EntityUnwrapFunction();

	public static io.reactivex.functions.Function getInstance() {
		return instance;
	}

	private EntityUnwrapFunction() {
	}

	@Override
	public Object apply(Object t) throws Exception {
		return ((BaseEntity) t).data;
	}

}
