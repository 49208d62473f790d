/*
 * Holds a plugin list; the test expects it as {"plugins":[{name,version}]}.
 */
package de.selvevan.blockysfixes.utils;

import java.util.List;

public class RequestUUIDAttributes {
    public List<RequestUUIDAttributesPlugin> plugins;
}
