/*
 * Tests NotificationServerSetupInfoFactory and NotificationMessageFactory against the test
 * plug-in's metadata. Stored string maps are converted by declared type, password names are
 * resolved in the plug-in's secret context, and notification text is substituted against the
 * content before it is converted. The registry is installed once through
 * NotificationServerRegistryTest, so metadata lookups for test.server succeed. JUnit creates a new
 * instance for each test method, so each test works with its own SecretsManagementService.
 */
package com.drarara.notifications.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarara.notifications.message.NotificationMessage;
import com.drarara.notifications.message.NotificationMessageFactory;
import com.drarara.notifications.message.Roles;
import com.drarara.notifications.secret.NotificationServerSecretContextFactory;
import com.drarara.notifications.testfwk.RoleImpl;
import com.drarara.platform.secrets.Secret;
import com.drarara.platform.secrets.SecretsManagementService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FactoriesTest {

    private static final String ID = NotificationServerRegistryTest.ID;

    private final SecretsManagementService secrets = new SecretsManagementService();

    @BeforeAll
    static void installRegistry() throws Exception {
        NotificationServerRegistryTest.installRegistry();
    }

    @Test
    void buildsSetupInfoWithPasswordsResolvedInThePluginsContext() {
        secrets.storeSecretData(NotificationServerSecretContextFactory.getSecretContext(ID), Secret.fromString("db"),
                "s3cret");
        // password holds a secret's name, not its value; ratio is blank to show how blank text
        // converts.
        final Map<String, String> stored = Map.of("user", "bob", "password", "db", "timeout", "30", "ratio", " ");

        final NotificationServerSetupInfo info = new NotificationServerSetupInfoFactory(secrets).createSetupInfo(ID,
                stored);
        assertEquals("s3cret", info.getPropertyValue("password"));
        assertEquals(30L, info.getPropertyValue("timeout"));
        // A blank value is kept as null: the default is only for absent names.
        assertNull(info.getPropertyValue("ratio", 1.0));
        assertEquals(Boolean.TRUE, info.getPropertyValue("secure", Boolean.TRUE));
        assertEquals("bob", info.getMandatoryPropertyValue("user"));
        // A mandatory read refuses a blank value just as it refuses an absent name.
        assertThrows(IllegalArgumentException.class, () -> info.getMandatoryPropertyValue("ratio"));
        // NotificationSeverSetupInfoFactory is expected to resolve the password the same way.
        assertEquals("s3cret", new NotificationSeverSetupInfoFactory(secrets).createSetupInfo(ID, stored)
                .getPropertyValue("password"));

        // Secrets are scoped per plug-in: one stored for another plug-in is not found.
        secrets.storeSecretData(NotificationServerSecretContextFactory.getSecretContext("other"),
                Secret.fromString("mail"), "x");
        // The name mail exists only in the other plug-in's context, so resolving it for ID throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new NotificationServerSetupInfoFactory(secrets)
                .createSetupInfo(ID, Map.of("password", "mail")));
    }

    @Test
    void buildsAMessageFromStoredProperties() {
        secrets.storeSecretData(NotificationServerSecretContextFactory.getSecretContext(ID), Secret.fromString("api"),
                "t0ken");
        final Map<String, Object> content = new HashMap<>(Map.of("job", "import", "rows", 2));
        // count is a template that gives 3 from rows = 2, token names a stored secret, and note is
        // blank.
        final Map<String, String> stored = Map.of("level", "ERROR", "to", "admins",
                "subject", "Job ${job} failed", "count", "${rows + 1}", "token", "api", "note", " ");

        final NotificationMessage message = new NotificationMessageFactory(secrets).createNotificationMessage(ID,
                stored, "${rows} rows of ${job}", content,
                name -> new RoleImpl(name, List.of(name + "@example.org")));
        assertEquals("Job import failed", message.getPropertyValue("subject"));
        // Substitution runs before conversion, so the evaluated text is what is parsed.
        assertEquals(3L, message.getPropertyValue("count"));
        assertEquals("t0ken", message.getPropertyValue("token"));
        // to resolves through the provider into a Roles whose admins role carries the single
        // address built from its name.
        assertEquals(List.of("admins@example.org"),
                List.copyOf(assertInstanceOf(Roles.class, message.getPropertyValue("to")).getRole("admins").getEmail()));
        // Blank text converts to null.
        assertNull(message.getPropertyValue("note"));
        assertEquals("2 rows of import", message.getPayload());
        // Creating the message added the Format binding to the caller's content map.
        assertTrue(content.containsKey("Format"));
    }

    @Test
    void messageFactoryReadsMetadataThroughItsOverridableLookup() {
        // Metadata built by hand with one LONG property. The overriding factory returns it instead
        // of reading the registry, so an id that was never registered still works.
        final PropertiesMetadata meta = new PropertiesMetadata();
        meta.addProperty("count", "LONG", false, null, null);
        final NotificationMessageFactory factory = new NotificationMessageFactory(secrets) {
            @Override
            protected PropertiesMetadata getNotificationPropertiesMetadata(final String pluginID) {
                return meta;
            }
        };
        // The factory accepts a null payload template and a null role provider here.
        final NotificationMessage message = factory.createNotificationMessage("unregistered",
                Map.of("count", "7"), null, new HashMap<>(), null);
        assertEquals(7L, message.getPropertyValue("count"));
    }
}
