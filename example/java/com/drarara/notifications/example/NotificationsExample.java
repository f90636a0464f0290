/*
 * Runs the library end to end against the example plug-in's console server. It installs the
 * extension registry with the example plug-in, prints each contributed server definition, and
 * prints the console server's description, legal notice and both kinds of property metadata. It
 * then builds setup info and a notification message from string maps and drives a fresh server
 * instance through setUp, ping, send and tearDown. The registry must be installed first, because
 * the static NotificationServerRegistry calls read it. One SecretsManagementService is handed to
 * both factories, so the password stored under the plug-in's secret context is the one that setup
 * resolves.
 */
package com.drarara.notifications.example;

import com.drarara.notifications.message.NotificationMessage;
import com.drarara.notifications.message.NotificationMessageFactory;
import com.drarara.notifications.message.Role;
import com.drarara.notifications.message.RoleProvider;
import com.drarara.notifications.secret.NotificationServerSecretContextFactory;
import com.drarara.notifications.server.NotificationServer;
import com.drarara.notifications.server.NotificationServerDef;
import com.drarara.notifications.server.NotificationServerRegistry;
import com.drarara.notifications.server.NotificationServerSetupInfo;
import com.drarara.notifications.server.NotificationServerSetupInfoFactory;
import com.drarara.notifications.server.PropertiesMetadata;
import com.drarara.notifications.testfwk.RoleImpl;
import com.drarara.platform.secrets.Secret;
import com.drarara.platform.secrets.SecretsManagementService;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The whole flow, as a notification processor runs it, over the example plug-in's server.
 */
public final class NotificationsExample {

    /**
     * Every registry lookup and secret context below is keyed by this plug-in id.
     */
    private static final String SERVER_ID = "com.drarara.notifications.example.console";

    private NotificationsExample() {
    }

    public static void main(final String[] args) throws Exception {
        // Must run before any registry call. The first call creates the registry with the
        // library's plugin.xml, then adds the example plug-in; a later call with the same
        // contributor name adds nothing.
        ExtensionRegistryHost.install("com.drarara.notifications.example", "example-plugin/plugin.xml");

        for (final NotificationServerDef def : NotificationServerRegistry.getNotificationServerDefs()) {
            System.out.println(def + ", role notification=" + def.isRoleNotificationSupported());
        }
        System.out.println("description: " + NotificationServerRegistry.getDescription(SERVER_ID, Locale.ENGLISH));
        System.out.println("legal notice: " + NotificationServerRegistry.getLegalNotice(SERVER_ID, Locale.ENGLISH));
        // Server properties are what setUp receives; notification properties are the per-message
        // ones that createNotificationMessage converts below.
        printProperties("server", NotificationServerRegistry.getServerPropertiesMetadata(SERVER_ID, Locale.ENGLISH));
        printProperties("notification",
                NotificationServerRegistry.getNotificationPropertiesMetadata(SERVER_ID, Locale.ENGLISH));

        // The stored configuration holds a reference to the password; the secrets service holds its value.
        final SecretsManagementService secrets = new SecretsManagementService();
        // The secret is stored under the plug-in's own context, because setup resolution looks it
        // up only there; FactoriesTest shows that a secret stored for another plug-in is not
        // found.
        secrets.storeSecretData(NotificationServerSecretContextFactory.getSecretContext(SERVER_ID),
                Secret.fromString("console-password"), "s3cret");
        // Each stored value is text. The factory converts it by the type declared in the server
        // property metadata, and a password property's value, here a secret name, is replaced by
        // the value stored under that name.
        final NotificationServerSetupInfo setupInfo = new NotificationServerSetupInfoFactory(secrets)
                .createSetupInfo(SERVER_ID, Map.of("host", "localhost", "port", "2525", "verbose", "true",
                        "password", "console-password"));

        final Map<String, Role> roles = Map.of(
                "admins", new RoleImpl("admins", List.of("root@example.org", "ops@example.org")),
                "stewards", new RoleImpl("stewards", List.of("data@example.org")));
        // Lookup by role name: a name missing from the map gives null, and PropertiesMetadataTest
        // shows such a name is left out of the resolved Roles rather than failing.
        final RoleProvider roleProvider = roles::get;
        final Map<String, Object> content = new HashMap<>();
        content.put("job", "nightly import");
        content.put("failedRows", List.of(12L, 40L));
        content.put("at", new Date());
        // Where the metadata enables substitution, property text is evaluated against the content
        // before it is converted, so the subject would read Job nightly import failed. A blank
        // footer converts to null. In the payload, Format is bound to the formatter, so the list
        // prints as 12,40 and the date prints in XSD date-time form.
        final NotificationMessage message = new NotificationMessageFactory(secrets).createNotificationMessage(
                SERVER_ID,
                Map.of("priority", "HIGH", "to", "admins,stewards", "subject", "Job ${job} failed", "footer", " "),
                "Job ${job} failed at ${Format.toString(at)} on rows ${Format.toString(failedRows)}.", content,
                roleProvider);

        // Each call gives a new instance, so the state that setUp stores belongs to this instance
        // alone.
        final NotificationServer server = NotificationServerRegistry.getNewNotificationServerInstance(SERVER_ID);
        // setUp has to come before ping: PrintingNotificationServer's ping throws
        // PingFailedException while it holds no setup info, and tearDown clears that info again.
        server.setUp(setupInfo);
        server.ping(SERVER_ID, "localhost");
        server.send(message);
        server.tearDown();
    }

    /**
     * Sorts by each property's declared index rather than by the set's own iteration order; the
     * one-of clause is added only when getLovValues is non-null.
     */
    private static void printProperties(final String kind, final PropertiesMetadata meta) {
        meta.getPropertyNames().stream().sorted(Comparator.comparingInt(meta::getIndex))
                .forEach(name -> System.out.println(kind + " property " + meta.getIndex(name) + " " + name + ": "
                        + meta.getLabel(name) + " (" + meta.getPropertyClass(name).getSimpleName()
                        + (meta.isMandatory(name) ? ", mandatory" : "")
                        + (meta.isSubstitution(name) ? ", substituted" : "")
                        + (meta.getLovValues(name) != null ? ", one of " + meta.getLovValues(name) : "")
                        + (meta.isPassword(name) ? ", password" : "") + ") " + meta.getDescription(name)));
    }
}
