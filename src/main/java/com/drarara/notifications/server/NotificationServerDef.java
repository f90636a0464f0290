package com.drarara.notifications.server;

/**
 * This class describes a server plugin.
 *
 */
public class NotificationServerDef {

    private String                                                                  className;

    private String                                                                  extensionUniqueId;

    private String                                                                  iconResourceName;

    private String                                                                  name;

    private String                                                                  providerName;

    private String                                                                  id;

    private boolean                                                                 supportRoleNotification;

    /**
     * Constructor.
     *
     * @param pExtensionUniqueId the unique id of the extension.
     * @param pId the id of the notification server.
     * @param pName the name of the notification server.
     * @param pClassName the name of the server class.
     * @param pProviderName the name of the notification server provider.
     * @param pIconResourceName the icon of the notification server (relative to the
     *            plugin).
     * @param pSupportRoleNotification true if notification to roles is supported.
     */
    NotificationServerDef(final String pExtensionUniqueId, final String pId, final String pName,
        final String pClassName, final String pProviderName, final String pIconResourceName,
        final String pSupportRoleNotification) {
        // Package-private; the registry passes extension attributes as they are, so any field is
        // null when its attribute is absent.
        this.extensionUniqueId = pExtensionUniqueId;
        this.id = pId;
        this.name = pName;
        this.className = pClassName;
        this.providerName = pProviderName;
        this.iconResourceName = pIconResourceName;
        // Only "true", in any letter case, enables role notification; a missing attribute or any
        // other text gives false.
        this.supportRoleNotification = Boolean.parseBoolean(pSupportRoleNotification);
    }

    /**
     * Getter.
     */
    public String getClassName() {
        return this.className;
    }

    /**
     * Getter.
     *
     * @return the unique id of the extension.
     */
    public String getExtensionUniqueID() {
        return this.extensionUniqueId;
    }

    /** Getter. */
    public String getIconResourceName() {
        return this.iconResourceName;
    }

    /** Getter. */
    public String getName() {
        return this.name;
    }

    /**
     * Getter.
     *
     * @return the provider of the plugin. Not the notification server provider.
     */
    public String getProviderName() {
        return this.providerName;
    }

    /** Getter. */
    public String getID() {
        return this.id;
    }

    /**
     * filled via the extension file.
     *
     * @return true for notification to human supported by the server.
     */
    public boolean isRoleNotificationSupported() {
        // Set from the supportRoleNotification attribute.
        return this.supportRoleNotification;
    }

    @Override
    public String toString() {
        // The role-notification flag is not part of this text.
        return "NotificationServerDef [className=" + className + ", extensionUniqueId=" + extensionUniqueId
            + ", iconResourceName=" + iconResourceName + ", name=" + name + ", providerName=" + providerName + ", id="
            + id + "]";
    }

}
