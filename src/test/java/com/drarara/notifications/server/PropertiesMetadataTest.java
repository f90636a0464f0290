/*
 * Tests how PropertiesMetadata converts between stored text and typed values for the test server's
 * server and notification properties, which are read once from the registry before all tests.
 * fromString parses by declared type, and toString gives text that fromString reads back.
 */
package com.drarara.notifications.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.drarara.notifications.message.Roles;
import com.drarara.notifications.testfwk.RoleImpl;
import com.drarara.platform.secrets.Secret;

import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PropertiesMetadataTest {

    private static PropertiesMetadata server;

    private static PropertiesMetadata notification;

    @BeforeAll
    static void readMetadata() throws Exception {
        // Must come before the metadata reads, which need the test plug-in in the registry.
        NotificationServerRegistryTest.installRegistry();
        server = NotificationServerRegistry.getServerPropertiesMetadata(NotificationServerRegistryTest.ID, Locale.ENGLISH);
        notification = NotificationServerRegistry.getNotificationPropertiesMetadata(NotificationServerRegistryTest.ID,
                Locale.ENGLISH);
    }

    @Test
    void convertsPlainTypes() {
        assertEquals("bob", server.fromString("user", "bob"));
        assertEquals(Boolean.TRUE, server.fromString("secure", "TRUE"));
        // Text other than true, such as yes, reads as FALSE rather than failing.
        assertEquals(Boolean.FALSE, server.fromString("secure", "yes"));
        assertEquals(30L, server.fromString("timeout", "30"));
        assertEquals(0.5, server.fromString("ratio", "0.5"));
        assertEquals("ERROR", notification.fromString("level", "ERROR"));
        // A name the metadata does not declare comes back unchanged as a string.
        assertEquals("as is", server.fromString("undeclared", "as is"));
        // Blank text converts to null before any parsing, while text that is not a number fails
        // with NumberFormatException.
        assertNull(server.fromString("timeout", "  "));
        assertThrows(NumberFormatException.class, () -> server.fromString("timeout", "soon"));
        assertEquals("30", server.toString("timeout", 30L));
        assertNull(server.toString("timeout", null));
    }

    @Test
    void convertsPasswordsAndProperties() {
        // A password converts to a Secret made from the text, not to a looked-up value, and
        // toString gives the same text back.
        final Object secret = server.fromString("password", "vault:db");
        assertEquals(Secret.fromString("vault:db"), secret);
        assertEquals("vault:db", server.toString("password", secret));

        // A Properties value parses from key=value lines and survives the round trip through
        // toString.
        final Properties extra = (Properties) server.fromString("extra", "a=1\nb=two");
        assertEquals("two", extra.getProperty("b"));
        assertEquals(extra, server.fromString("extra", server.toString("extra", extra)));
    }

    @Test
    void resolvesRolesThroughTheRoleProvider() {
        final PropertiesMetadata meta = NotificationServerRegistry
                .getNotificationPropertiesMetadata(NotificationServerRegistryTest.ID, Locale.ENGLISH);
        // Without a provider the text stays as it is.
        assertEquals("admins,ghosts", meta.fromString("to", "admins,ghosts"));

        // This provider knows only admins, so ghosts maps to null and is left out of the Roles.
        meta.setRoleProvider(name -> "admins".equals(name) ? new RoleImpl(name, List.of("root@example.org")) : null);
        final Roles roles = assertInstanceOf(Roles.class, meta.fromString("to", "admins,ghosts"));
        assertEquals(Set.of("admins"), Set.copyOf(roles.getNames()));
        assertEquals(List.of("root@example.org"), List.copyOf(roles.getRole("admins").getEmail()));
        // toString writes back only the names that resolved.
        assertEquals("admins", meta.toString("to", roles));
    }
}
