package com.drarara.notifications.example;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * The host's part, done here as an Eclipse runtime does it: outside OSGi the Equinox extension
 * registry runs on its own. The registry holds the library's plugin.xml and the plug-ins
 * contributed to it, and is the one that Platform.getExtensionRegistry() returns.
 */
public final class ExtensionRegistryHost {

    /** The library's plug-in id, the namespace of its extension point. */
    private static final String LIBRARY_ID = "com.drarara.notifications";

    private static final Object MASTER_TOKEN = new Object();

    private static final Set<String> CONTRIBUTORS = new HashSet<>();

    private static IExtensionRegistry registry;

    private ExtensionRegistryHost() {
    }

    /**
     * Starts the registry with the library's plugin.xml, once, and adds the plug-in whose
     * plugin.xml is the given class path resource, once per contributor.
     */
    public static synchronized void install(final String contributorName, final String pluginXmlResource)
            throws CoreException, IOException {
        if (registry == null) {
            // The library reads translated attributes (getAttribute(name, locale)), which only a
            // multi-language registry serves.
            System.setProperty("eclipse.registry.MultiLanguage", "true");
            registry = RegistryFactory.createRegistry(null, MASTER_TOKEN, null);
            RegistryFactory.setDefaultRegistryProvider(() -> registry);
            contribute(LIBRARY_ID, "plugin.xml");
        }
        contribute(contributorName, pluginXmlResource);
    }

    private static void contribute(final String contributorName, final String resource) throws IOException {
        if (!CONTRIBUTORS.add(contributorName)) {
            return;
        }
        try (InputStream in = ExtensionRegistryHost.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new FileNotFoundException(resource);
            }
            if (!registry.addContribution(in, ContributorFactorySimple.createContributor(contributorName), false,
                    resource, null, MASTER_TOKEN)) {
                throw new IllegalStateException("The registry refused " + resource);
            }
        }
    }
}
