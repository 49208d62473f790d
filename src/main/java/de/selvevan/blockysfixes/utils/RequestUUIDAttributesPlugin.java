/*
 * Name and version of one entry in RequestUUIDAttributes.plugins.
 */
package de.selvevan.blockysfixes.utils;

public class RequestUUIDAttributesPlugin {
    public String name;
    public String version;
}
