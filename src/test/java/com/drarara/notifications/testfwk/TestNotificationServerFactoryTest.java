/*
 * Checks the test framework's factories, which build setup info and messages straight from typed
 * maps without metadata or secrets. It also checks the impl classes used directly.
 */
package com.drarara.notifications.testfwk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.drarara.notifications.impl.NotificationMessageImpl;
import com.drarara.notifications.impl.NotificationServerSetupInfoImpl;
import com.drarara.notifications.message.NotificationMessage;
import com.drarara.notifications.message.Roles;
import com.drarara.notifications.server.NotificationServerSetupInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TestNotificationServerFactoryTest {

    @Test
    void buildsSetupInfoAndMessagesStraightFromMaps() {
        final Map<String, Object> setup = new HashMap<>(Map.of("host", "mail"));
        final NotificationServerSetupInfo info = TestNotificationServerFactory.getTestNotificationServerSetupInfo(setup);
        // info is expected to keep the value it was built with, despite this later change to the
        // map.
        setup.put("host", "changed");
        assertEquals("mail", info.getMandatoryPropertyValue("host"));
        assertEquals(25L, info.getPropertyValue("port", 25L));
        // An absent name takes the default in getPropertyValue but makes getMandatoryPropertyValue
        // throw.
        assertThrows(IllegalArgumentException.class, () -> info.getMandatoryPropertyValue("port"));

        final Roles to = new Roles(List.of(new RoleImpl("ops", List.of("ops@example.org"))));
        final NotificationMessage message = TestNotificationServerFactory.getTestNotificationMessage(Map.of("to", to),
                "Hello ${name}", new HashMap<>(Map.of("name", "Ann")));
        // Values pass through as given, with no conversion or role lookup.
        assertEquals(to, message.getPropertyValue("to"));
        assertEquals("Hello Ann", message.getPayload());

        // The impl classes keep their maps by reference and stand where the classes are expected.
        final NotificationServerSetupInfo byReference = new NotificationServerSetupInfoImpl(setup);
        // Built directly, the setup info reads the caller's map, so the earlier change shows here.
        assertEquals("changed", byReference.getMandatoryPropertyValue("host"));
        final NotificationMessage impl = new NotificationMessageImpl(Map.of(), "Bye ${name}",
                new HashMap<>(Map.of("name", "Bob")));
        assertEquals("Bye Bob", impl.getPayload());
    }
}
