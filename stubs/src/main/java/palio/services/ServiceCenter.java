/* Stand-in for the jPALIO server's shared types (not available): written from their callers. */
package palio.services;

public class ServiceCenter {
    public static final String COMMONS_PASSWD = "COMMONS_PASSWD";
}
