/*
 * Opens JDBC connections to a PostgreSQL database from a URL built once from host, port and
 * database name. Each call to createConnection opens a fresh DriverManager connection, and the
 * caller owns it and must close it. The constructor makes one test connection right away. Failures
 * at either point are logged and never thrown, so a failed connection shows up as null rather than
 * as an exception.
 */
package me.seltato.postgre4j;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

@ApiStatus.Internal
class ConnectionManager {

    private final String USERNAME;
    private final String PASSWORD;
    private final String DATABASE;
    private final String CONNECTION_STRING;
    private final Logger LOGGER;

    /**
     * The logger is passed in by the owner, so these messages go to the owner's logger rather than
     * one of this class's own.
     */
    public ConnectionManager(String host, String port, String database, String username, String password, Logger logger) {
        final String template = "jdbc:postgresql://%s:%s/%s";

        this.CONNECTION_STRING = String.format(template, host, port, database);
        this.USERNAME = username;
        this.PASSWORD = password;
        this.LOGGER = logger;
        this.DATABASE = database;


        // Runs last so every field it reads is already set; an unreachable server only produces an
        // error log, and the object is still constructed.
        testConnection();
    }

    private void testConnection() {
        // Try-with-resources closes the test connection straight away; a null from
        // createConnection is allowed here and simply skips the success logs.
        try (Connection conn = createConnection()) {
            if (conn != null) {
                DatabaseMetaData meta = conn.getMetaData();
                LOGGER.info("The driver name is " + meta.getDriverName());
                LOGGER.info("Connection to {} successful", DATABASE);
            }
        } catch (SQLException e) {
            LOGGER.error("Failed to connect to database", e);
        }
    }

    /**
     * Returns null instead of throwing when the driver refuses the connection, so callers that
     * call methods on the result without checking will get a NullPointerException.
     */
    @Nullable
    public Connection createConnection() {
        try {
            return DriverManager.getConnection(CONNECTION_STRING, USERNAME, PASSWORD);
        } catch (SQLException e) {
            LOGGER.error("Could not retrieve database connection", e);
            return null;
        }
    }
}
