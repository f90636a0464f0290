/*
 * Checks that a message payload is a Groovy template over the content, and that secured evaluation
 * refuses annotated scripts before their code can run.
 */
package com.drarara.notifications.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SubstitutionTest {

    @Test
    void payloadIsATemplateOverTheContentWithFormatBound() {
        final Map<String, Object> content = new HashMap<>(Map.of("job", "import", "rows", List.of(3L, 9L)));
        final NotificationMessage message = new NotificationMessage(Map.of(),
                "${job}: rows ${Format.toString(rows)}<% if (rows.size() > 1) { %>, several<% } %>", content);
        assertEquals("import: rows 3,9, several", message.getPayload());
        // Building the message puts the formatter into the caller's content map under Format, so
        // that map must be mutable.
        assertSame(NotificationMessageFormatter.INSTANCE, content.get("Format"));

        content.put("job", "changed");
        // The payload does not follow changes made to the content after the message was built.
        assertEquals("import: rows 3,9, several", message.getPayload());
        // A blank template gives a null payload, not an empty string.
        assertNull(new NotificationMessage(Map.of(), " ", content).getPayload());
    }

    @Test
    void securedEvaluationRefusesAnnotations() {
        final String payload = "<% @groovy.transform.ASTTest(value = { System.setProperty('substitution.ran', 'yes') })"
                + " def x = 1 %>${x}";
        final RuntimeException refused = assertThrows(RuntimeException.class,
                () -> SubstitutionHelper.substitute(payload, new HashMap<>()));
        assertTrue(refused.getMessage().contains("Annotations are not allowed"), refused.getMessage());
        // The property is still unset, which shows the annotation's code never ran while the
        // script compiled.
        assertNull(System.getProperty("substitution.ran"));
    }
}
