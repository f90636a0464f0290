/*
 * Looks up a Role by name; the message factory hands it to PropertiesMetadata.
 */
package com.drarara.notifications.message;

public interface RoleProvider {

    Role getRole(String roleName);
}
