/*
 * Exposes a role's name and its collection of email strings.
 */
package com.drarara.notifications.message;

import java.util.Collection;

public interface Role {

    String getName();

    Collection<String> getEmail();
}
