/*
 * Tests the static NotificationServerRegistry against the test plug-in's contributions: the server
 * definition list, lookup by id, description and legal notice, instance creation and both kinds of
 * property metadata. The plug-in contributes two servers: test.server, whose class is
 * RecordingServer, and test.notAServer, whose class the registry refuses as a server.
 * FactoriesTest and PropertiesMetadataTest call installRegistry too, and ExtensionRegistryHost
 * adds each contributor once, so later calls add nothing.
 */
package com.drarara.notifications.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarara.notifications.example.ExtensionRegistryHost;
import com.drarara.notifications.message.NotificationMessage;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class NotificationServerRegistryTest {

    /**
     * The id of the test plug-in's main server; the other test classes reuse it.
     */
    static final String ID = "test.server";

    /** The server class that the test plug-in contributes. */
    public static class RecordingServer implements NotificationServer {
        /**
         * Every method is empty: the tests only need a class the registry can instantiate.
         */
        @Override
        public void setUp(final NotificationServerSetupInfo setupInfo) {
        }

        @Override
        public void send(final NotificationMessage message) {
        }

        @Override
        public void ping(final String pluginId, final String server) {
        }

        @Override
        public void tearDown() {
        }
    }

    /** Installs the registry with the test plug-in; the other registry tests share it. */
    @BeforeAll
    static void installRegistry() throws Exception {
        // The first call from any test class starts the registry with the library's plugin.xml;
        // the test plug-in is then added once.
        ExtensionRegistryHost.install("com.drarara.notifications.test", "test-plugin/plugin.xml");
    }

    @Test
    void listsTheContributedServers() {
        final List<NotificationServerDef> defs = NotificationServerRegistry.getNotificationServerDefs();
        // Two definitions are expected, with test.server first and the server without role
        // notification second.
        assertEquals(2, defs.size());
        final NotificationServerDef def = defs.get(0);
        assertEquals(ID, def.getID());
        assertEquals("Test server", def.getName());
        assertEquals(RecordingServer.class.getName(), def.getClassName());
        assertEquals("Tester", def.getProviderName());
        assertEquals("icons/test.png", def.getIconResourceName());
        assertTrue(def.isRoleNotificationSupported());
        // Expected as the contributor name followed by the extension's own id, testServers.
        assertEquals("com.drarara.notifications.test.testServers", def.getExtensionUniqueID());
        assertFalse(defs.get(1).isRoleNotificationSupported());
    }

    @Test
    void findsADefinitionByIdAndRefusesUnknownAndNullIds() {
        assertEquals("Not a server", NotificationServerRegistry.getNotificationServerDef("test.notAServer").getName());
        // An unknown id throws NoSuchNotificationServerException, and its message is the id
        // itself.
        assertEquals("nope", assertThrows(NoSuchNotificationServerException.class,
                () -> NotificationServerRegistry.getNotificationServerDef("nope")).getMessage());
        final RuntimeException nullId = assertThrows(RuntimeException.class,
                () -> NotificationServerRegistry.getNotificationServerDef(null));
        // A null id also fails, but with some other runtime exception, so catching the no-such
        // type does not cover it.
        assertFalse(nullId instanceof NoSuchNotificationServerException);
    }

    @Test
    void readsDescriptionAndLegalNotice() {
        assertEquals("Records what it is sent.", NotificationServerRegistry.getDescription(ID, Locale.ENGLISH));
        assertEquals("Test only.", NotificationServerRegistry.getLegalNotice(ID, Locale.GERMAN));
        // A server that declares no description gives null, while an unknown id throws.
        assertNull(NotificationServerRegistry.getDescription("test.notAServer", Locale.ENGLISH));
        assertThrows(NoSuchNotificationServerException.class,
                () -> NotificationServerRegistry.getLegalNotice("nope", Locale.ENGLISH));
    }

    @Test
    void createsANewInstanceEachTimeAndRefusesOtherClasses() {
        final NotificationServer server = NotificationServerRegistry.getNewNotificationServerInstance(ID);
        assertInstanceOf(RecordingServer.class, server);
        assertNotSame(server, NotificationServerRegistry.getNewNotificationServerInstance(ID));
        // A contributed class that is not a NotificationServer is refused with this message.
        assertEquals("class is not an instance of NotificationServer", assertThrows(RuntimeException.class,
                () -> NotificationServerRegistry.getNewNotificationServerInstance("test.notAServer")).getMessage());
    }

    @Test
    void readsThePropertyMetadata() {
        final PropertiesMetadata server = NotificationServerRegistry.getServerPropertiesMetadata(ID, Locale.ENGLISH);
        assertEquals("User", server.getLabel("user"));
        assertEquals("Who logs in", server.getDescription("user"));
        assertTrue(server.isMandatory("user"));
        assertFalse(server.isMandatory("timeout"));
        assertEquals(Long.class, server.getPropertyClass("timeout"));
        // getIndex gives each property's declared order, which callers use for sorting.
        assertEquals(2, server.getIndex("timeout"));
        assertTrue(NotificationServerRegistry.isPasswordServerProperty(ID, "password"));
        assertFalse(NotificationServerRegistry.isPasswordServerProperty(ID, "user"));

        // A null locale is accepted.
        final PropertiesMetadata notification = NotificationServerRegistry.getNotificationPropertiesMetadata(ID, null);
        assertEquals(List.of("level", "to", "subject", "count", "token", "note"),
                notification.getPropertyNames().stream().sorted((a, b) -> notification.getIndex(a)
                        - notification.getIndex(b)).toList());
        // LOV values keep their declared order.
        assertEquals(List.of("WARN", "ERROR", "INFO"), notification.getLovValues("level"));
        // An LOV never reads isSubstitutionEnabled.
        assertFalse(notification.isSubstitution("level"));
        // subject is declared as substituted; note is not.
        assertTrue(notification.isSubstitution("subject"));
        assertFalse(notification.isSubstitution("note"));
        // A server that declares no server properties gives empty metadata, not null.
        assertTrue(NotificationServerRegistry.getServerPropertiesMetadata("test.notAServer", Locale.ENGLISH)
                .getPropertyNames().isEmpty());
    }
}
