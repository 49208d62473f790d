/*
 * Server description that the test decodes from the first message; attributes carries JSON text,
 * not an object.
 */
package de.selvevan.blockysfixes.utils;

public class RequestUUIDData {
    public String ip;
    public int port;
    public String software;
    public String version;
    public String mcVersion;
    public String lccoreVersion;
    public String motd;
    public boolean online;
    public String attributes;
}
