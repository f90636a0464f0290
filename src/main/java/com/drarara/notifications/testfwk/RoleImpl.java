/*
 * A simple Role for tests that holds a name and a read-only view of the mail addresses it was
 * built with.
 */
package com.drarara.notifications.testfwk;

import com.drarara.notifications.message.Role;

import java.util.Collection;
import java.util.Collections;

/**
 * A Role Implementation
 */
public class RoleImpl implements Role {

	private String name;
	private Collection<String> mails;

	public RoleImpl(String name, Collection<String> mails) {
		this.name = name;
		// The view wraps the caller's collection, so later changes to it still show through, and a
		// null collection throws NullPointerException.
		this.mails = Collections.unmodifiableCollection(mails);
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public Collection<String> getEmail() {
		return this.mails;
	}

}
