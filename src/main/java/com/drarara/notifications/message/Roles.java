/*
 * Indexes roles by name for lookup and listing.
 */
package com.drarara.notifications.message;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Collection;

public class Roles {

	private final ImmutableMap<String, Role> roles;

	public Roles(final Collection<Role> roles) {
		// Guava's uniqueIndex throws on two roles sharing a name, or on a null name; the index
		// keeps the input order.
		this.roles = Maps.uniqueIndex(roles, Role::getName);
	}

	public Collection<Role> getRoles() {
		return roles.values();
	}

	public Role getRole(final String name) {
		return roles.get(name);
	}

	public Collection<String> getNames() {
		return roles.keySet();
	}
}
