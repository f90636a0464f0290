package com.drarara.notifications.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * This class lists the registered plugin through extensions.
 *
 * It should be used to retrieve the server associated to notification message
 * internally to the notification processor.
 *
 * <p>
 * It is closely coupled to the plugin.xml definition file located in the
 * project root module.
 * <p>
 * <i>Don't forget to modify both if needed !</i>
 * <p>
 * <strong>Don't modify the extension point id or plugin.xml will be
 * broken</strong>
 *
 */
public class NotificationServerRegistry {

    /**
     * Attribute holding the server class of an extension element.
     */
    private static final String CLASS = "class";

    /**
     * Don't forget to adapt the extension point id in plugin.xml.
     */
    private static final String EXTENSION_POINT_ID = "com.drarara.notifications.notificationServer";

    private NotificationServerRegistry() {
        // now constructor for helper class
    }

    /**
     * Gets all the available plugin notification server definition.
     *
     * @return plugin definition to be used when we need to list all plugins.
     */
    public static List<NotificationServerDef> getNotificationServerDefs() {
        final ArrayList<NotificationServerDef> ret = new ArrayList<>();

        final IExtensionRegistry registry = Platform.getExtensionRegistry();
        final IExtensionPoint extensionPoint = registry.getExtensionPoint(EXTENSION_POINT_ID);
        // A missing extension point means the platform is misconfigured, so this fails instead of
        // returning an empty list.
        if (extensionPoint == null) {
            throw new RuntimeException(
                "Severe Error: no Extension point found with ID: " + EXTENSION_POINT_ID);
        }
        // An invalid extension point gives an empty list instead.
        if (extensionPoint.isValid()) {
            final IExtension[] extensions = extensionPoint.getExtensions();
            for (final IExtension extension : extensions) {
                // Invalid extensions and elements are skipped silently; each valid element becomes
                // one definition, so one extension may contribute several servers.
                if (extension.isValid()) {
                    final String extensionID = extension.getUniqueIdentifier();

                    for (final IConfigurationElement element : extension.getConfigurationElements()) {
                        if (element.isValid()) {
                            // Attributes are copied as they are; absent ones arrive as null.
                            ret.add(new NotificationServerDef(extensionID, //
                                element.getAttribute("id"), //
                                element.getAttribute("name"), //
                                element.getAttribute(CLASS), //
                                element.getAttribute("providerName"), //
                                element.getAttribute("icon"), //
                                element.getAttribute("supportRoleNotification")));
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Gets the definition of the plugin associated to the plugin notification server
     * id.
     *
     * @param pluginId The plugin notification server Id.
     * @return The plugin definition of the server we are looking for.
     * @throws NoSuchNotificationServerException if the searched id can not be found
     */
    public static NotificationServerDef getNotificationServerDef(final String pluginId)
        throws NoSuchNotificationServerException {
        // Throws NoSuchNotificationServerException when no valid element has this id.
        final IConfigurationElement element = getNotificationServerConfigurationElement(pluginId);
        // Same attribute mapping as getNotificationServerDefs; keep both in step with plugin.xml.
        return new NotificationServerDef(element.getDeclaringExtension().getUniqueIdentifier(), //
            element.getAttribute("id"), //
            element.getAttribute("name"), //
            element.getAttribute(CLASS), //
            element.getAttribute("providerName"), //
            element.getAttribute("icon"), //
            element.getAttribute("supportRoleNotification"));
    }

    /**
     * Gets the description of the plugin for a given locale.
     *
     * @param pID The plugin ID.
     * @param pLocale The locale.
     * @return The plugin description.
     * @throws NoSuchNotificationServerException if the searched id can not be found
     */
    public static String getDescription(final String pID, final Locale pLocale)
        throws NoSuchNotificationServerException {
        final IConfigurationElement element = getNotificationServerConfigurationElement(pID);
        // Checked again because registry contents can change as plugins come and go; an element
        // that has become invalid is reported as not found.
        if (element.isValid()) {
            final IConfigurationElement[] descs = element.getChildren("description");
            if (descs.length > 0) {
                // Only the first description child is read, and the locale string selects its
                // translation; null when there is none.
                return descs[0].getValue(pLocale.toString());
            } else {
                return null;
            }
        }
        throw new NoSuchNotificationServerException(pID);
    }

    /**
     * Gets the legal notice of the plugin for a given locale.
     *
     * @param pID The plugin ID.
     * @param pLocale The locale.
     * @return The plugin legal notice.
     * @throws NoSuchNotificationServerException if the searched id can not be found
     */
    public static String getLegalNotice(final String pID, final Locale pLocale)
        throws NoSuchNotificationServerException {
        final IConfigurationElement element = getNotificationServerConfigurationElement(pID);
        if (element.isValid()) {
            final IConfigurationElement[] legalNotices = element.getChildren("legalNotice");
            if (legalNotices.length > 0) {
                // Same rules as getDescription: first legalNotice child only, null when absent.
                return legalNotices[0].getValue(pLocale.toString());
            } else {
                return null;
            }
        }
        throw new NoSuchNotificationServerException(pID);
    }

    private static IConfigurationElement getNotificationServerConfigurationElement(final String pID)
        throws NoSuchNotificationServerException {
        // A null id fails with a plain RuntimeException, not NoSuchNotificationServerException, so
        // callers catching only the latter will not see it.
        if (pID == null) {
            throw new RuntimeException("id cannot be null.");
        }
        final IExtensionRegistry registry = Platform.getExtensionRegistry();
        final IExtensionPoint extensionPoint = registry.getExtensionPoint(EXTENSION_POINT_ID);
        if (extensionPoint == null) {
            throw new RuntimeException(
                "Severe Error: no Extension point found with ID: " + EXTENSION_POINT_ID);
        }
        if (extensionPoint.isValid()) {
            // Scans elements of all extensions; the first valid one whose id matches wins, so a
            // duplicate id further on is never reached.
            for (final IConfigurationElement element : extensionPoint.getConfigurationElements()) {
                if (element.isValid()) {
                    if (pID.equals(element.getAttribute("id"))) {
                        return element;
                    }
                }
            }
        }
        // Also thrown when the extension point itself is invalid.
        throw new NoSuchNotificationServerException(pID);
    }

    /**
     * Gets a new notification server instance of the requested notification server
     * id.
     *
     * @param pId The server id.
     * @return the new instance.
     */
    public static NotificationServer getNewNotificationServerInstance(final String pId) {
        final IConfigurationElement configElem = getNotificationServerConfigurationElement(pId);
        Object instance = null;
        try {
            // Each call instantiates the class named by the "class" attribute anew; instances are
            // not shared between callers.
            instance = configElem.createExecutableExtension(CLASS);
        } catch (final CoreException e) {
            // CoreException is wrapped so callers need not declare it.
            throw new RuntimeException(e);
        }
        // A class that does not implement NotificationServer is rejected only after it has been
        // instantiated.
        if (instance instanceof NotificationServer) {
            return (NotificationServer) instance;
        }
        throw new RuntimeException("class is not an instance of NotificationServer");
    }

    /**
     * Gets the Properties metadata for a given server.
     *
     * @param pId The id of the server.
     * @param pLocale The locale use to gather properties and intl the meaning of
     *            property.
     * @return The properties metadata
     * @throws NoSuchNotificationServerException if no extension can be found for pId
     */
    public static PropertiesMetadata getServerPropertiesMetadata(final String pId, final Locale pLocale)
        throws NoSuchNotificationServerException {
        return getPropertiesMetadata(pId, pLocale, "serverProperties", "serverProperty");
    }

    /**
     * Indicate if the given notification server => Property name is a password.
     *
     * @param pluginId notification server id.
     * @param propertyName property name.
     * @return true if password, false otherwise.
     * @throws NoSuchNotificationServerException if no extension can be found for pId.
     */
    public static boolean isPasswordServerProperty(final String pluginId, final String propertyName)
        throws NoSuchNotificationServerException {
        // Builds the whole server metadata on every call, reading labels in the default locale.
        return getServerPropertiesMetadata(pluginId, Locale.getDefault()).isPassword(propertyName);
    }

    /**
     * Gets the properties metadata for a given notification.
     *
     * @param pId The id of the notification.
     * @param pLocale The locale use to gather properties and intl the meaning of
     *            property.
     * @return The properties metadata
     * @throws NoSuchNotificationServerException if no extension can be found for pId
     */
    public static PropertiesMetadata getNotificationPropertiesMetadata(final String pId, final Locale pLocale)
        throws NoSuchNotificationServerException {
        return getPropertiesMetadata(pId, pLocale, "notificationProperties", "notificationProperty");
    }

    private static PropertiesMetadata getPropertiesMetadata(final String pId, final Locale pLocale,
        final String propsListKey, final String propKey) throws NoSuchNotificationServerException {
        final IConfigurationElement element = getNotificationServerConfigurationElement(pId);
        // Same validity recheck as getDescription; an invalid element counts as not found.
        if (element.isValid()) {
            final PropertiesMetadata metadata = new PropertiesMetadata();
            final IConfigurationElement[] parametersElements = element.getChildren(propsListKey);
            // Only a single list element is used; none or several give empty metadata rather than
            // an error.
            if (parametersElements.length == 1) {
                final IConfigurationElement[] paramElements = parametersElements[0].getChildren(propKey);
                for (final IConfigurationElement param : paramElements) {
                    final String name = param.getAttribute("name");
                    final String type = param.getAttribute("type");
                    // A null locale reads the untranslated attribute.
                    final String label = pLocale == null ? param.getAttribute("label")
                        : param.getAttribute("label", pLocale.toString());
                    final String shortDescription = pLocale == null ? param.getAttribute("shortDescription")
                        : param.getAttribute("shortDescription", pLocale.toString());
                    // Boolean.parseBoolean(null) is false, so a missing isMandatory means optional.
                    final boolean mandatory = Boolean.parseBoolean(param.getAttribute("isMandatory"));

                    // LOV properties keep their codes in declaration order and never read
                    // isSubstitutionEnabled.
                    if ("LOV".equals(type)) {
                        // CHECKSTYLE:OFF
                        final IConfigurationElement[] lovElements = param.getChildren("value");
                        final List<String> codes = new ArrayList<>();
                        for (final IConfigurationElement lov : lovElements) {
                            codes.add(lov.getAttribute("code"));
                        }
                        // CHECKSTYLE:ON

                        metadata.addLovProperty(name, type, codes, mandatory, label, shortDescription);
                    } else {
                        // Substitution is opt-in; a missing attribute turns it off.
                        final boolean subs = Boolean.parseBoolean(param.getAttribute("isSubstitutionEnabled"));

                        metadata.addProperty(name, type, mandatory, label, shortDescription, subs);
                    }

                }
            }
            return metadata;

        }
        throw new NoSuchNotificationServerException(pId);
    }
}
