package com.drarara.notifications.message;

import com.drarara.commons.util.groovy.GroovyEvaluatorService;
import com.drarara.commons.util.groovy.SecuredAnnotationCustomizer;
import com.drarara.commons.util.lang.SystemProperties;

import java.util.Map;

import org.codehaus.groovy.control.CompilerConfiguration;
import org.kohsuke.groovy.sandbox.SandboxTransformer;

/**
 * Helper to substitute string with a script and content.
 *
 */
public class SubstitutionHelper {

    private SubstitutionHelper() {
        // constructor not allowed.
    }

    /**
     * <code>true</code>, if the groovy evaluation is secured. The property can not
     * be changed after startup.
     */
    private static final boolean SECURED = SystemProperties.booleanProp("com.drarara.mdm.scripting.secured", true);

    /**
     * Performs substitution based on content using groovy Language.
     *
     * @param value
     *            the value to substitute. null is possible.
     * @param notificationContent
     *            the substitution content
     * @return the substituted value.
     */
    public static String substitute(final String value, final Map<String, Object> notificationContent) {
        // The content map must be mutable; any existing "Format" entry is replaced on every call.
        notificationContent.put("Format", NotificationMessageFormatter.INSTANCE);
        // groovyEvaluatorService is set after SECURED because it is declared later; declared above
        // SECURED, it would read false and get no compiler configuration.
        return groovyEvaluatorService.evaluateString(value, notificationContent);
    }

    /**
     * The service performing the evaluation.
     */
    private static final GroovyEvaluatorService groovyEvaluatorService = new GroovyEvaluatorService(
            SubstitutionHelper.class.getClassLoader(), //
            SECURED ? createCompilerConfiguration() : null,
            GroovyEvaluatorService.Options.HARD_CACHING_AND_EVALUATIONS_NOT_CACHED);

    /**
     * Creates the sandboxed compiler configuration used for secured evaluation.
     * 
     * @return the intitialized {@link CompilerConfiguration}
     */
    static CompilerConfiguration createCompilerConfiguration() {
        final CompilerConfiguration config = new CompilerConfiguration();
        // The sandbox transformer rewrites script calls so they can be intercepted at run time;
        // the secured customizer is applied alongside it.
        config.addCompilationCustomizers(new SandboxTransformer());
        config.addCompilationCustomizers(new SecuredAnnotationCustomizer());
        return config;
    }
}
