package network;

/**
 * Reports the current network type; -1 means there is no network.
 */
public interface NetworkTypeProvider {
    int getNetworkType();
}
