/*
 * Holds the declared properties of one notification provider: each property's type name, label,
 * description, mandatory and substitution flags, list of allowed values and insertion index. The
 * package-private addProperty methods fill this in, and the public getters then query it by
 * property name. Type names map through a static table to Java classes, and toString and
 * fromString use that class to turn values into text and back. Converting roles from text needs
 * setRoleProvider to have been called first; without it, fromString hands back the raw text.
 */
package com.drarara.notifications.server;

import com.drarara.commons.util.io.IOUtil;
import com.drarara.commons.util.lang.StringUtils;
import com.drarara.notifications.message.Role;
import com.drarara.notifications.message.RoleProvider;
import com.drarara.notifications.message.Roles;
import com.drarara.platform.secrets.Secret;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The definition of the properties for a given Notification Provider
 */
public class PropertiesMetadata
{
	/**
	 * The same separator joins role names in toString and splits them in fromString, so role text
	 * round-trips.
	 */
	public static final String ROLE_SEPARATOR = ",";

	private static final Logger LOGGER = LoggerFactory.getLogger(PropertiesMetadata.class);
	private static final String TYPE_PASSWORD = "PASSWORD";

	/**
	 * Keys are the type names passed to addProperty. LOV maps to String, so list-of-values
	 * properties convert as plain text, and a type name missing from this table gives a null
	 * class.
	 */
	private static final Map<String, Class<?>> TYPE_MAPPING = new HashMap<>();

	/**
	 * Builds the mapping between the
	 * notifications property types and their java class
	 */
	static {
		TYPE_MAPPING.put("STRING", String.class);
		TYPE_MAPPING.put("BOOLEAN", Boolean.class);
		TYPE_MAPPING.put("DOUBLE", Double.class);
		TYPE_MAPPING.put("LONG", Long.class);
		TYPE_MAPPING.put("LOV", String.class);
		TYPE_MAPPING.put(TYPE_PASSWORD, Secret.class);
		TYPE_MAPPING.put("PROPERTIES", Properties.class);
		TYPE_MAPPING.put("ROLES", Roles.class);
	}

	private Set<String> mandatoryNames = new HashSet<>();
	private Map<String, String> propertyToTypeMap = new HashMap<>();
	private Map<String, String> propertyToLabelMap = new HashMap<>();
	private Map<String, String> propertyToDescriptionMap = new HashMap<>();
	private Map<String, List<String>> propertyToLovMap = new HashMap<>();
	private Set<String> substitutionNames = new HashSet<>();
	/**
	 * Records the order of addition, which callers read through getIndex.
	 */
	private Map<String, Integer> propertyToIndex = new HashMap<>();
	/**
	 * Stays null until setRoleProvider is called, and fromString can only build Roles once it is
	 * set.
	 */
	private RoleProvider roleProvider = null;

	PropertiesMetadata()
	{
		super();
	}

	void addProperty(String name, String type, boolean mandatory, String label, String description)
	{
		this.propertyToTypeMap.put(name, type);
		this.propertyToLabelMap.put(name, label);
		this.propertyToDescriptionMap.put(name, description);
		// The index is the map size before this entry goes in, so the first property gets 0 and
		// the second gets 1.
		this.propertyToIndex.put(name, this.propertyToIndex.size());
		if (mandatory)
			this.mandatoryNames.add(name);
	}

	void addProperty(String name, String type, boolean mandatory, String label, String description, boolean substitution)
	{
		this.addProperty(name, type, mandatory, label, description);
		if (substitution)
			this.substitutionNames.add(name);
	}

	void addLovProperty(String name, String type, List<String> values, boolean mandatory, String label, String description)
	{
		this.addProperty(name, type, mandatory, label, description);
		this.propertyToLovMap.put(name, values);
	}

	public Class<?> getPropertyClass(String name)
	{
		// Returns null when the name was never added or its type name is not in TYPE_MAPPING.
		return TYPE_MAPPING.get(this.propertyToTypeMap.get(name));
	}

	public boolean isPassword(String name)
	{
		return TYPE_PASSWORD.equals(this.propertyToTypeMap.get(name));
	}

	public boolean isMandatory(String name)
	{
		return this.mandatoryNames.contains(name);
	}

	public int getIndex(String name)
	{
		Integer res = this.propertyToIndex.get(name);
		if (res != null)
			return res;
		// An unknown name gets 0, the same index as the first property added.
		return 0;
	}

	public boolean isSubstitution(String name)
	{
		return this.substitutionNames.contains(name);
	}

