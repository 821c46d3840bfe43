package net.event;

/**
 * The difference in milliseconds between the server's clock and the device's, as last stored
 * under "ServerDateLen"; 0 until known.
 */
public class ServerTimeConfig {

    public static long serverDateLen;
}
