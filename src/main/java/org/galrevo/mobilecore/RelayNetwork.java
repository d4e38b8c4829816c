/*
 * Network details and socket binding that Core.relayStart takes as its environment argument.
 */
package org.galrevo.mobilecore;

public interface RelayNetwork {
    String bssid();

    boolean bindSocket(long fd);

    String lanip();

    String ssid();
}
