/*
 * Holds a context built from StandardContextMetaData for a named service and opens or closes its
 * connection on request; a failed connect is shown as an error message rather than thrown.
 */
package solvitix.types.versioner;

import solvitix.project.Session;

import palio.application.util.Messages;

import torn.omea.framework.core.OmeaContext;
import torn.omea.framework.errors.OmeaException;
import torn.omea.framework.meta.StandardContextMetaData;
import torn.omea.net.Client;

/** The objects of a versioner service (no pools of it are declared here). */
public class VersionerEnvironment {

    private final String service;
    private final OmeaContext context;

    public VersionerEnvironment(String service, Session session, boolean source) {
        this.service = service;
        context = new OmeaContext(new StandardContextMetaData(service));
    }

    public void connect(Client client) {
        try {
            context.connect(client, service);
        } catch (OmeaException e) {
            Messages.showErrorMessage(e);
        }
    }

    public void disconnect() {
        context.disconnect();
    }
}
