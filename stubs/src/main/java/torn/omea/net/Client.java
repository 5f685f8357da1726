/* Stand-in for the maker's torn.omea.net library (not available): written from its callers. */
package torn.omea.net;

public interface Client {
    boolean isOperating();

    void shutdown();

    /** Subscribes the service's notifications to the consumer (null: unsubscribes). */
    void setReaderForService(String service, NotificationConsumer consumer);
}
