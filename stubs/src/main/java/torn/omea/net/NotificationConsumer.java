/* Stand-in for the maker's torn.omea.net library (not available): written from its callers. */
package torn.omea.net;

public interface NotificationConsumer {
    void subscriptionStarted();

    void subscriptionStoped();

    void consumeNotification(Object message);
}
