/*
 * Socket message envelope: id, type name and a payload of any JSON shape.
 */
package de.selvevan.blockysfixes.utils;

public class SocketMessage {
    public String id;
    public String type;
    public Object data;
}
