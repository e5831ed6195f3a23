/*
 * Holds a Maker with a connection creator; the Maker itself stays mutable.
 */
package setup;

import connection.Connection;

public class InitialParams {

    public final Maker maker;

    public InitialParams(Maker maker) {
        this.maker = maker;
    }

    public static class Maker {
        public Connection.Creator connectionCreator;
    }
}
