package com.galnerex.interactive.ui.presenter;

import com.ixnevel.corelib.entity.BaseEntity;

final class EntityUnwrapFunction implements c.a.d.g {
	private static final EntityUnwrapFunction instance = new EntityUnwrapFunction();

	public static c.a.d.g getInstance() {
		return instance;
	}

	private EntityUnwrapFunction() {
	}

	@Override
	public Object apply(Object t) throws Exception {
		return WorkPresenter.access$4600((BaseEntity) t);
	}

}
