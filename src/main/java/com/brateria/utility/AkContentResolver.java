/*
 * Subclasses Android's ContentResolver only to satisfy its constructor and provider hooks. Every
 * hook throws AbstractMethodError, so any operation that must acquire or release a provider fails.
 */
package com.brateria.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IContentProvider;

public class AkContentResolver extends ContentResolver {

	public AkContentResolver(Context context) {
		super(context);
	}

	@Override
	protected IContentProvider acquireProvider(Context context, String name) {
		// This is an Error rather than an Exception, so catch (Exception) blocks do not stop it.
		throw new AbstractMethodError();
	}

	@Override
	protected IContentProvider acquireUnstableProvider(Context context, String name) {
		throw new AbstractMethodError();
	}

	@Override
	public boolean releaseProvider(IContentProvider provider) {
		throw new AbstractMethodError();
	}

	@Override
	public boolean releaseUnstableProvider(IContentProvider icp) {
		throw new AbstractMethodError();
	}

	@Override
	public void unstableProviderDied(IContentProvider icp) {
		throw new AbstractMethodError();
	}

}