	public List<String> getLovValues(String name)
	{
		return this.propertyToLovMap.get(name);
	}

	public Set<String> getPropertyNames()
	{
		// This is the live key view of the type map, so it reflects properties added later.
		return this.propertyToTypeMap.keySet();
	}

	/**
	 * Formats a property value as a String.
	 *
	 * @param propertyName
	 *            Name of the property.
	 * @param value
	 *            Value to format.
	 * @return The formatted value.
	 */
	public String toString(String propertyName, Object value)
	{
		if (value == null)
		{
			return null;
		}

		if (value instanceof Secret)
		{
			return value.toString();
		}
		if (value instanceof Properties)
		{
			Properties properties = (Properties) value;
			StringWriter writer = new StringWriter();
			try
			{
				// Properties.store writes comment header lines before the entries; Properties.load
				// skips them when fromString reads the text back.
				properties.store(writer, "");
			}
			catch (IOException e)
			{
				LOGGER.warn("Could not store properties", e);
			}
			// The writer's text is returned even when store failed, so it may be partial or empty.
			try
			{
				return writer.toString();
			}
			finally
			{
				IOUtil.closeQuietly(writer);
			}
		}
		if (value instanceof Roles)
		{
			// Joined with ROLE_SEPARATOR so that fromString can split the text back into role
			// names.
			return StringUtils.join(((Roles) value).getNames(), ROLE_SEPARATOR);
		}
		return value.toString();
	}

	/**
	 * Turns a String value to an Object of the type of the given property
	 *
	 * @param propertyName
	 *            Name of the property.
	 * @param value
	 *            Value to convert.
	 * @return The converted value, or null if the value has no text.
	 */
	public Object fromString(String propertyName, String value)
	{

		// Text that fails StringUtils.hasText yields null before any type lookup.
		if (!StringUtils.hasText(value))
		{
			return null;
		}

		Class<?> propertyClass = getPropertyClass(propertyName);
		if (propertyClass == null)
		{
			// For an unknown property or an unmapped type, the text is returned unchanged.
			return value;
		}
		if (Boolean.class.equals(propertyClass))
		{
			// Only "true" in any letter case parses as true, so "yes" gives false.
			return Boolean.parseBoolean(value);
		}
		if (String.class.equals(propertyClass))
		{
			return value;
		}
		if (Long.class.equals(propertyClass))
		{
			// Bad numeric text throws NumberFormatException to the caller; for example, "12"
			// becomes 12L.
			return Long.valueOf(value);
		}
		if (Double.class.equals(propertyClass))
		{
			return Double.valueOf(value);
		}
		if (Properties.class.equals(propertyClass))
		{
			Properties properties = new Properties();
			StringReader reader = new StringReader(value);
			try
			{
				properties.load(reader);
				// On IOException this branch falls through to the final return, giving back the
				// raw text.
				return properties;
			}
			catch (IOException e)
			{
				LOGGER.warn("Could not load properties", e);
			}
			finally
			{
				IOUtil.closeQuietly(reader);
			}
		}
		else if (Roles.class.equals(propertyClass))
		{
			if (roleProvider != null)
			{
				// For example, "admin,ops" gives two lookups. Names the provider returns null for
				// are dropped, so the result can be an empty Roles.
				String[] roleNames = StringUtils.split(value, ROLE_SEPARATOR);
				Set<Role> roleCollection = new HashSet<>();
				for (String roleName : roleNames)
				{
					Role role = roleProvider.getRole(roleName);
					if (role != null)
						roleCollection.add(role);
				}
				return new Roles(roleCollection);
			}
			else
			{
				// Without a provider, no Roles is built and the raw text is returned below.
				if (LOGGER.isDebugEnabled())
					LOGGER.debug("This instance is not configured to unmarshal roles");
			}
		}
		else if (Secret.class.equals(propertyClass))
		{
			return Secret.fromString(value);
		}
		// Also reached after a failed properties load or a missing role provider.
		return value;
	}

	public String getLabel(String name)
	{
		String label = this.propertyToLabelMap.get(name);
		// Falls back to the property name when no label was given.
		if (label == null)
			label = name;
		return label;
	}

	/**
	 * @param roleProvider
	 *            the roleProvider to set
	 */
	public void setRoleProvider(RoleProvider roleProvider)
	{
		this.roleProvider = roleProvider;
	}

	public String getDescription(String name)
	{
		// Returns null for unknown names or when no description was given.
		return this.propertyToDescriptionMap.get(name);
	}

}
