/*
 * Collects connection settings through chained setters and hands itself to PostGreDatabase, whose
 * constructor reads them back through the internal getters. Only the database name is required;
 * host, port and credentials fall back to the field defaults. Each build() call creates a new
 * PostGreDatabase and therefore a new test connection.
 */
package me.seltato.postgre4j;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

public class PostGreDatabaseBuilder {

    private final String DATABASE;
    /**
     * The default host and port form "localhost:5432" in the JDBC URL when they are not
     * overridden.
     */
    private String SERVER = "localhost";
    private String PORT = "5432";
    /**
     * Empty credentials are passed to DriverManager as they are when username and password are not
     * set.
     */
    private String USERNAME = "";
    private String PASSWORD = "";

    public PostGreDatabaseBuilder(@NotNull String database) {
        this.DATABASE = database;
    }

    public PostGreDatabaseBuilder host(@NotNull String host) {
        this.SERVER = host;
        return this;
    }

    /**
     * Kept as a String and placed directly into the URL, so it is not checked as a number here.
     */
    public PostGreDatabaseBuilder port(@NotNull String port) {
        this.PORT = port;
        return this;
    }

    public PostGreDatabaseBuilder username(@NotNull String username) {
        this.USERNAME = username;
        return this;
    }

    public PostGreDatabaseBuilder password(String password) {
        this.PASSWORD = password;
        return this;
    }

    /**
     * Settings changed after this call do not affect an already built database, since its URL and
     * credentials were copied when it was constructed.
     */
    public PostGreDatabase build() {
        return new PostGreDatabase(this);
    }

    /**
     * Get the Database Name
     *
     * @return Database name
     */
    @ApiStatus.Internal
    public String getDatabase() {
        return DATABASE;
    }

    /**
     * Get the Database Host
     *
     * @return Database host
     */
    @ApiStatus.Internal
    public String getHost() {
        return SERVER;
    }

    /**
     * Get the Database Port
     *
     * @return Database port
     */
    @ApiStatus.Internal
    public String getPort() {
        return PORT;
    }

    /**
     * Get the Database Username
     *
     * @return Database username
     */
    @ApiStatus.Internal
    public String getUsername() {
        return USERNAME;
    }

    /**
     * Get the Database Password
     *
     * @return Database password
     */
    @ApiStatus.Internal
    public String getPassword() {
        return PASSWORD;
    }
}
