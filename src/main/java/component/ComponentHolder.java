/*
 * Process-wide singleton that holds shared components. The connection factory is copied once from
 * initialParams, on its first request, and then reused.
 */
package component;

import connection.Connection;

import setup.InitialParams;

public class ComponentHolder {

    public InitialParams initialParams;
    public Connection.Creator connectionComponent;
    public Object streamComponent;
    public Object storageComponent;
    public Object idComponent;

    /**
     * Synchronized, so concurrent first calls store one shared Creator. initialParams must be
     * assigned before the first call, or this throws NullPointerException.
     */
    public synchronized Connection.Creator getConnectionComponent() {
        if (connectionComponent == null) {
            connectionComponent = initialParams.maker.connectionCreator;
        }
        return connectionComponent;
    }

    public static class Holder {
        public static final ComponentHolder INSTANCE = new ComponentHolder();
    }
}
